package com.weldaza.fma

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.weldaza.fma.stubs.BookingApiServer
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/** Runs the booking API stand-in and points the app at it; stops Koin after the test. */
class StubApiRule(val server: BookingApiServer = BookingApiServer()) : ExternalResource() {
    lateinit var url: String

    override fun before() {
        url = server.start()
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .edit().putString("api_base_url", url).commit()
    }

    override fun after() {
        stopKoin()
        server.stop()
    }
}
