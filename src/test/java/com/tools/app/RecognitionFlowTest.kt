/*
 * Robolectric tests of every recognition screen against the StandIns servers, with native graphics
 * so real bitmaps are decoded and cropped. Most tests draw a page with AWT, save it as a PNG and
 * pass it through recognise(). That runs the camera's gallery reply, then the edit page, then
 * GeneralResultActivity, each built from the intent the previous step recorded. content() lays out
 * the result and gathers its text for assertions. resultOf() skips the camera and edit page for
 * failure cases. Two tests point the flower.server property elsewhere and call StandIns.use()
 * again in finally.
 */
package com.tools.app

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bjhytc.ai.flower.R
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tools.app.common.DOC_CONVERT
import com.tools.app.common.OCR_TABLE
import com.tools.app.db.DocumentStore
import com.tools.app.ui.GeneralResultActivity
import com.tools.app.ui.GuideActivity
import com.tools.app.ui.ImageEditActivity
import com.tools.app.ui.MainActivity
import com.tools.app.ui.OcrCameraActivity
import com.tools.app.ui.SavedResultActivity
import com.tools.app.ui.adapter.DishResultAdapter
import com.tools.app.ui.adapter.ImageRecogResultAdapter
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetAddress
import javax.imageio.ImageIO
import model.AnimalResult
import model.DishResult
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast

/**
 * Every recognition family from the camera's gallery path: pick a picture the test draws (a white page on a grey
 * desk, so the edit page crops it), finish the edit page, wait for the result screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognitionFlowTest {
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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A white page of [w]×[h] at (40, 40) on a grey desk, drawn by [draw], as a PNG file Uri. */
    private fun picture(w: Int, h: Int, draw: (java.awt.Graphics2D) -> Unit): Uri {
        // The picture is 80 px larger than the page each way, leaving a 40 px grey border. A
        // two-line page() gives a 720×152 page on an 800×232 image.
        val image = BufferedImage(w + 80, h + 80, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.GRAY
        g.fillRect(0, 0, image.width, image.height)
        g.color = Color.WHITE
        g.fillRect(40, 40, w, h)
        // Moving the origin lets draw use coordinates relative to the page's top-left corner.
        g.translate(40, 40)
        g.color = Color.BLACK
        draw(g)
        g.dispose()
        // A temp file outside the app's data, handed over as a file Uri.
        val file = File.createTempFile("page", ".png")
        ImageIO.write(image, "png", file)
        return Uri.fromFile(file)
    }

    /**
     * The height grows by 56 px per line plus 40 px spare. Line i has its baseline at 62 + 56·i,
     * so the second line sits at 118.
     */
    private fun page(vararg lines: String) = picture(720, 40 + 56 * lines.size) { g ->
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        // A font with CJK glyphs, so the Chinese lines render as text the recogniser can read.
        g.font = Font("WenQuanYi Zen Hei", Font.PLAIN, 34)
        lines.forEachIndexed { i, line -> g.drawString(line, 30, 62 + 56 * i) }
    }

    private fun started(activity: Activity, type: Class<*>): Intent {
        // Skips started intents of other classes and throws once the queue is empty. Each call
        // consumes what it skips, so earlier intents can't be checked afterwards.
        while (true) {
            val intent = shadowOf(activity).nextStartedActivity ?: throw AssertionError("${type.simpleName} not started")
            if (intent.component?.className == type.name) return intent
        }
    }

    private fun await(what: String, done: () -> Boolean) {
        // Waits up to 60 s of wall-clock time. Each round sleeps 20 ms, then drains the main
        // looper so posted results are handled.
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    /** Camera on [type] → gallery picks [pictures] → edit page done → the result screen once recognition is over. */
    private fun recognise(type: String, vararg pictures: Uri): GeneralResultActivity {
        val camera = Robolectric.buildActivity(OcrCameraActivity::class.java,
            Intent(App.context, OcrCameraActivity::class.java).putExtra("type", type)).setup().get()
        camera.findViewById<View>(R.id.gallery).performClick()
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val data = Intent()
        // One picture goes back as the intent's data, several as ClipData items, as a multi-select
        // gallery reply carries them.
        if (pictures.size == 1) data.data = pictures[0]
        else data.clipData = ClipData.newRawUri("", pictures[0]).apply { pictures.drop(1).forEach { addItem(ClipData.Item(it)) } }
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, data)
        if (pictures.size > 1) {
            // With several pictures the camera collects them and shows their count. A tap on the
            // multi-image tray then opens the edit page.
            assertEquals("${pictures.size}", camera.findViewById<TextView>(R.id.capture_count).text.toString())
            camera.findViewById<View>(R.id.multi_image_container).performClick()
        }
        val edit = Robolectric.buildActivity(ImageEditActivity::class.java, started(camera, ImageEditActivity::class.java)).setup().get()
        // Done is tapped only once the pager has one page per picture.
        await("the pages") { edit.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount == pictures.size }
        edit.findViewById<View>(R.id.done).performClick()
        val intent = started(edit, GeneralResultActivity::class.java)
        assertEquals(type, intent.getStringExtra("type"))
        val result = Robolectric.buildActivity(GeneralResultActivity::class.java, intent).setup().get()
        // Recognition is over when the result finishes on failure or its latest dialog, the
        // loading one, is no longer showing. A null dialog keeps the wait going.
        await("recognition") { result.isFinishing || ShadowDialog.getLatestDialog()?.isShowing == false }
        return result
    }

    /**
     * Depth-first walk that appends each TextView's text and a newline, in child order. Other leaf
     * views add nothing.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString() + "\n"
        is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    private fun content(result: Activity): String {
        val root = result.findViewById<View>(R.id.result_content)
        // An exact 720×2400 measure and layout of the whole window, so list rows exist as child
        // views for texts() to read.
        root.rootView.run {
            measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            layout(0, 0, 720, 2400)
        }
        return texts(root)
    }

    /** Taps a footer action that opens a file and returns the file the chooser was given. */
    private fun openedFile(result: Activity, action: Int): File {
        // A finished result has no footer to tap, and the message carries the last toast to show
        // why.
        assertTrue("no result: ${ShadowToast.getTextOfLatestToast()}", !result.isFinishing)
        result.findViewById<View>(action).performClick()
        var chooser: Intent? = null
        await("the file to open") { shadowOf(result).nextStartedActivity?.also { chooser = it } != null }
        // The opening intent carries the file as its first ClipData Uri, found in cacheDir by that
        // Uri's last path segment.
        val uri = chooser!!.clipData!!.getItemAt(0).uri
        return File(App.context.cacheDir, uri.lastPathSegment!!)
    }

    @Test
    fun generalTextIsCroppedRecognisedSavedAndFoundInTheStore() {
        val result = recognise("wz", page("Hello Flower", "Second line 2024"))
        // the edit page cut the white page off the grey desk
        val image = result.intent.getStringArrayListExtra("images")!![0]
        // The 800 px picture must be cropped to the 720 px white page, within 8 px.
        assertEquals(720f, BitmapFactory.decodeFile(image).width.toFloat(), 8f)
        val text = content(result)
        assertTrue(text, "Hello Flower" in text && "Second line 2024" in text)

        result.findViewById<View>(R.id.toggle_image).performClick()
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.image_pager).visibility)

        result.findViewById<View>(R.id.action_save).performClick()
        // Saving puts exactly one document in the store's root folder, with the same texts when
        // looked up again by path.
        val doc = DocumentStore.get(App.context).list().single()
        assertEquals("wz", doc.type)
        assertTrue(doc.texts.toString(), doc.texts.any { "Hello Flower" in it })
        val file = File(doc.path)
        assertEquals(DocumentStore.get(App.context).root, file.parentFile)
        assertTrue(file.readText().contains("Second line"))
        assertEquals(doc.texts, DocumentStore.get(App.context).find(doc.path)!!.texts)

        val saved = Robolectric.buildActivity(SavedResultActivity::class.java, started(result, SavedResultActivity::class.java)).setup().get()
        saved.findViewById<View>(R.id.to_documents).performClick()
        val main = started(saved, MainActivity::class.java)
        // The saved screen's documents link opens MainActivity on the DOC tab.
        assertEquals("DOC", main.getStringExtra("tab"))
    }

    @Test
    fun cameraShowsTitleTipFlashAndTheGuideOnce() {
        val intent = Intent(App.context, OcrCameraActivity::class.java).putExtra("type", "sfzsb")
        val camera = Robolectric.buildActivity(OcrCameraActivity::class.java, intent).setup().get()
        assertEquals(App.context.getString(R.string.idcard_recog_camera_tips), camera.findViewById<TextView>(R.id.mode_tips).text)
        assertTrue(texts(camera.findViewById(R.id.title_bar)).contains(App.context.getString(R.string.title_more_7)))
        camera.findViewById<View>(R.id.flash).performClick()
        camera.findViewById<View>(R.id.flash_off).performClick()
        // Choosing flash off is persisted, and the preference is read back here.
        assertEquals(2, com.tools.app.base.AppPrefs.getCameraFlash())
        // no camera under Robolectric: a toast, the gallery stays
        camera.findViewById<View>(R.id.capture).performClick()
        assertEquals(App.context.getString(R.string.camera_unavailable), ShadowToast.getTextOfLatestToast())
        // the mode strip switches to another type (ocrTypes[1] = bgwd)
        val modes = camera.findViewById<RecyclerView>(R.id.mode_recyclerview)
        modes.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(texts(camera.findViewById(R.id.title_bar)).contains(App.context.getString(R.string.title_more_4)))
        // Switching mode retitles the camera and hides the ID-card tip.
        assertEquals(View.GONE, camera.findViewById<View>(R.id.mode_tips).visibility)
        // a document camera's multi-capture entry is multi-page recognition
        val document = Robolectric.buildActivity(OcrCameraActivity::class.java,
            Intent(App.context, OcrCameraActivity::class.java).putExtra("type", "wz")).setup().get()
        // On a wz camera, position 2 of the mode strip switches to multi-page recognition.
        document.findViewById<RecyclerView>(R.id.mode_recyclerview).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(texts(document.findViewById(R.id.title_bar)).contains(App.context.getString(R.string.title_more_multi)))
        // sfzsb has no guide; tysb's guide opens on first use only
        assertNull(shadowOf(camera).nextStartedActivity)
        val general = Intent(App.context, OcrCameraActivity::class.java).putExtra("type", "tysb")
        val first = Robolectric.buildActivity(OcrCameraActivity::class.java, general).setup().get()
        // The first tysb camera must start GuideActivity. A second one in the same test starts
        // nothing, so having seen the guide is remembered.
        started(first, GuideActivity::class.java)
        val again = Robolectric.buildActivity(OcrCameraActivity::class.java, general).setup().get()
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun idCardFields() {
        val text = content(recognise("sfzsb", page("姓名 王小明", "性别 男 民族 汉", "出生 1990年1月2日", "住址 北京市海淀区", "公民身份号码 110101199001021234")))
        assertTrue(text, "公民身份号码" in text && "110101199001021234" in text && "海淀" in text)
    }

    @Test
    fun bankCard() {
        val text = content(recognise("yhk", page("中国工商银行 借记卡", "6222 0212 3456 7890")))
        // Spaces are stripped before matching, so the number passes whether grouped in fours or
        // printed whole.
        assertTrue(text, "6222021234567890" in text.replace(" ", ""))
    }

    @Test
    fun vehicleLicence() {
        val text = content(recognise("xsz", page("号牌号码 京A12345", "车辆类型 小型轿车", "品牌型号 大众牌")))
        assertTrue(text, "A12345" in text && "小型轿车" in text)
    }

    @Test
    fun qrCode() {
        val matrix = QRCodeWriter().encode("flower-qr-42", BarcodeFormat.QR_CODE, 300, 300)
        // ZXing encodes the text as a 300×300 module matrix, and each set module is drawn as one
        // black pixel on the white page.
        val text = content(recognise("ewm", picture(300, 300) { g ->
            for (x in 0 until 300) for (y in 0 until 300) if (matrix[x, y]) g.fillRect(x, y, 1, 1)
        }))
        assertTrue(text, "flower-qr-42" in text)
    }

    @Test
    fun tableToExcel() {
        val result = recognise(OCR_TABLE, page("Name Count", "Apple 12"))
        val book = XSSFWorkbook(openedFile(result, R.id.action_excel))
        // All cells of the first sheet, flattened row by row and joined with spaces.
        val cells = book.getSheetAt(0).flatMap { row -> row.map { it.toString() } }.joinToString(" ")
        assertTrue(cells, "Apple" in cells && "12" in cells)
    }

    @Test
    fun tablePreviewLoadsInTheWebView() {
        val result = recognise(OCR_TABLE, page("Name Count", "Apple 12"))
        // The table result hosts a fragment tagged "fragment" whose root's first child is the
        // preview WebView.
        val web = (result.supportFragmentManager.findFragmentByTag("fragment")!!.view as ViewGroup).getChildAt(0) as WebView
        await("the preview") { shadowOf(web).lastLoadedUrl != null }
        // The preview must load from the /files/ path of the StandIns base.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith(StandIns.base + "/files/"))
    }

    @Test
    fun wordConversion() {
        val result = recognise(DOC_CONVERT, page("Meeting notes", "Plant more trees"))
        // The converted Word file's paragraphs, joined by newlines.
        val doc = XWPFDocument(openedFile(result, R.id.action_word).inputStream())
        val text = doc.paragraphs.joinToString("\n") { it.text }
        assertTrue(text, "Meeting notes" in text && "Plant more trees" in text)
    }

    @Test
    fun animalIsNamed() {
        val text = content(recognise("dwsb", page("Panda")))
        assertTrue(text, "Panda" in text)
    }

    @Test
    fun generalObjectHasItsDescriptionAndNoNull() {
        val text = content(recognise("tysb", page("Teapot", "Brews tea")))
        // The description must appear, and no field may be rendered as the text null.
        assertTrue(text, "Brews tea" in text && "null" !in text)
    }

    @Test
    fun recycledResultRowsShowTheirOwnViews() {
        val parent = FrameLayout(App.context)
        val dishes = DishResultAdapter()
        dishes.setDishes(listOf(Gson().fromJson("{\"name\":\"Noodles\",\"calorie\":\"120\"}", DishResult::class.java)))
        val dish = dishes.onCreateViewHolder(parent, 0)
        // Binding position 2 first makes this a reused holder. Bound to position 1, it must show
        // name and calorie and hide desc, whatever the earlier bind set.
        dishes.onBindViewHolder(dish, 2)
        dishes.onBindViewHolder(dish, 1)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(dish.binding.name.visibility, dish.binding.calorie.visibility, dish.binding.desc.visibility))
        val results = ImageRecogResultAdapter()
        results.setItems(listOf(Gson().fromJson("{\"name\":\"Panda\",\"score\":0.9}", AnimalResult::class.java)))
        val row = results.onCreateViewHolder(parent, 0)
        // The same check for the animal adapter, after earlier binds at positions 0 and 2.
        for (before in listOf(0, 2)) {
            results.onBindViewHolder(row, before)
            results.onBindViewHolder(row, 1)
            assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
                listOf(row.binding.name.visibility, row.binding.stage.visibility, row.binding.desc.visibility))
        }
    }

    @Test
    fun multiPageOfficeTextWithProgress() {
        val result = recognise("OCR_MULTI", page("First page text"), page("Second page text"))
        val text = content(result)
        assertTrue(text, "First page text" in text && "Second page text" in text)
        // The loading dialog stays the latest dialog after it closes. Its text must hold
        // recognizing_progress formatted with 2 and 2.
        val loading = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(loading, App.context.getString(R.string.recognizing_progress, 2, 2) in loading)
    }

    @Test
    fun invoiceLines() {
        val text = content(recognise("cwpj", page("增值税普通发票", "金额 100.00", "税额 13.00")))
        assertTrue(text, "100.00" in text && "13.00" in text)
    }

    @Test
    fun medicalInvoiceRowsShowTheFieldText() {
        val text = content(recognise("ylfp", page("医疗门诊收费票据", "合计 88.50")))
        // Medical invoice rows join each field's label and value with a colon and no space.
        assertTrue(text, "合计:88.50" in text)
    }

    /** The result screen of [type] on [images], as GeneralResultActivity.start opens it, once recognition is over. */
    private fun resultOf(type: String, vararg images: String): GeneralResultActivity {
        // Image paths go straight into the images extra, with no camera or edit page.
        val intent = Intent(App.context, GeneralResultActivity::class.java).putExtra("type", type)
            .putStringArrayListExtra("images", arrayListOf(*images))
        val result = Robolectric.buildActivity(GeneralResultActivity::class.java, intent).setup().get()
        await("recognition of $type") { result.isFinishing || ShadowDialog.getLatestDialog()?.isShowing == false }
        return result
    }

    @Test
    fun unreadablePictureEndsEveryFamilyWithTheErrorToast() {
        // A path in cacheDir that no test creates, so loading the picture fails for every family.
        val gone = File(App.context.cacheDir, "gone.png").path
        for (type in listOf("dwsb", "zwsb", "cpsb", "hjsb", "dbsb", "yhk", "cwpj", "ylfp", "fymx", "OCR_MULTI", "yz", "js_gj")) {
            // Reset for each type, so the assertion can't pass on an earlier type's toast.
            ShadowToast.reset()
            assertTrue(type, resultOf(type, gone).isFinishing)
            assertEquals(type, App.context.getString(R.string.recog_error_toast_common), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun replyWithoutWordsResultIsAFailure() {
        val server = MockWebServer()
        // Every request gets a body holding only log_id, a reply with no recognised words.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{\"log_id\":1}")
        }
        // Port 0 lets the system choose a free port on loopback.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val image = page("姓名 王小明").path!!
        // With flower.server pointing here, both types must treat the reply as a failure and
        // finish with the common error toast.
        System.setProperty("flower.server", "http://127.0.0.1:${server.port}/")
        try {
            for (type in listOf("sfzsb", "sxsb")) {
                ShadowToast.reset()
                val result = resultOf(type, image)
                assertTrue(type, result.isFinishing)
                assertEquals(type, App.context.getString(R.string.recog_error_toast_common), ShadowToast.getTextOfLatestToast())
            }
        } finally {
            // Runs whether or not an assertion failed: StandIns.use() again, then this server is
            // stopped.
            StandIns.use()
            server.shutdown()
        }
    }

    @Test
    fun failureShowsToastAndNoResult() {
        // the stand-in answers "Unsupported openapi method" for paths it does not serve
        System.setProperty("flower.server", StandIns.base + "/missing/")
        try {
            val result = recognise("wz", page("Nothing"))
            assertTrue(result.isFinishing)
            assertEquals(App.context.getString(R.string.recog_error_toast_common), ShadowToast.getTextOfLatestToast())
            // A failed recognition saves nothing to the document store.
            assertTrue(DocumentStore.get(App.context).list().isEmpty())
        } finally {
            StandIns.use()
        }
    }
}
