package com.weldaza.fma.util

import java.util.Locale

object UnitSystemUtils {
    private val imperialCountries = setOf("US", "LR", "MM")

    /** Whether distances are given in kilometres where [locale] is used; miles otherwise. */
    fun isMetric(locale: Locale) = locale.country.uppercase() !in imperialCountries
}
