/*
 * Holds filter and display settings. FilterSettingsStore keeps the current filter in a StateFlow;
 * setting a value equal to the current one emits nothing. applied counts active filters, so hiding
 * full classes counts as one. AppSettings reads the app_settings preferences on each call, and
 * every switch is true when unset.
 */
package settings

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class FilterSettings(val showFull: Boolean = true) {
    val applied: Int get() = if (showFull) 0 else 1
}

class FilterSettingsStore {
    private val mutableSettings = MutableStateFlow(FilterSettings())
    val settings: StateFlow<FilterSettings> = mutableSettings

    fun update(settings: FilterSettings) {
        mutableSettings.value = settings
    }
}

enum class DisplayOption { TIME_AND_STAFF, TIME_ONLY }

class AppSettings private constructor(private val context: Context) {
    private val prefs get() = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun showDuration() = prefs.getBoolean("show_duration", true)
    fun showClassCapacity() = prefs.getBoolean("show_class_capacity", true)
    fun showSubstituteInRed() = prefs.getBoolean("show_substitute_in_red", true)
    /**
     * A stored name that is not a DisplayOption constant makes valueOf throw
     * IllegalArgumentException.
     */
    fun getDisplayOption() = DisplayOption.valueOf(prefs.getString("display_option", null) ?: DisplayOption.TIME_AND_STAFF.name)

    companion object {
        fun getInstance(context: Context) = AppSettings(context.applicationContext)
    }
}
