/*
 * Robolectric tests of the DOC tab in MainActivity, over documents written through
 * DocumentStore.save. They cover listing, search and sort, folder creation and moves, multi-select
 * delete, grid thumbnails, opening a document, and back handling. The helpers save backdated text
 * documents, open the tab from OCR, lay the list out at a fixed size to read row names, and click
 * through the latest dialog. Each read first idles the main looper, so updates posted by clicks
 * and text changes have landed.
 */
package com.tools.app

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bjhytc.ai.flower.R
import com.tools.app.common.listToJSONArray
import com.tools.app.db.Document
import com.tools.app.db.DocumentStore
import com.tools.app.ui.DocumentMoveActivity
import com.tools.app.ui.GeneralResultActivity
import com.tools.app.ui.MainActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import widget.MessageDialog

/**
 * The DOC tab over documents saved through DocumentStore.save, as the result screen saves them.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = StandIns.use()
    }

    /**
     * A getter, so each use asks DocumentStore for the store of the current App context.
     */
    private val store get() = DocumentStore.get(App.context)

    /**
     * Runs pending main-looper tasks, so updates queued by clicks and text changes are applied.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A general text result saved [age] minutes ago. */
    private fun save(title: String, age: Int, vararg lines: String): Document {
        // content holds the lines as a JSON array string, and texts holds the same lines as a
        // list.
        val doc = store.save(Document(type = "wz", title = title, content = listToJSONArray(lines.toList()).toString(),
            texts = arrayListOf(*lines)))
        // Backdates the saved file by age minutes, e.g. age 3 sets it 180,000 ms before now, which
        // lets tests control date order.
        File(doc.path).setLastModified(System.currentTimeMillis() - age * 60_000L)
        return doc
    }

    private fun openDocTab(): MainActivity {
        // Starts on the OCR tab; the tab whose tag is DOC is then found among the tab views and
        // clicked.
        val intent = Intent(App.context, MainActivity::class.java).putExtra("tab", "OCR")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<ViewGroup>(R.id.tab_layout)
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it.tag == "DOC" }.performClick()
        idle()
        return activity
    }

    /**
     * Looks views up inside the DOC fragment's own view, so ids shared with other tabs resolve
     * here; the !! fails if that fragment was never added.
     */
    private fun <T : View> find(activity: MainActivity, id: Int): T =
        activity.supportFragmentManager.findFragmentByTag("DOC")!!.requireView().findViewById(id)

    /** The list's rows, laid out. */
    private fun rows(activity: Activity, list: RecyclerView): List<View> {
        // Idles first, so adapter changes are applied before layout.
        idle()
        // An exact 720 by 2400 measure and layout makes the RecyclerView create views for the rows
        // that fit; rows beyond that height are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 2400)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(activity: MainActivity): List<String> =
        rows(activity, find(activity, R.id.recycler_view)).map { it.findViewById<TextView>(R.id.name).text.toString() }

    /**
     * Matches by prefix, since names carry suffixes such as .txt or a folder item count; first
     * throws if no row matches.
     */
    private fun row(activity: MainActivity, name: String): View =
        rows(activity, find(activity, R.id.recycler_view)).first { it.findViewById<TextView>(R.id.name).text.startsWith(name) }

    /**
     * Select mode hides the tab bar, so this reads its visibility after idling.
     */
    private fun tabsShown(activity: MainActivity): Boolean {
        idle()
        return activity.findViewById<View>(R.id.tab_layout).visibility == View.VISIBLE
    }

    /**
     * Clicks positive on the latest dialog, which must be a MessageDialog or the cast fails; that
     * dismisses it and runs its action.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as MessageDialog).findViewById<View>(R.id.positive).performClick()
        idle()
    }

    private fun enterName(name: String) {
        // The folder name prompt is an AlertDialog whose whole view is an EditText.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun savedDocumentsAreListedSearchedAndSorted() {
        // Ages of 1, 2 and 3 minutes make b合同 the newest and a发票 the oldest.
        save("b合同", 1, "甲方")
        save("c合同草稿", 2, "乙方")
        save("a发票", 3, "金额")
        val activity = openDocTab()
        // newest first
        assertEquals(listOf("b合同.txt", "c合同草稿.txt", "a发票.txt"), names(activity))
        // Only the names containing 合同 remain.
        find<EditText>(activity, R.id.search).setText("合同")
        assertEquals(listOf("b合同.txt", "c合同草稿.txt"), names(activity))
        // Clearing the search restores the full list before the sort click.
        find<EditText>(activity, R.id.search).setText("")
        // One sort click switches to name order: a, b, then c.
        find<View>(activity, R.id.sort).performClick()
        assertEquals(listOf("a发票.txt", "b合同.txt", "c合同草稿.txt"), names(activity))
        // the grid shows the same documents
        find<View>(activity, R.id.view_mode).performClick()
        // Grid mode shows the same order.
        assertEquals(listOf("a发票.txt", "b合同.txt", "c合同草稿.txt"), names(activity))
    }

    @Test
    fun foldersKeepTheirSortAfterASearch() {
        // The index becomes the age, so e is the newest and a the oldest.
        val folders = listOf("e", "d", "c", "b", "a")
        // Folders are made directly under store.root, without going through save.
        folders.forEachIndexed { age, name -> File(store.root, name).apply { mkdirs(); setLastModified(System.currentTimeMillis() - age * 60_000L) } }
        val activity = openDocTab()
        // Name order is a to e; after the search round trip it must stay that way rather than
        // return to date order, which would be e to a.
        find<View>(activity, R.id.sort).performClick()
        find<EditText>(activity, R.id.search).setText("合同")
        find<EditText>(activity, R.id.search).setText("")
        // take(1) drops the item-count suffix from each folder name.
        assertEquals(folders.reversed(), names(activity).map { it.take(1) })
    }

    @Test
    fun selectHidesTabsAndDeleteRemovesTheFiles() {
        val kept = save("保留", 1, "一")
        val gone = listOf(save("删除一", 2, "二"), save("删除二", 3, "三"))
        val activity = openDocTab()
        // Ticking a row's checker enters select mode, which hides the tabs.
        row(activity, "删除一").findViewById<View>(R.id.checker).performClick()
        assertFalse(tabsShown(activity))
        row(activity, "删除二").findViewById<View>(R.id.checker).performClick()
        assertEquals("已选择2项", find<TextView>(activity, R.id.selected_count).text.toString())
        find<View>(activity, R.id.delete).performClick()
        // Confirms the deletion in the MessageDialog.
        confirm()
        assertEquals(listOf("保留.txt"), names(activity))
        gone.forEach {
            // Both the file and its store record must be gone.
            assertFalse(File(it.path).exists())
            assertNull(store.find(it.path))
        }
        // Select mode ends after the delete, so the tabs return.
        assertTrue(tabsShown(activity))
        // select all, then none
        find<View>(activity, R.id.select).performClick()
        find<View>(activity, R.id.select_all).performClick()
        assertEquals("已选择1项", find<TextView>(activity, R.id.selected_count).text.toString())
        find<View>(activity, R.id.select_all).performClick()
        assertEquals("已选择0项", find<TextView>(activity, R.id.selected_count).text.toString())
        // Selection toggles never delete the kept file.
        assertTrue(File(kept.path).exists())
    }

    @Test
    fun createdFolderReceivesTheMovedDocument() {
        val doc = save("报告", 1, "第一行")
        val activity = openDocTab()
        // Creating a folder opens the name prompt.
        find<View>(activity, R.id.create_folder).performClick()
        enterName("工作")
        // The new empty folder lists before the document, with 0 items shown in its name.
        assertEquals(listOf("工作（0项）", "报告.txt"), names(activity))

        row(activity, "报告").findViewById<View>(R.id.checker).performClick()
        find<View>(activity, R.id.move).performClick()
        // Moving starts DocumentMoveActivity for a result, and the test builds that activity from
        // the captured intent.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val move = Robolectric.buildActivity(DocumentMoveActivity::class.java, request).setup().get()
        val folders = rows(move, move.findViewById(R.id.recycler_view))
        assertEquals(listOf("工作（0项）"), folders.map { it.findViewById<TextView>(R.id.name).text.toString() })
        // The move picker hides the folder menu button.
        assertEquals(View.GONE, folders[0].findViewById<View>(R.id.folder_more).visibility)
        folders[0].performClick()
        // Opening the folder adds a path crumb.
        assertEquals(" > 工作", (move.findViewById<ViewGroup>(R.id.path_container).getChildAt(0) as TextView).text)
        move.findViewById<View>(R.id.move_btn).performClick()
        // The move finishes the picker.
        assertTrue(move.isFinishing)

        val moved = File(store.root, "工作/报告.txt")
        assertTrue(moved.exists())
        // The record follows the file: the same texts are found at the new path and nothing at the
        // old one.
        assertEquals(doc.texts, store.find(moved.path)!!.texts)
        assertNull(store.find(doc.path))
        // Feeding RESULT_OK back reloads the tab, so the folder now counts 1 item and the document
        // has left the root.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
        assertEquals(listOf("工作（1项）"), names(activity))
        assertTrue(tabsShown(activity))
        row(activity, "工作").performClick()
        // Inside the folder, only the moved document is listed.
        assertEquals(listOf("报告.txt"), names(activity))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun gridRowShowsTheDocumentsFirstPicture() {
        // Writes a real 40 by 30 PNG, and NATIVE graphics mode lets Robolectric decode it.
        val picture = File.createTempFile("photo", ".png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        // Saved with an image path and no content string, and its modified time is left at now.
        store.save(Document(type = "wz", title = "照片", texts = arrayListOf("一"), images = arrayListOf(picture.path)))
        val activity = openDocTab()
        find<View>(activity, R.id.view_mode).performClick()
        val icon = row(activity, "照片").findViewById<ImageView>(R.id.icon)
        // Polls for up to 10 seconds, sleeping 20 ms and idling between checks, since the
        // thumbnail arrives asynchronously.
        val end = System.currentTimeMillis() + 10_000
        while (icon.drawable == null && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        assertNotNull(icon.drawable)
    }

    @Test
    fun openingASavedDocumentShowsItsStoredResult() {
        save("笔记", 1, "Hello Flower", "第二行")
        val activity = openDocTab()
        row(activity, "笔记").performClick()
        // Clicking a document row starts GeneralResultActivity for that stored document.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GeneralResultActivity::class.java.name, intent.component?.className)
        val result = Robolectric.buildActivity(GeneralResultActivity::class.java, intent).setup().get()
        val content = result.findViewById<RecyclerView>(R.id.recycler_view)
        val texts = rows(result, content).map { (it.findViewById<TextView>(R.id.content)).text.toString() }
        // Rows with empty content text are dropped before the comparison.
        assertEquals(listOf("Hello Flower", "第二行"), texts.filter { it.isNotEmpty() })
    }

    @Test
    fun backClosesMenuAndSelectModeAndLeavesTheFolderBeforeTheTab() {
        // A folder made directly under the root.
        File(store.root, "旧文件").mkdirs()
        save("单据", 1, "一")
        val activity = openDocTab()
        row(activity, "旧文件").performClick()
        // Opening a folder shows its breadcrumb path.
        assertEquals("全部文档 > 旧文件", find<TextView>(activity, R.id.path).text.toString())
        // The first back leaves the folder for the root list.
        activity.onBackPressed()
        assertEquals(listOf("旧文件（0项）", "单据.txt"), names(activity))
        // folder_more opens the floating menu.
        row(activity, "旧文件").findViewById<View>(R.id.folder_more).performClick()
        assertEquals(View.VISIBLE, find<View>(activity, R.id.floating).visibility)
        // Back closes the menu first.
        activity.onBackPressed()
        assertEquals(View.GONE, find<View>(activity, R.id.floating).visibility)
        // select enters select mode and hides the tabs; the next back leaves select mode without a
        // toast.
        find<View>(activity, R.id.select).performClick()
        assertFalse(tabsShown(activity))
        activity.onBackPressed()
        assertTrue(tabsShown(activity))
        assertNull(ShadowToast.getLatestToast())
        // With nothing left to close, back shows the press-again-to-exit toast.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast())
    }
}
