/*
 * Gives the device's default locale, read fresh on every call.
 */
package localization

import java.util.Locale

object LocaleHelper {
    fun locale(): Locale = Locale.getDefault()
}
