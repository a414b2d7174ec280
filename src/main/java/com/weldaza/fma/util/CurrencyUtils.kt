package com.weldaza.fma.util

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object CurrencyUtils {
    /** Prices in the studio's currency with two decimals, written as in the studio's region or else the device's. */
    fun getFormatter(studioLocale: Locale, useRegionCurrency: Boolean): NumberFormat =
        NumberFormat.getCurrencyInstance(if (useRegionCurrency) studioLocale else Locale.getDefault()).apply {
            currency = Currency.getInstance(studioLocale)
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }
}
