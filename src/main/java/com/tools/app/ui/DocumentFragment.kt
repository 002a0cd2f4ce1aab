/*
 * Documents tab browsing the store's folder tree from `store.root`. `refresh` re-reads the current
 * folder, pairs each file with its stored document, feeds all three adapters with the current sort
 * order, then reapplies the search text and rebuilds the path label. List mode stacks the folder
 * and file adapters; grid mode uses one combined adapter. Selection state lives on the file items,
 * so select mode, the count label, select-all, delete and move all read `files`. Back presses
 * close the folder menu first, then leave select mode, then go up one folder.
 */
package com.tools.app.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.DocumentActionListener
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseFragment
import com.tools.app.common.ChannelEvents
import com.tools.app.common.CommonEvents
import com.tools.app.common.askName
import com.tools.app.common.positionFloatingView
import com.tools.app.db.DocumentStore
import com.tools.app.flowbus.post
import com.tools.app.ui.adapter.DocumentAdapter
import com.tools.app.ui.adapter.FileListAdapter
import com.tools.app.ui.adapter.FolderAdapter
import model.DocumentItem
import widget.MessageDialog
import java.io.File

/**
 * 文档标签：文档目录下的文件夹和保存的结果，列表（文件夹、文件两段）或宫格显示；
 * 搜索、排序、新建文件夹、文件夹菜单；多选时隐藏底部标签，可全选、删除、移动
 */
class DocumentFragment : BaseFragment(), DocumentActionListener {
    /**
     * The layout's root must be a `FrameLayout`, or the cast in `onViewCreated` fails.
     */
    private lateinit var root: FrameLayout
    /**
     * Lazy because `requireContext` only works once the fragment is attached.
     */
    private val store by lazy { DocumentStore.get(requireContext()) }
    /**
     * Current folder; it starts at `store.root` and is never above it.
     */
    private lateinit var dir: File
    /**
     * Only the current folder's files; folders are never selectable, so they are not kept here.
     */
    private val files = ArrayList<DocumentItem>()
    private val folderAdapter = FolderAdapter()
    private val fileAdapter = FileListAdapter()
    private val documentAdapter = DocumentAdapter()
    /**
     * One comparator is shared by all three adapters so both layouts sort the same way.
     */
    private var comparator = byTime
    /**
     * Kept so `refresh` can reapply the search to freshly built items.
     */
    private var keyword = ""
    private var selectMode = false
    private var grid = false
    /**
     * The folder whose menu was last opened; rename and delete act on it.
     */
    private var menuFolder: DocumentItem? = null

    /**
     * 移动完成后退出多选并刷新
     */
    private val moveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A cancelled move keeps the selection and select mode.
        if (it.resultCode == Activity.RESULT_OK) {
            setSelectMode(false)
            refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_document, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        root = view as FrameLayout
        // Each new view starts at the root folder.
        dir = store.root
        // All three adapters report clicks and selection back to this fragment.
        folderAdapter.setListener(this)
        fileAdapter.setListener(this)
        documentAdapter.setListener(this)
        setLayout()
        find<EditText>(R.id.search).doAfterTextChanged { filter(it.toString()) }
        find<TextView>(R.id.sort).setOnClickListener { toggleSort(it as TextView) }
        find<View>(R.id.view_mode).setOnClickListener {
            grid = !grid
            setLayout()
        }
        find<View>(R.id.create_folder).setOnClickListener {
            requireContext().askName(getString(R.string.doc_new_folder)) {
                // The new folder is created inside the current folder.
                File(dir, it).mkdirs()
                refresh()
            }
        }
        find<View>(R.id.select).setOnClickListener { setSelectMode(true) }
        find<View>(R.id.cancel).setOnClickListener { setSelectMode(false) }
        find<View>(R.id.select_all).setOnClickListener { toggleSelectAll() }
        find<View>(R.id.delete).setOnClickListener { deleteSelected() }
        find<View>(R.id.move).setOnClickListener {
            // Only selected files are moved; folders cannot be selected.
            val paths = ArrayList(selected().map { it.file.path })
            // With nothing selected, the move screen is not opened.
            if (paths.isNotEmpty()) moveLauncher.launch(DocumentMoveActivity.intent(requireContext(), paths))
        }
        find<View>(R.id.rename).setOnClickListener { renameFolder() }
        find<View>(R.id.delete_folder).setOnClickListener { deleteFolder() }
    }

    override fun onBecomeVisible() {
        // Skipped in select mode, because rebuilding the items would lose the selection.
        if (!selectMode) refresh()
    }

    /**
     * true when the tab consumed the back press.
     */
    fun handleBackPressed(): Boolean {
        // Before the view exists there is nothing to handle.
        if (view == null) return false
        val floating = find<View>(R.id.floating)
        when {
            floating.visibility == View.VISIBLE -> floating.visibility = View.GONE
            selectMode -> setSelectMode(false)
            dir != store.root -> {
                // Safe to unwrap because `dir` differs from the root, so it is below it.
                dir = dir.parentFile!!
                refresh()
            }
            else -> return false
        }
        return true
    }

    // 列表里点行：进入文件夹或打开保存的结果；宫格里点格子也到这里
    override fun onItemClick(item: DocumentItem) {
        // In select mode, taps are ignored here; selection changes arrive through the adapters.
        if (selectMode) return
        if (item.file.isDirectory) {
            dir = item.file
            refresh()
        } else {
            // A file with no stored document does nothing.
            item.document?.let {
                // 图片转 PDF、证件扫描存的是 PDF，回到 PDF 结果页
                if (it.path.endsWith(".pdf")) ImageToPdfResultActivity.start(requireContext(), it.type, it.title ?: "", it.images)
                else GeneralResultActivity.open(requireContext(), it)
            }
        }
    }

    override fun onItemLongClick(item: DocumentItem) = onItemClick(item)

    // 宫格的角标：文件夹弹出菜单，文件切换选中
    override fun onItemClick(item: DocumentItem, selected: Boolean, position: IntArray) {
        if (item.file.isDirectory) showFolderMenu(item, position) else notifySelectionChanged(item, selected)
    }

    override fun notifySelectionChanged(item: DocumentItem, selected: Boolean) {
        // The first selection enters select mode; later ones only update the count.
        if (selectMode) updateCount() else setSelectMode(true)
    }

    override fun onMoreClick(item: DocumentItem, selected: Boolean, position: IntArray) = showFolderMenu(item, position)

    private fun <T : View> find(id: Int): T = root.findViewById(id)

    private fun setLayout() {
        val list = find<RecyclerView>(R.id.recycler_view)
        // Grid uses the single combined adapter in three columns; list shows folders first, then
        // files.
        if (grid) {
            list.layoutManager = GridLayoutManager(requireContext(), 3)
            list.adapter = documentAdapter
        } else {
            list.layoutManager = LinearLayoutManager(requireContext())
            list.adapter = ConcatAdapter(folderAdapter, fileAdapter)
        }
        // The button names the other mode, the one it switches to.
        find<TextView>(R.id.view_mode).setText(if (grid) R.string.doc_view_list else R.string.doc_view_grid)
    }

    private fun refresh() {
        find<View>(R.id.floating).visibility = View.GONE
        // A folder that cannot be listed gives an empty result instead of null.
        val children = dir.listFiles().orEmpty()
        val folders = children.filter { it.isDirectory }.map { DocumentItem(it) }
        files.clear()
        // Each file is matched to its stored document by path; that document may be missing.
        children.filter { it.isFile }.mapTo(files) { DocumentItem(it, store.find(it.path)) }
        folderAdapter.updateList(folders, comparator)
        fileAdapter.updateList(files, comparator)
        documentAdapter.setData(folders, files, comparator)
        // Reapplies the current search to the new items.
        filter(keyword)
        // Walks up from the current folder and stops before the root. For root/a/b this gives b
        // then a, which are reversed and put after the "all" label.
        val levels = generateSequence(dir) { it.parentFile }.takeWhile { it != store.root }.map { it.name }
        find<TextView>(R.id.path).text = (listOf(getString(R.string.doc_all)) + levels.toList().reversed()).joinToString(" > ")
    }

    private fun filter(keyword: String) {
        this.keyword = keyword
        folderAdapter.filter(keyword)
        fileAdapter.filter(keyword)
        documentAdapter.filter(keyword)
    }

    private fun toggleSort(view: TextView) {
        // Switches between newest-first and by-name order.
        comparator = if (comparator == byTime) byName else byTime
        view.setText(if (comparator == byTime) R.string.doc_sort_time else R.string.doc_sort_name)
        folderAdapter.sort(comparator)
        fileAdapter.sort(comparator)
        documentAdapter.sort(comparator)
    }

    private fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        // The flow-bus event tells other observers which mode the tab is in.
        post(if (selectMode) CommonEvents else ChannelEvents)
        find<View>(R.id.top_bar).visibility = if (selectMode) View.GONE else View.VISIBLE
        find<View>(R.id.select_bar).visibility = if (selectMode) View.VISIBLE else View.GONE
        find<View>(R.id.select_footer).visibility = if (selectMode) View.VISIBLE else View.GONE
        find<View>(R.id.floating).visibility = View.GONE
        // Folders cannot be opened while selecting.
        folderAdapter.setDisabled(selectMode)
        documentAdapter.setSelectMode(selectMode)
        // Leaving select mode clears the selection in both file adapters.
        if (!selectMode) {
            fileAdapter.deselectAll()
            documentAdapter.clearSelection()
        }
        updateCount()
    }

    private fun selected() = files.filter { it.selected }

    private fun updateCount() {
        find<TextView>(R.id.selected_count).text = getString(R.string.doc_selected, selected().size)
        // An empty folder never counts as all selected.
        val all = files.isNotEmpty() && files.all { it.selected }
        find<TextView>(R.id.select_all).setText(if (all) R.string.doc_select_none else R.string.doc_select_all)
    }

    private fun toggleSelectAll() {
        if (files.isNotEmpty() && files.all { it.selected }) {
            fileAdapter.deselectAll()
            documentAdapter.clearSelection()
        } else {
            fileAdapter.selectAll()
            documentAdapter.selectAll()
        }
        updateCount()
    }

    private fun deleteSelected() {
        val items = selected()
        // No dialog is shown when nothing is selected.
        if (items.isEmpty()) return
        MessageDialog(requireContext())
            .addMessage(getString(R.string.doc_delete_tip, items.size))
            .setPositiveButton(getString(R.string.common_confirm)) {
                // Items are deleted through the store one by one, then select mode ends.
                items.forEach { store.delete(it.file) }
                setSelectMode(false)
                refresh()
            }
            .setCancel(getString(R.string.common_cancel))
            .show()
    }

    /**
     * 文件夹菜单显示在被点位置旁
     */
    private fun showFolderMenu(item: DocumentItem, position: IntArray) {
        menuFolder = item
        find<View>(R.id.floating).visibility = View.VISIBLE
        // Places the floating menu at the tapped position within the root view.
        positionFloatingView(root, position)
    }

    private fun renameFolder() {
        // The menu is hidden before the name dialog opens.
        val folder = menuFolder?.file ?: return
        find<View>(R.id.floating).visibility = View.GONE
        requireContext().askName(getString(R.string.doc_rename), folder.name) {
            // The renamed folder stays in the current folder under the new name.
            store.move(folder, File(dir, it))
            refresh()
        }
    }

    private fun deleteFolder() {
        val folder = menuFolder?.file ?: return
        find<View>(R.id.floating).visibility = View.GONE
        MessageDialog(requireContext())
            .addMessage(getString(R.string.doc_delete_folder_tip, folder.name))
            .setPositiveButton(getString(R.string.common_confirm)) {
                store.delete(folder)
                refresh()
            }
            .setCancel(getString(R.string.common_cancel))
            .show()
    }

    companion object {
        /**
         * Newest first by modification time.
         */
        private val byTime = compareByDescending<DocumentItem> { it.file.lastModified() }
        /**
         * Plain string order, so uppercase names sort before lowercase ones.
         */
        private val byName = compareBy<DocumentItem> { it.file.name }
    }
}
