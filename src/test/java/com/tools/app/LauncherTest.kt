/*
 * Robolectric tests of the launch privacy prompt. Each one opens SplashActivity and clicks a
 * button in its latest dialog. It then checks the stored consent, the next started activity and
 * whether the splash is finishing. Consent is cleared before every test, so each test starts as a
 * first launch.
 */
package com.tools.app

import android.os.Looper
import android.view.View
import com.bjhytc.ai.flower.R
import com.tools.app.base.AppPrefs
import com.tools.app.ui.MainActivity
import com.tools.app.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = StandIns.use()
    }

    @Before
    fun firstRun() {
        // This preference outlives a test, so without this reset an accept in one test would skip
        // the dialog in the next.
        AppPrefs.isPrivacyAccepted = false
    }

    private fun tapPrivacy(button: Int): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        // Runs the work the click posted on the main looper before the caller reads preferences or
        // started intents.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun acceptOpensMainAndIsRemembered() {
        val activity = tapPrivacy(R.id.accept)
        assertTrue(AppPrefs.isPrivacyAccepted)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        // 下次启动不再询问
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A fresh splash reads the remembered consent and starts MainActivity with no dialog to
        // tap.
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    @Test
    fun rejectLeaves() {
        val activity = tapPrivacy(R.id.reject)
        assertFalse(AppPrefs.isPrivacyAccepted)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
