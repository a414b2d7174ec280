/*
 * Holds app-wide configuration: the studio info, fetched once from the booking API and then
 * cached, the chosen location as LiveData, and the region from the default locale. gym() fills the
 * cache and, if no location is chosen yet, posts the studio's first location. location() falls
 * back to that location without posting it. isCalendarEnabled reads only the cache, so it stays
 * false until gym() has run.
 */
package config

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.weldaza.fma.FMAApplication
import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.model.Location
import localization.LocaleHelper

class AppConfig(private val api: BookingApi) {
    var gymInfo: GymInfo? = null
        private set

    val region: String get() = LocaleHelper.locale().country

    /** The chosen location; the studio's first location until the user chooses another. */
    val location = MutableLiveData<Location?>()

    fun isCalendarEnabled() = gymInfo?.calendarEnabled == true

    /**
     * postValue applies later on the main thread, so location.value can still be null right after
     * this. first() throws if the studio has no locations.
     */
    suspend fun gym(): GymInfo = gymInfo ?: api.studio().also {
        gymInfo = it
        if (location.value == null) location.postValue(it.locations.first())
    }

    suspend fun location(): Location = location.value ?: gym().locations.first()

    companion object {
        // A null context fails the cast and throws.
        fun get(context: Context?): AppConfig = (context?.applicationContext as FMAApplication).appConfig

        /** The booking API's address: the `api_base_url` setting, else the app's default. */
        fun apiBaseUrl(context: Context): String =
            context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("api_base_url", null)
                ?: context.getString(com.weldaza.skyhighstudios.R.string.booking_api_url)
    }
}
