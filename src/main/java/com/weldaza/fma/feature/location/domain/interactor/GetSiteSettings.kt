/*
 * Builds SiteSettings from the app config. allowBuffer is false when gym info is missing or its
 * flag isn't true.
 */
package com.weldaza.fma.feature.location.domain.interactor

import config.AppConfig

data class SiteSettings(val allowBuffer: Boolean)

class GetSiteSettings(private val appConfig: AppConfig) {
    operator fun invoke() = SiteSettings(allowBuffer = appConfig.gymInfo?.allowBuffer == true)
}
