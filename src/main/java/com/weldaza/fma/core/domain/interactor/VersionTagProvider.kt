/*
 * Supplies the fixed version tag "v7.1.0" for any Unit input.
 */
package com.weldaza.fma.core.domain.interactor

import domain.Provider

class VersionTagProvider : Provider<Unit, String> {

    override fun invoke(input: Unit): String {
        return "v7.1.0"
    }
}
