// The README's start command (not a test): runs the booking API stand-in and the launcher activity under
// Robolectric, then leaves a screenshot and the texts on screen in target/screen.png and target/screen.txt.
package com.weldaza.fma.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import com.weldaza.fma.AppTest
import com.weldaza.fma.waitForText
import formatters.headerFormatter
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.LocalDate

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        compose.waitForText(LocalDate.now().format(headerFormatter))
        compose.waitForIdle()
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
