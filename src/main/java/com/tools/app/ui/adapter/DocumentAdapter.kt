/*
 * Shows a grid of folders and files held as DocumentItem, keeping the full folder and file lists
 * apart from the list that is actually displayed. Data arrives through setData, which sorts both
 * lists and then rebuilds the shown list through filter, so shownItems is always derived from
 * folders, files, the stored comparator and the stored keyword. Binding resets each recycled cell,
 * draws it as a folder or a file, and wires two clicks to the DocumentActionListener. Selection
 * flags live on the items themselves, so selectAll and clearSelection change only what is
 * currently shown and then redraw every row.
 */
package com.tools.app.ui.adapter

import callback.DocumentActionListener
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DocumentGridItemBinding
import com.bjhytc.ai.flower.R
import com.bumptech.glide.Glide
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.formatSize
import com.tools.app.common.formatDate
import model.DocumentItem
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class DocumentAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<DocumentGridItemBinding>>() {
    /**
     * Displayed rows in order: folders then files when no keyword is set, and only matching files
     * otherwise; positions in onBindViewHolder index this list.
     */
    private val shownItems = ArrayList<DocumentItem>()
    private val folders = ArrayList<DocumentItem>()
    private val files = ArrayList<DocumentItem>()
    /**
     * Last comparator used; setData falls back to it when passed null, so the order survives a
     * data refresh.
     */
    private var comparator: Comparator<DocumentItem>? = null
    private var selectMode = false
    private var listener: DocumentActionListener? = null
    /**
     * Stored trimmed so that sort and setData can reapply the same filter later.
     */
    private var keyword = ""

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<DocumentGridItemBinding> {
        val binding = DocumentGridItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BaseViewHolderWithBinding(binding)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<DocumentGridItemBinding>,
        position: Int
    ) {
        val item = shownItems.get(position)
        val binding = holder.binding
        binding.name.text = item.file.name
        // Reset for a recycled view: only folders have the white background, only files a size.
        binding.icon.background = null
        binding.size.text = ""
        if (item.file.isDirectory) {
            binding.icon.setBackgroundColor(Color.WHITE)
            binding.checker.setImageResource(R.drawable.ic_folder_more)
            // In select mode a folder shows a disabled icon, and its checker click is ignored
            // below.
            if (selectMode) {
                binding.icon.setImageResource(R.drawable.ic_folder_disabled)
            } else {
                binding.icon.setImageResource(R.drawable.ic_folder)
            }
        } else {
            binding.checker.setImageResource(R.drawable.doc_radio_btn)
            // The size and icon load only when document is non-null; otherwise the image is cleared.
            item.document?.let {
                binding.size.text = formatSize(it.size)
                Glide.with(binding.icon).load(it.thumbnail).into(binding.icon)
            } ?: Glide.with(binding.icon).clear(binding.icon)
        }
        binding.time.text = formatDate(item.file.lastModified())
        binding.checker.isSelected = item.selected
        // A file flips its own flag before the listener runs, so the listener receives the new
        // state, while a folder outside select mode reports its unchanged flag. The checker's
        // on-screen position goes along with it, and the whole list is redrawn.
        binding.checker.setOnClickListener {
            if (item.file.isFile) {
                // 文件切换选中状态
                item.selected = !item.selected
            } else if (selectMode) {
                // 选择模式下，文件夹不响应点击
                return@setOnClickListener
            }
            val pos = IntArray(2)
            it.getLocationOnScreen(pos)
            listener?.onItemClick(item, item.selected, pos)
            notifyDataSetChanged()
        }
        // A tap anywhere on the cell is reported through onItemLongClick.
        binding.root.setOnClickListener {
            listener?.onItemLongClick(item)
        }
    }

    override fun getItemCount(): Int {
        return shownItems.size
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        notifyDataSetChanged()
    }

    /**
     * Both lists are copied, so later changes to the caller's lists do not reach the adapter.
     * Example: setData(a, b, null) after sort(byName) keeps sorting by name.
     */
    fun setData(
        folder: List<DocumentItem>,
        file: List<DocumentItem>,
        comparator: Comparator<DocumentItem>?
    ) {
        folders.clear()
        folders.addAll(folder)
        files.clear()
        files.addAll(file)
        sort(comparator ?: this.comparator)
    }

    fun setListener(listener: DocumentActionListener) {
        this.listener = listener
    }

    fun filter(keyword: String) {
        this.keyword = keyword.trim()
        shownItems.clear()
        // A blank or whitespace-only keyword restores the full list. Otherwise matching is a
        // case-sensitive substring test on file names only, so folders never appear in a filtered
        // result.
        if (TextUtils.isEmpty(this.keyword)) {
            shownItems.addAll(folders)
            shownItems.addAll(files)
        } else {
            files.forEach {
                val name = it.file.name
                if (name.contains(this.keyword)) {
                    shownItems.add(it)
                }
            }
        }
        notifyDataSetChanged()
    }

    fun sort(comparator: Comparator<DocumentItem>?) {
        this.comparator = comparator
        // A null comparator makes Collections.sort fall back to the items' natural ordering.
        Collections.sort(folders, comparator)
        Collections.sort(files, comparator)
        shownItems.clear()
        filter(keyword)
        notifyDataSetChanged()
    }

    fun clearSelection() {
        // Only shown items change, so while a keyword is active, hidden files keep their flags.
        shownItems.forEach {
            it.selected = false
        }
        notifyDataSetChanged()
    }

    fun selectAll() {
        shownItems.forEach {
            it.selected = true
        }
        notifyDataSetChanged()
    }
}
