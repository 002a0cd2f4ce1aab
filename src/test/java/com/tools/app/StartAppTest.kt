/*
 * Starts SplashActivity with privacy not yet accepted. It draws the activity window into one
 * bitmap, plus the dialog, if one is showing, centred over a dimmed layer, and collects the texts
 * of the shown TextViews in those windows. Both files are written under target/start before the
 * assertions, so they exist even when a check fails.
 */
package com.tools.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tools.app.base.AppPrefs
import com.tools.app.ui.SplashActivity
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command (mvn -B test -Dtest=StartAppTest): starts the launcher on a first run
 * with the stand-ins on 127.0.0.1, and saves the screen to target/start/screen.png and its visible
 * texts to target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = StandIns.use()
    }

    @Test
    fun firstRunShowsPrivacyDialog() {
        // Set to false so the first-run path runs even if an earlier test accepted.
        AppPrefs.isPrivacyAccepted = false
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        val dialog = ShadowDialog.getLatestDialog()
        // The activity window always comes first; the dialog's window is added only while the
        // dialog is showing.
        val windows = listOfNotNull(screen, dialog?.takeIf { it.isShowing }?.window?.decorView)

        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        // drop(1) skips the activity window, which is already drawn. Each further window gets a
        // translucent black wash, then is drawn centred on the screen.
        windows.drop(1).forEach {
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        // Texts of both windows, in the same order as they were drawn.
        val texts = windows.flatMap { visibleTexts(it) }
        val dir = File("target/start").apply { mkdirs() }
        File(dir, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "texts.txt").writeText(texts.joinToString("\n", postfix = "\n"))

        // The message lists all collected texts, to help when a check fails.
        assertTrue(texts.toString(), "个人信息保护指引" in texts && "同意并继续" in texts)
        // The centre pixel must have been drawn, meaning it is not fully transparent.
        assertTrue(bitmap.getPixel(bitmap.width / 2, bitmap.height / 2) != Color.TRANSPARENT)
    }

    /**
     * Views that are not shown, and everything under them, yield nothing; blank texts are dropped.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
