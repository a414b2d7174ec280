// The README's start command (not a test): runs the booking API stand-in and the launcher activity under
// Robolectric, then leaves a screenshot and the texts on screen in target/screen.png and target/screen.txt.
package com.weldaza.fma.stubs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)

class StartApp {
    private val server = BookingApiServer()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("api_base_url", server.start()).commit()
        }

        override fun after() {
            stopKoin()
            server.stop()
        }
    }).around(compose)

    @Test
    fun start() {
        compose.waitUntil(15_000) { compose.onAllNodesWithText("No classes available", substring = true).fetchSemanticsNodes().isNotEmpty() ||
            compose.onAllNodesWithText("spots left", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        File("target").mkdirs()
        File("target/screen.txt").writeText(compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(Int.MAX_VALUE))
        compose.activityRule.scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screen saved: target/screen.png, target/screen.txt")
    }
}
