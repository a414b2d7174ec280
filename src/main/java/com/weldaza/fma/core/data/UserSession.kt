/*
 * Keeps the signed-in user id in private shared preferences and mirrors it in LiveData. Writing
 * userId saves it, posts it to signedInUser and clears bookingFor, so every change of user resets
 * who is being booked for. As an OkHttp interceptor it runs on network threads, which is why it
 * uses postValue rather than setValue.
 */
package com.weldaza.fma.core.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.weldaza.fma.core.data.remote.model.RelatedUser
import domain.ForcedLogoutEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The signed-in user. Adds the user to each API request; when the API refuses the user,
 * signs them out and emits a [ForcedLogoutEvent].
 */
class UserSession(context: Context) : Interceptor {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    var userId: Int?
        get() = prefs.getInt(USER_ID, 0).takeIf { it != 0 }
        set(value) {
            prefs.edit().putInt(USER_ID, value ?: 0).apply()
            signedInUser.postValue(value)
            bookingFor.postValue(null)
        }

    /**
     * Its first value is read from preferences at construction, which works because prefs is
     * initialised above it.
     */
    val signedInUser = MutableLiveData(userId)

    val bookingFor = MutableLiveData<RelatedUser?>()

    val forcedLogouts = MutableSharedFlow<ForcedLogoutEvent>(extraBufferCapacity = 8)

    override fun intercept(chain: Interceptor.Chain): Response {
        // With no user signed in, the request goes out unchanged.
        val id = userId ?: return chain.proceed(chain.request())
        val request = chain.request().newBuilder().header("X-User-Id", id.toString()).build()
        val response = chain.proceed(request)
        // A 401 on any request carrying the header signs the user out. The response is still
        // returned to the caller.
        if (response.code() == 401) {
            userId = null
            // tryEmit never suspends. With no collector the event is dropped. With collectors, up
            // to 8 events are buffered; beyond that tryEmit returns false and the event is not
            // delivered.
            forcedLogouts.tryEmit(ForcedLogoutEvent(id, request.url().encodedPath(), response.code()))
        }
        return response
    }

    private companion object {
        const val USER_ID = "user_id"
    }
}
