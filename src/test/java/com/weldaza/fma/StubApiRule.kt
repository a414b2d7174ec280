package com.weldaza.fma

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.stubs.BookingApiServer
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** Runs the booking API stand-in and points the app at it; stops Koin after the test. */
class StubApiRule(val server: BookingApiServer = BookingApiServer()) : ExternalResource() {
    override fun before() {
        // server.start() picks a free port each run, so the URL is written before every test.
        // commit() finishes the write before the app is started.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .edit().putString("api_base_url", server.start()).commit()
    }

    override fun after() {
        // Koin's global context outlives the test. Stopping it lets the next test's application
        // start Koin again, which otherwise throws.
        stopKoin()
        server.stop()
    }
}

/** A test of the running app: the booking API stand-in and the launcher activity. */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    val api = StubApiRule()
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(api).around(compose)
}

/**
 * This throws IllegalStateException when no Koin context has been started.
 */
inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

/**
 * Waits up to 10 seconds, then throws. A substring match means part of a label is enough.
 */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** Runs the main looper until [done], while the network answers on other threads. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        // Robolectric's main looper runs queued tasks only when idled.
        shadowOf(Looper.getMainLooper()).idle()
        // The pause gives the network threads time to answer.
        Thread.sleep(10)
    }
    // Checked once more, so a condition met right at the deadline still passes.
    check(done()) { "timed out" }
}
