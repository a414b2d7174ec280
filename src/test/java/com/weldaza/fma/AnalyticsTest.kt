/*
 * Checks that a logged event reaches a registered sink only when the sink's isLoggable accepts it.
 * It also checks which events the Mixpanel logger accepts and which super properties it keeps
 * after initialization and a business update. Finally, an API call for a signed-in user is
 * expected to log a forced logout and clear the session user. The steps share the one sink's
 * `seen` list, so their order matters.
 */
package com.weldaza.fma

import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelInstanceFactory
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelLogger
import domain.invoke
import events.BreadcrumbEvent
import kotlinx.coroutines.runBlocking
import logging.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AnalyticsTest {
    @get:Rule
    val api = StubApiRule()

    @Test
    fun eventsReachTheSinksThatTakeThemAndMixpanelKeepsItsProperties() {
        // Runs queued main-thread work before the sink is registered.
        shadowOf(Looper.getMainLooper()).idle()
        val seen = mutableListOf<LogEvent>()
        LogHub.register(object : LogSink {
            // This sink refuses only "skipped", so the Logger.log call below never lands in
            // `seen`.
            override fun isLoggable(log: LogEvent) = log.message != "skipped"
            override fun logEvent(log: LogEvent) { seen += log }
        })
        Logger.log("skipped")
        AnalyticsTracker.trackScreen(screen = AnalyticsScreen.classDetail())
        assertEquals(listOf("screen_viewed"), seen.map { it.message })
        assertEquals("class_detail", (seen.single() as BreadcrumbEvent).details["screen"])

        val mixpanel = koin<MixpanelLogger>()
        // Of these three, only a BreadcrumbEvent with a non-empty message is accepted.
        assertEquals(listOf(true, false, false), listOf(BreadcrumbEvent("tap"), BreadcrumbEvent(""), LogEvent("tap")).map { mixpanel.isLoggable(it) })
        mixpanel.initialize("5001", "Sky High Studios", "c-77")
        mixpanel.updateBusinessProperties("1234", "2", "Sky High Studios", "Riverside")
        // The second () is the no-argument Provider call, which yields the Mixpanel instance.
        val api = koin<MixpanelInstanceFactory>()()
        val business = api.superProperties.getJSONObject("business")
        assertEquals(listOf("branded_mobile", "5001", "Riverside", "c-77"),
            listOf(api.superProperties.getString("app"), business.getString("brand_id"), business.getString("location_name"), api.distinctId))

        koin<UserSession>().userId = 999
        // runCatching lets the studio call fail without ending the test. The assertions below
        // expect it to have triggered a forced logout logged through the same sink, and the
        // session user to have been cleared.
        runBlocking { runCatching { koin<BookingApi>().studio() } }
        idleUntil { seen.any { it.message == "forced_logout" } }
        assertEquals(null, koin<UserSession>().userId)
    }
}
