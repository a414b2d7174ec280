/*
 * Treats a locale as metric unless its country code is one of the three listed; a locale with no
 * country counts as metric.
 */
package com.weldaza.fma.util

import java.util.Locale

object UnitSystemUtils {
    private val imperialCountries = setOf("US", "LR", "MM")

    fun isMetric(locale: Locale) = locale.country.uppercase() !in imperialCountries
}
