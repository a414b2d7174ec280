/*
 * Builds locale settings from the cached studio info. A tag such as en_GB becomes en-GB; otherwise
 * the device default is used. Region currency defaults to true.
 */
package credentials

import config.AppConfig
import java.util.Currency
import java.util.Locale

data class LocationSettings(val locale: Locale, val currency: Currency, val useRegionCurrency: Boolean)

class CredentialManager(private val appConfig: AppConfig) {
    fun getLocationSettings(): LocationSettings {
        val locale = appConfig.gymInfo?.locale?.let { Locale.forLanguageTag(it.replace('_', '-')) } ?: Locale.getDefault()
        // Currency.getInstance throws for a locale without a country.
        return LocationSettings(locale, Currency.getInstance(locale), appConfig.gymInfo?.useRegionCurrency ?: true)
    }
}
