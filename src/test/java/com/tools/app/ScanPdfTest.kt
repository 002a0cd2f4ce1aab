/*
 * Drives the image-to-PDF flow under Robolectric with native graphics. Pictures are made as
 * one-colour PNG temp files and fed in through the camera, the gallery, the main screen's picker,
 * or straight into ImageToPdfResultActivity; the tests then check the result screen's pages,
 * watermark, export and save. The helpers follow one pattern: idle() runs the main looper so
 * posted work and RecyclerView layout finish before a view holder is looked up, and started()
 * takes the next intent the source activity started. Export goes through ShadowPdfDocument, whose
 * kept bitmaps let the test check pixel colours page by page.
 */
package com.tools.app

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomeMoreItemBinding
import app.binding.ImageToPdfPageBinding
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.db.DocumentStore
import com.tools.app.ui.ImageToPdfResultActivity
import com.tools.app.ui.MainActivity
import com.tools.app.ui.ScanCameraActivity
import java.awt.Color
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfDocument::class])
class ScanPdfTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = StandIns.use()
    }

    /**
     * Runs the tasks queued on the main looper, so work posted by clicks, adapter binding and
     * dialogs is done before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** FileProvider keeps its roots across tests, and each test has its own cache dir. */
    @Before
    fun freshFileProvider() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** A small picture of one colour, as a PNG file Uri. */
    private fun picture(color: Color): Uri {
        // 200×120 RGB image, filled over its whole area so that every pixel has the given colour.
        val image = BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().run { this.color = color; fillRect(0, 0, 200, 120); dispose() }
        // The file goes in the JVM temp dir, not the app's cache dir; callers pass on its path or
        // Uri.
        val file = File.createTempFile("pic", ".png")
        ImageIO.write(image, "png", file)
        // A file Uri whose path result() and the edit result pass on as plain strings.
        return Uri.fromFile(file)
    }

    /**
     * Takes the next started intent off the activity's queue and fails unless it targets
     * ImageToPdfResultActivity. Robolectric records started activities but does not launch them,
     * so the test starts that screen itself from the returned intent.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity.also {
        assertEquals(ImageToPdfResultActivity::class.java.name, it.component?.className)
    }

    private fun result(vararg pictures: Uri): ImageToPdfResultActivity {
        // The result screen reads type tp_pdf, a title and the pictures' file paths under images.
        // setup() then creates the activity and brings it to resumed.
        val intent = Intent(App.context, ImageToPdfResultActivity::class.java)
            .putExtra("type", "tp_pdf").putExtra("title", "测试")
            .putStringArrayListExtra("images", ArrayList(pictures.map { it.path!! }))
        return Robolectric.buildActivity(ImageToPdfResultActivity::class.java, intent).setup().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun page(result: Activity, position: Int): ImageToPdfPageBinding {
        // Idles first so the list has bound its holders. findViewHolderForAdapterPosition gives
        // null for a position with no bound holder, and the cast then fails.
        idle()
        val list = result.findViewById<RecyclerView>(R.id.recyclerview)
        return (list.findViewHolderForAdapterPosition(position) as BaseViewHolderWithBinding<ImageToPdfPageBinding>).binding
    }

    /**
     * Page count from the adapter; in these tests it is one page per two pictures, so three
     * pictures give two.
     */
    private fun pages(result: Activity) = result.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount

    private fun inked(view: View): Boolean {
        // The view is drawn onto a transparent ARGB bitmap of its own size, so a view that draws
        // nothing leaves every pixel at alpha 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // it ushr 24 is the alpha byte of an ARGB int; for example, 0x80FF0000 gives 0x80.
        return pixels.any { it ushr 24 != 0 }
    }

    @Test
    fun twoSidedTemplateTakesFrontAndBackOntoOnePage() {
        // Robolectric's package manager reports no system features until they are set, so a camera
        // is declared here first.
        shadowOf(App.context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val scan = Robolectric.buildActivity(ScanCameraActivity::class.java).setup().get()
        val progress = scan.findViewById<TextView>(R.id.image_progress)
        // The template takes two sides, so the counter starts at 1/2.
        assertEquals("1/2", progress.text.toString())
        // front through the camera, back from the gallery
        scan.findViewById<View>(R.id.capture).performClick()
        // The capture click starts the camera for a result, and the request's EXTRA_OUTPUT names
        // where the picture should be written.
        val shot = shadowOf(scan).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        @Suppress("DEPRECATION")
        val out = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Copies the red picture into the cache dir under the output Uri's last segment, which is
        // where the camera would have written it.
        File(picture(Color.RED).path!!).copyTo(File(App.context.cacheDir, out.lastPathSegment!!))
        // The camera result carries no data; the picture is the file written just above, and the
        // counter moves to 2/2.
        shadowOf(scan).receiveResult(shot.intent, Activity.RESULT_OK, null)
        assertEquals("2/2", progress.text.toString())
        scan.findViewById<View>(R.id.gallery).performClick()
        val pick = shadowOf(scan).nextStartedActivityForResult
        // The gallery result carries the blue picture's Uri as its data. With both sides taken,
        // the scan screen starts the result screen.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture(Color.BLUE)))

        val intent = started(scan)
        // Both sides travel as two paths in one intent.
        assertEquals(2, intent.getStringArrayListExtra("images")!!.size)
        val result = Robolectric.buildActivity(ImageToPdfResultActivity::class.java, intent).setup().get()
        // Front and back share one page.
        assertEquals(1, pages(result))
        val page = page(result, 0)
        // Showing the pictures takes real time as well as looper idles, so the loop sleeps and
        // idles until both ImageViews have drawables, and fails after 20 s.
        val end = System.currentTimeMillis() + 20_000
        while (page.firstImage.drawable == null || page.secondImage.drawable == null) {
            assertTrue("pictures not shown", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    @Test
    fun watermarkShowsOnThePages() {
        // Two pictures make one page, and its watermark view draws nothing at first.
        val result = result(picture(Color.RED), picture(Color.BLUE))
        assertFalse(inked(page(result, 0).watermark))
        result.findViewById<View>(R.id.action_watermark).performClick()
        // The watermark action opens an AlertDialog. The local edit() walks the dialog's view tree
        // depth-first and returns the first EditText, so no id is needed.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun edit(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText("仅供 ABC 使用")
        // Confirming applies the text, after which the page's watermark view draws it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(inked(page(result, 0).watermark))
    }

    @Test
    fun exportWritesOnePdfPagePerTwoPicturesAndSaveKeepsIt() {
        // Three pictures give two pages, the second with one slot empty.
        val result = result(picture(Color.RED), picture(Color.BLUE), picture(Color.GREEN))
        result.findViewById<View>(R.id.action_pdf).performClick()
        @Suppress("DEPRECATION")
        val uri = shadowOf(result).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!
        // ISO-8859-1 maps every byte to one char, so the binary image streams do not break the
        // text search.
        val pdf = File(App.context.cacheDir, uri.lastPathSegment!!).readText(Charsets.ISO_8859_1)
        // The \b stops the count at "/Type /Page" followed by a non-word char, so the single
        // "/Type /Pages" object is not counted.
        assertEquals(2, Regex("/Type /Page\\b").findAll(pdf).count())
        // page 1: red above blue; page 2: green above nothing
        val (first, second) = ShadowPdfDocument.written
        assertEquals(android.graphics.Color.RED, first.getPixel(297, 220))
        assertEquals(android.graphics.Color.BLUE, first.getPixel(297, 620))
        assertEquals(android.graphics.Color.GREEN, second.getPixel(297, 220))
        // The empty slot keeps the white background that startPage paints.
        assertEquals(android.graphics.Color.WHITE, second.getPixel(297, 620))

        // Save stores exactly one document, which holds all three pictures and the path of a file
        // that begins with the PDF header.
        result.findViewById<View>(R.id.action_save).performClick()
        val doc = DocumentStore.get(App.context).list().single()
        assertEquals(3, doc.images.size)
        assertTrue(doc.path.endsWith(".pdf") && File(doc.path).readText(Charsets.ISO_8859_1).startsWith("%PDF"))
    }

    @Test
    fun editedPicturesReplaceThePages() {
        val result = result(picture(Color.RED), picture(Color.BLUE), picture(Color.GREEN))
        // the second page's second picture, with the list tall enough for two pages
        fun secondOfPage1(): View {
            idle()
            val list = result.findViewById<RecyclerView>(R.id.recyclerview)
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 720, 8000)
            @Suppress("UNCHECKED_CAST")
            return (list.findViewHolderForAdapterPosition(1) as BaseViewHolderWithBinding<ImageToPdfPageBinding>).binding.secondImage
        }
        // With three pictures, the second page's second slot is empty and is hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, secondOfPage1().visibility)
        result.findViewById<View>(R.id.action_edit).performClick()
        val edit = shadowOf(result).nextStartedActivityForResult
        val edited = ArrayList(listOf(Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN).map { picture(it).path!! })
        // The edit screen returns five paths under images. The second page then holds pictures
        // three and four, so its second slot becomes visible.
        shadowOf(result).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("images", edited))
        // page 1 showed one picture and now shows two
        assertEquals(View.VISIBLE, secondOfPage1().visibility)
    }

    @Test
    fun tpPdfPicksThreePicturesIntoTwoPages() {
        // Starts on the OCR tab, then clicks the tab view tagged IMAGE to switch fragments.
        val intent = Intent(App.context, MainActivity::class.java).putExtra("tab", "OCR")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        main.findViewById<android.view.ViewGroup>(R.id.tab_layout).let { tabs ->
            (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it.tag == "IMAGE" }.performClick()
        }
        idle()
        // The IMAGE fragment is found by that same tag.
        val list = main.supportFragmentManager.findFragmentByTag("IMAGE")!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // banner, shortcuts, spacer, 7 cards, spacer, then homeItems: tp_pdf is the second
        list.scrollToPosition(12)
        idle()
        @Suppress("UNCHECKED_CAST")
        val row = (list.findViewHolderForAdapterPosition(12) as BaseViewHolderWithBinding<HomeMoreItemBinding>).binding
        // The row's title confirms that position 12 is the tp_pdf entry.
        assertEquals(App.context.getString(R.string.title_more_1), row.title.text.toString())
        row.root.performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        // The row opens a content picker for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The three pictures come back as ClipData items, the form a multi-select picker uses;
        // newRawUri holds the first and addItem appends the rest.
        val data = Intent().apply {
            clipData = ClipData.newRawUri("", picture(Color.RED)).apply {
                addItem(ClipData.Item(picture(Color.BLUE)))
                addItem(ClipData.Item(picture(Color.GREEN)))
            }
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, data)
        val result = Robolectric.buildActivity(ImageToPdfResultActivity::class.java, started(main)).setup().get()
        // Three pictures give two pages.
        assertEquals(2, pages(result))
    }
}
