/*
 * Robolectric tests of the MEASURE entry. Without AR support, a dialog naming the device model
 * appears. With support, two taps on the AR surface report a length, and clear resets the prompt.
 * Refusing the camera shows a toast and finishes the activity. The class sets up its servers once
 * through StandIns.use, and each test resets deviceCapable afterwards.
 */
package com.tools.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bjhytc.ai.flower.R
import com.google.ar.core.ArCoreApk
import com.tools.app.ui.ARActivity
import com.tools.app.ui.MainActivity
import com.tools.app.ui.dialog.UnsupportedDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ARActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = StandIns.use()
    }

    /**
     * Restores the flag to false, so a test that enables it does not carry it into the next test.
     */
    @After
    fun noAr() {
        ArCoreApk.deviceCapable = false
    }

    /** Taps MEASURE, the first of the OCR tab's items, with the permissions granted. */
    private fun tapMeasure(): MainActivity {
        shadowOf(App.context as android.app.Application).grantPermissions(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val intent = Intent(App.context, MainActivity::class.java).putExtra("tab", "OCR")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Runs queued main-looper work, so the OCR fragment and its list exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.findFragmentByTag("OCR")!!.requireView()
            .findViewById<RecyclerView>(R.id.recycler_view)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Lets the work posted by the click run before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point and time; the coordinates are local to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun measureWithoutArShowsUnsupportedDialogWithModel() {
        tapMeasure()
        // With deviceCapable left false, the latest dialog must be an UnsupportedDialog, or this
        // cast fails.
        val dialog = ShadowDialog.getLatestDialog() as UnsupportedDialog
        assertTrue(dialog.isShowing)
        // The message must include the device's model string.
        assertTrue(dialog.findViewById<TextView>(R.id.content).text.contains(Build.MODEL))
    }

    @Test
    fun twoTapsOneMetreApartMeasureOneMetre() {
        // Set before tapping, so MEASURE starts ARActivity instead of showing the dialog.
        ArCoreApk.deviceCapable = true
        val started = shadowOf(tapMeasure()).nextStartedActivity
        assertEquals(ARActivity::class.java.name, started.component?.className)
        // The camera is granted only now, before ARActivity is built; the refusal test below
        // leaves it ungranted.
        shadowOf(App.context as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        val ar = Robolectric.buildActivity(ARActivity::class.java, started).setup().get()
        val surface = ar.findViewById<View>(R.id.ar_surface)
        val result = ar.findViewById<TextView>(R.id.ar_result)
        // The first tap sets one point and prompts for the second.
        tap(surface, 100f, 200f)
        assertEquals(ar.getString(R.string.ar_tap_next), result.text.toString())
        // From (100, 200) to (700, 1000) is dx 600 and dy 800, which is 1000 pixels apart; the
        // expected text formats 1.00m, with 2 as the second argument.
        tap(surface, 700f, 1000f)
        assertEquals(ar.getString(R.string.ar_length, "1.00m", 2), result.text.toString())
        // Clearing returns the text to the first-tap prompt.
        ar.findViewById<View>(R.id.ar_clear).performClick()
        assertEquals(ar.getString(R.string.ar_tap_first), result.text.toString())
    }

    @Test
    fun refusedCameraClosesWithoutSession() {
        ArCoreApk.deviceCapable = true
        // The camera is not granted here, so ARActivity requests it during setup.
        val ar = Robolectric.buildActivity(ARActivity::class.java, shadowOf(tapMeasure()).nextStartedActivity).setup().get()
        val request = shadowOf(ar).lastRequestedPermission
        // Exactly one permission is requested, and it is CAMERA.
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Clears earlier toasts, so the next check sees only the refusal toast.
        ShadowToast.reset()
        // Feeds a denial back under the request's own code.
        ar.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(ar.getString(R.string.permission_apply_camera), ShadowToast.getTextOfLatestToast())
        assertTrue(ar.isFinishing)
        // After the refusal, a tap on the surface throws IllegalStateException, which the test
        // reads as no session having started.
        assertThrows(IllegalStateException::class.java) { tap(ar.findViewById(R.id.ar_surface), 100f, 200f) }
    }
}
