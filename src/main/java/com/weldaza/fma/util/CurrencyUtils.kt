/*
 * Builds a currency formatter that shows the studio locale's currency with exactly two decimals.
 * useRegionCurrency chooses whether symbols and grouping follow the studio locale or the device
 * locale.
 */
package com.weldaza.fma.util

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object CurrencyUtils {
    fun getFormatter(studioLocale: Locale, useRegionCurrency: Boolean): NumberFormat =
        NumberFormat.getCurrencyInstance(if (useRegionCurrency) studioLocale else Locale.getDefault()).apply {
            currency = Currency.getInstance(studioLocale)
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }
}
