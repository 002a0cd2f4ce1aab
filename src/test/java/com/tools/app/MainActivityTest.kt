/*
 * Robolectric tests of the main screen and its tab fragments: launching, leaving with back, the
 * rows of each tab, the VIP banner and the ME tab's About and contact actions. Most tests go
 * through open(), which launches with a tab extra, clicks the requested tab and drains the main
 * looper. list() and row() then reach the tab fragment's RecyclerView by fragment tag. Navigation
 * is checked through the next intent Robolectric recorded, and dialogs through ShadowDialog.
 */
package com.tools.app

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomeOcrItemBinding
import binding.ItemOcrAllHeaderBinding
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.ui.AboutActivity
import com.tools.app.ui.ChooseCountTypeActivity
import com.tools.app.ui.MainActivity
import com.tools.app.ui.OcrCameraActivity
import com.tools.app.ui.ScanCameraActivity
import com.tools.app.ui.VipActivity
import com.tools.app.ui.dialog.UnsupportedDialog
import com.tools.pay.PaySdk
import membership.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import widget.MessageDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = StandIns.use()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opened on a tab, as MainActivity.start does, so the launch paywall stays out of the way. */
    private fun open(tab: String): MainActivity {
        // The extra is OCR whatever tab is asked for. The requested tab is reached by clicking the
        // tab_layout child whose tag equals it, and first() throws if none matches.
        val intent = Intent(App.context, MainActivity::class.java).putExtra("tab", "OCR")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.tab_layout).let { tabs ->
            (tabs as android.view.ViewGroup).let { group ->
                (0 until group.childCount).map { group.getChildAt(it) }.first { it.tag == tab }.performClick()
            }
        }
        idle()
        return activity
    }

    private fun list(activity: MainActivity, tab: String): RecyclerView =
        activity.supportFragmentManager.findFragmentByTag(tab)!!.requireView().findViewById(R.id.recycler_view)

    /**
     * The cast is unchecked, so a wrong binding type fails where the caller uses it, not here. The
     * row must be laid out, or findViewHolderForAdapterPosition gives null and the cast throws.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : androidx.viewbinding.ViewBinding> row(list: RecyclerView, position: Int): T =
        (list.findViewHolderForAdapterPosition(position) as BaseViewHolderWithBinding<T>).binding

    private fun started(activity: MainActivity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun plainLaunchOfUnsubscribedUserOpensPaywall() {
        // Without a tab extra, a user who isn't subscribed is sent to VipActivity at launch.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(VipActivity::class.java.name, started(activity).component?.className)
    }

    @Test
    fun backTwiceToLeave() {
        val activity = open("OCR")
        // The first back press only shows the exit toast. The second, with no clock advanced in
        // between, finishes the activity.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ocrTabListsAllItemsAndOpensCameraAndCountChooser() {
        val activity = open("OCR")
        val list = list(activity, "OCR")
        // One header row plus ten item rows. The header's ocr button opens the OCR camera with
        // type tysb.
        assertEquals(1 + 10, list.adapter!!.itemCount)
        row<ItemOcrAllHeaderBinding>(list, 0).ocr.performClick()
        started(activity).let {
            assertEquals(OcrCameraActivity::class.java.name, it.component?.className)
            assertEquals("tysb", it.getStringExtra("type"))
        }
        // allItems[1] is SCAN_COUNT
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(ChooseCountTypeActivity::class.java.name, started(activity).component?.className)
    }

    @Test
    fun imageTabOpensScanAndShowsArUnsupported() {
        val activity = open("IMAGE")
        val list = list(activity, "IMAGE")
        // banner, shortcuts, spacer, 7 cards, spacer, 17 more items
        assertEquals(3 + 7 + 1 + 17, list.adapter!!.itemCount)
        // Row 1 holds the shortcuts. scan starts ScanCameraActivity, while ar shows
        // UnsupportedDialog and starts nothing.
        val shortcuts = row<HomeOcrItemBinding>(list, 1)
        shortcuts.scan.performClick()
        assertEquals(ScanCameraActivity::class.java.name, started(activity).component?.className)
        shortcuts.ar.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is UnsupportedDialog)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun tabLabelIsCentredUnderItsIcon() {
        val tab = open("OCR").findViewById<android.view.ViewGroup>(R.id.tab_layout).getChildAt(0) as android.view.ViewGroup
        val icon = tab.getChildAt(0)
        val label = tab.getChildAt(1) as TextView
        // The icon's horizontal centre must match the centre of the label's first text line,
        // within 1 px. That centre is the label's left edge, plus the line's left offset, plus
        // half the line width.
        assertEquals(icon.left + icon.width / 2f, label.left + label.layout.getLineLeft(0) + label.layout.getLineWidth(0) / 2, 1f)
    }

    @Test
    fun vipBannerOpensPaywall() {
        val activity = open("OCR")
        activity.findViewById<View>(R.id.vip_title).performClick()
        assertEquals(VipActivity::class.java.name, started(activity).component?.className)
    }

    @Test
    fun removedMeTabNoLongerFollowsThePayState() {
        val activity = open("ME")
        val me = activity.supportFragmentManager.findFragmentByTag("ME")!!
        // commitNow removes the fragment at once, so the pay-state change below reaches a screen
        // without it.
        activity.supportFragmentManager.beginTransaction().remove(me).commitNow()
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Uncaught exceptions are collected rather than ending the run. The old handler and pay
        // state are restored in finally even if idle() throws.
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crashes.add(e) }
        val user = PaySdk.payState.value
        try {
            PaySdk.payState.value = User(userId = "u2002")
            idle()
        } finally {
            PaySdk.payState.value = user
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun meTabOpensAboutAndCopiesContactEmail() {
        val activity = open("ME")
        activity.findViewById<View>(R.id.about).performClick()
        val about = started(activity)
        assertEquals(AboutActivity::class.java.name, about.component?.className)
        // The About screen is built from the recorded intent to read the version it shows.
        val aboutActivity = Robolectric.buildActivity(AboutActivity::class.java, about).setup().get()
        assertEquals("版本 1.0.0", aboutActivity.findViewById<TextView>(R.id.version).text.toString())

        activity.findViewById<View>(R.id.contact_us).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MessageDialog
        assertTrue(dialog.isShowing)
        // Confirming the contact dialog must put the email string resource on the system
        // clipboard.
        dialog.findViewById<View>(R.id.positive).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(activity.getString(R.string.email), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
