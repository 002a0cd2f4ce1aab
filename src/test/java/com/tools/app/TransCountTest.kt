package com.tools.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bjhytc.ai.flower.R
import com.tools.app.common.FinishEvent
import com.tools.app.common.langDisplayName
import com.tools.app.db.Document
import com.tools.app.flowbus.post
import com.tools.app.ui.ChooseCountTypeActivity
import com.tools.app.ui.GeneralResultActivity
import com.tools.app.ui.ImageEditActivity
import com.tools.app.ui.MainActivity
import com.tools.app.ui.OcrCameraActivity
import com.tools.app.ui.PicTranslateResultActivity
import com.tools.app.ui.adapter.ImageResultAdapter
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the tasks queued on the main looper.
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Polls done, sleeping 20 ms and idling between checks, because some work needs real time as well
 * as the looper. It fails after 60 s.
 */
private fun await(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
        idle()
    }
}

/**
 * Joins the text of every TextView in the tree depth-first, one per line, hidden views included.
 */
private fun texts(view: View): String = when (view) {
    is TextView -> view.text.toString() + "\n"
    is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
    else -> ""
}

/** Lays out the window of [view] at 720×2400 and returns the texts under [view]. */
private fun shown(view: View): String {
    // Measures and lays out the whole window, so a RecyclerView creates its rows before their
    // texts are read.
    view.rootView.run {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 2400)
    }
    return texts(view)
}

/** Taps the row of [list] that shows [text]. */
private fun tapRow(list: View, text: String) {
    shown(list)
    val rows = list as ViewGroup
    (0 until rows.childCount).map { rows.getChildAt(it) }.first { text in texts(it) }.performClick()
}

/** A white page on a grey desk (the edit page crops it) drawn by [draw], as a PNG file Uri. */
private fun picture(draw: (Graphics2D) -> Unit): Uri {
    // 800×360 grey desk with a 720×280 white page inset 40 px. After translate, the drawing's
    // origin is the page's top-left corner.
    val image = BufferedImage(800, 360, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = Color.GRAY
    g.fillRect(0, 0, 800, 360)
    g.color = Color.WHITE
    g.fillRect(40, 40, 720, 280)
    g.translate(40, 40)
    g.color = Color.BLACK
    draw(g)
    g.dispose()
    val file = File.createTempFile("page", ".png")
    ImageIO.write(image, "png", file)
    return Uri.fromFile(file)
}

/** The next started intent that [matches], once one is started (started activities are one queue in Robolectric). */
private fun started(matches: (Intent) -> Boolean): Intent {
    var intent: Intent? = null
    await("an activity to start") {
        // Takes intents off the queue until one matches, and drops the ones that do not. An empty
        // queue breaks out of the loop, so await idles and tries again.
        while (intent == null) intent = (shadowOf(App.context as Application).nextStartedActivity ?: break).takeIf(matches)
        intent != null
    }
    return intent!!
}

/**
 * Builds and starts the activity the app asked for, from the first started intent naming that
 * class.
 */
private fun <T : Activity> next(type: Class<T>): T =
    Robolectric.buildActivity(type, started { it.component?.className == type.name }).setup().get()

/** The camera picks [picture] from the gallery and the edit page is done. */
private fun shoot(camera: OcrCameraActivity, picture: Uri) {
    // The gallery pick returns the picture's Uri, after which the camera starts the edit page.
    camera.findViewById<View>(R.id.gallery).performClick()
    val pick = shadowOf(camera).nextStartedActivityForResult
    shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))
    val edit = next(ImageEditActivity::class.java)
    // Waits until the edit page holds its one picture before tapping done.
    await("the page") { edit.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount == 1 }
    edit.findViewById<View>(R.id.done).performClick()
}

/** What the next chooser offers: the shared text or the file to open. */
@Suppress("DEPRECATION")
private fun chosen(): Intent = started { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra(Intent.EXTRA_INTENT)!!

/** Photo translation (issue 10): camera's pzfy path to PicTranslateResultActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PicTranslateTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = StandIns.use()
    }

    /** FileProvider keeps each authority's roots in a static cache: an earlier test's data directory. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Picks [code] in the list that the source (0) or target (2) side of the title bar [bar] opens. */
    private fun pick(bar: View, side: Int, code: String) {
        (bar as ViewGroup).getChildAt(side).performClick()
        // Child 0 or 2 of the bar opens a popup list of languages, and the row showing that code's
        // display name is tapped.
        tapRow(shadowOf(App.context as Application).latestPopupWindow.contentView, langDisplayName(code))
    }

    /** The result page for a document of [texts] (as a result's translate action opens it), once translated. */
    private fun translated(vararg texts: String): PicTranslateResultActivity {
        // Launches from a bare Activity, as any caller would, with a document of type pzfy holding
        // the given texts.
        PicTranslateResultActivity.launch(Robolectric.setupActivity(Activity::class.java), Document(type = "pzfy", texts = arrayListOf(*texts)))
        val result = next(PicTranslateResultActivity::class.java)
        // The list is looked up until the result page shows it.
        await("translation") { result.findViewById<RecyclerView>(R.id.recycler_view) != null }
        return result
    }

    private fun textResult(result: Activity): String {
        // The convert action switches the page to its text form.
        result.findViewById<View>(R.id.action_convert).performClick()
        return shown(result.findViewById(R.id.result_content))
    }

    @Test
    fun cameraPictureIsTranslatedAndShownAsImageAndText() {
        val camera = Robolectric.buildActivity(OcrCameraActivity::class.java,
            Intent(App.context, OcrCameraActivity::class.java).putExtra("type", "pzfy")).setup().get()
        // Sets the target side to en, so each translated line is expected as "[en] " followed by
        // the recognised text.
        pick(camera.findViewById(R.id.title_bar), 2, "en")
        // Draws two lines of text on the page for recognition to read.
        shoot(camera, picture { g ->
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
            g.font = Font("WenQuanYi Zen Hei", Font.PLAIN, 34)
            g.drawString("Hello Flower", 30, 80)
            g.drawString("Second line 2024", 30, 150)
        })
        val result = next(PicTranslateResultActivity::class.java)
        // the recognised lines come with the document, for translating again
        val doc = result.intent.getSerializableExtra("recognized_doc") as Document
        assertTrue(doc.texts.toString(), doc.texts.any { "Hello Flower" in it })
        // the translated picture lies over the original
        val list = result.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(list.adapter is ImageResultAdapter)
        // ...and shows the translation where the text was, so it differs from the photo
        shown(list)
        // The original and image views of the list's first row.
        val (photo, pasted) = listOf(R.id.original, R.id.image).map { list.getChildAt(0).findViewById<ImageView>(it) }
        await("the pictures") { photo.drawable != null && pasted.drawable != null }
        // sameAs compares size and pixels; different bitmaps mean the translation was drawn into
        // the picture.
        assertFalse((photo.drawable as BitmapDrawable).bitmap.sameAs((pasted.drawable as BitmapDrawable).bitmap))
        val text = textResult(result)
        assertTrue(text, "[en] Hello Flower" in text && "[en] Second line 2024" in text)
    }

    @Test
    fun targetLanguageChangeTranslatesAgain() {
        // With no language picked, the expected prefix is zh.
        val result = translated("Good morning")
        assertTrue(textResult(result).contains("[zh] Good morning"))
        pick(result.findViewById(R.id.top_bar), 2, "en")
        await("the new translation") { "[en] Good morning" in shown(result.findViewById(R.id.result_content)) }
    }

    @Test
    fun sameLanguageDoesNothing() {
        val result = translated("Good morning")
        // Picking zh on the source side, the same as the target, must not start a new translation:
        // no dialog shows, and the text keeps its zh prefix.
        pick(result.findViewById(R.id.top_bar), 0, "zh")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(textResult(result).contains("[zh] Good morning"))
    }

    @Test
    fun exportTextWritesTheTranslation() {
        val result = translated("Good morning", "Good night")
        result.findViewById<View>(R.id.action_pdf).performClick()
        // Text export goes to a chooser that wraps the file's Uri; the file is read from the cache
        // dir by its last segment.
        val file = File(App.context.cacheDir, chosen().data!!.lastPathSegment!!)
        assertTrue(file.readText(), "[zh] Good night" in file.readText())
    }

    @Test
    fun footerHasNoShareOrExcel() {
        val result = translated("Good morning")
        // Both actions are hidden as GONE, not merely invisible.
        assertEquals(View.GONE, result.findViewById<View>(R.id.action_share).visibility)
        assertEquals(View.GONE, result.findViewById<View>(R.id.action_excel).visibility)
    }

    @Test
    fun backOnUntitledAsksThenOpensOcrTab() {
        val result = translated("Good morning")
        // Back on a document without a title asks first; the positive button then opens
        // MainActivity with tab OCR.
        result.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        assertEquals("OCR", started { it.component?.className == MainActivity::class.java.name }.getStringExtra("tab"))
        val other = translated("Good night")
        // A FinishEvent on the bus finishes the other open result page.
        post(FinishEvent)
        idle()
        assertTrue(other.isFinishing)
    }
}

/** Counting (issue 11): chooser, camera with the js_* code, "共计N<unit>". */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CountTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = StandIns.use()
    }

    /** Chooses the type titled [title], photographs [shapes] round shapes and returns the shared summary. */
    private fun count(title: Int, shapes: Int): String {
        val chooser = Robolectric.buildActivity(ChooseCountTypeActivity::class.java).setup().get()
        // The chooser row with the given title opens the camera for that type.
        tapRow(chooser.findViewById(R.id.recycler_view), App.context.getString(title))
        // Draws filled circles 90 px wide, starting at x 40 and spaced 130 px apart; five circles
        // span x 40 to 650 of the 720 px page.
        shoot(next(OcrCameraActivity::class.java), picture { g -> repeat(shapes) { g.fillOval(40 + it * 130, 90, 90, 90) } })
        val result = next(GeneralResultActivity::class.java)
        // Waits for a dialog that has closed; while no dialog exists, the check stays false.
        await("counting") { ShadowDialog.getLatestDialog()?.isShowing == false }
        val preview = result.findViewById<ImageView>(R.id.preview_image)
        await("the picture") { preview.drawable != null }
        // Share puts the summary into the chooser's EXTRA_TEXT.
        result.findViewById<View>(R.id.action_share).performClick()
        return chosen().getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun fiveShapesOfARootType() {
        // Five circles, counted with the first type's unit.
        assertEquals("共计5根", count(R.string.title_count_type_0_1, 5))
    }

    @Test
    fun unitOfTheChosenType() {
        // Another type gives its own unit in the summary.
        assertEquals("共计3颗", count(R.string.title_count_type_2_1, 3))
    }

    @Test
    fun noShapesCountsZero() {
        // A page with no shapes still yields a summary, with a count of 0.
        assertEquals("共计0根", count(R.string.title_count_type_1_1, 0))
    }
}
