/*
 * Supplies a fixed build number, 710000, for any Unit input.
 */
package com.weldaza.fma.core.domain.interactor

import domain.Provider

class BuildNumberProvider : Provider<Unit, Long> {

    override fun invoke(input: Unit): Long {
        return 710000L
    }
}
