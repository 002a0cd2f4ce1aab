/*
 * Lists folders with their name plus an item count, a date and a "more" button, using the same
 * DocumentItem model as the file list. allItems keeps the last list from updateList and
 * visibleItems what is shown. filter empties visibleItems for any non-blank keyword, and sort
 * orders both lists and keeps its comparator for later updates. setDisabled and setHideMore change
 * how every row is drawn and rebind all rows; disabled also stops the more button from reaching
 * the listener.
 */
package com.tools.app.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DocumentFolderItemBinding
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.FileUtils
import com.tools.app.common.formatDate
import model.DocumentItem
import callback.DocumentActionListener
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class FolderAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<DocumentFolderItemBinding>>() {

    private var keyword: String = ""
    private val visibleItems: MutableList<DocumentItem> = ArrayList()
    private val allItems: MutableList<DocumentItem> = ArrayList()
    private var hideMore = false
    private var listener: DocumentActionListener? = null
    private var comparator: Comparator<DocumentItem>? = null
    private var disabled: Boolean = false

    override fun getItemCount(): Int = visibleItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<DocumentFolderItemBinding> {
        val itemBinding = DocumentFolderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding(itemBinding)
    }

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<DocumentFolderItemBinding>, position: Int) {
        val item = visibleItems[position]
        with(holder.binding) {
            // FileUtils.countItems runs on every bind, and its result is formatted into the
            // R.string.count resource appended to the folder name.
            name.text = item.file.name + root.context.getString(R.string.count, FileUtils.countItems(item.file))
            // Folders offer no selection here, so the checker is hidden on each bind.
            checker.visibility = View.GONE
            if (disabled) {
                icon.setImageResource(R.drawable.ic_folder_disabled)
            } else {
                icon.setImageResource(R.drawable.ic_folder)
            }
            if (hideMore) {
                folderMore.visibility = View.GONE
            } else {
                folderMore.visibility = View.VISIBLE
                // While the button is shown, its listener is set again on each bind so it refers
                // to the item of this row.
                folderMore.setOnClickListener { onMoreClick(this, item, it) }
            }
            time.text = formatDate(item.file.lastModified())
            root.setOnClickListener { dispatchItemClick(item, it) }
        }
    }

    fun setListener(listener: DocumentActionListener) {
        this.listener = listener
    }

    fun deselectAll() {
        visibleItems.forEach { it.selected = false }
        notifyDataSetChanged()
    }

    /**
     * Disabled swaps every folder icon for the disabled one on the next bind; row taps still reach
     * onItemClick.
     */
    fun setDisabled(disabled: Boolean) {
        this.disabled = disabled;
        notifyDataSetChanged()
    }

    fun setHideMore(hideMore: Boolean) {
        this.hideMore = hideMore
        notifyDataSetChanged()
    }

    /**
     * As in the file list: the given comparator wins, else the stored one, else result's order is
     * kept. The current keyword is not applied again here.
     */
    fun updateList(result: List<DocumentItem>, comparator: Comparator<DocumentItem>? = null) {
        allItems.clear()
        visibleItems.clear()
        allItems.addAll(result)
        visibleItems.addAll(result)
        val comp = if (comparator == null) {
            this.comparator
        } else {
            comparator
        }
        sort(comp)
    }

    fun filter(keyword: String) {
        // Trimming makes a keyword of only spaces count as empty, so "  " still lists every
        // folder.
        this.keyword = keyword.trim()
        visibleItems.clear()
        // Folders are only listed while no keyword is set
        if (TextUtils.isEmpty(this.keyword)) {
            visibleItems.addAll(allItems)
        }

        notifyDataSetChanged()
    }

    /**
     * allItems is sorted too, so clearing a filter shows folders in the same order.
     */
    fun sort(comparator: Comparator<DocumentItem>?) {
        if (null != comparator) {
            this.comparator = comparator
            Collections.sort(visibleItems, comparator)
            Collections.sort(allItems, comparator)
        }
        notifyDataSetChanged()
    }

    private fun dispatchItemClick(item: DocumentItem, view: View) {
        listener?.onItemClick(item)
    }

    private fun onMoreClick(
        binding: DocumentFolderItemBinding,
        item: DocumentItem,
        v: View
    ) {
        if (disabled) {
            return
        }
        // getLocationOnScreen fills this with the button's x and y in screen pixels, which the
        // listener receives along with the item and its selected flag.
        val location = intArrayOf(0, 0)
        binding.folderMore.getLocationOnScreen(location)
        listener?.onMoreClick(item, item.selected, location)
    }
}
