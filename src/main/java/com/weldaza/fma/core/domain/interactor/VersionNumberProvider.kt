/*
 * Supplies the fixed version string "7.1.0" for any Unit input.
 */
package com.weldaza.fma.core.domain.interactor

import domain.Provider

class VersionNumberProvider : Provider<Unit, String> {

    override fun invoke(input: Unit): String {
        return "7.1.0"
    }
}
