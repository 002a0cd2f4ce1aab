/*
 * Lists document files with name, date, size, thumbnail and a selection checkbox, and supports
 * filtering by name, sorting and select-all. allItems holds every document from the last
 * updateList call and visibleItems the ones shown. filter rebuilds visibleItems from allItems, and
 * sort orders both lists with the same comparator, which is kept for later updateList calls. Taps
 * go to the DocumentActionListener set with setListener; before it is set they go nowhere.
 */
package com.tools.app.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DocumentFileItemBinding
import com.bumptech.glide.Glide
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.formatDate
import com.tools.app.common.formatSize
import model.DocumentItem
import callback.DocumentActionListener
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class FileListAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<DocumentFileItemBinding>>() {

    private var keyword = ""
    private val visibleItems: MutableList<DocumentItem> = ArrayList()
    private val allItems: MutableList<DocumentItem> = ArrayList()
    private var listener: DocumentActionListener? = null
    private var comparator: Comparator<DocumentItem>? = null

    override fun getItemCount(): Int = visibleItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<DocumentFileItemBinding> {
        val itemBinding = DocumentFileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding(itemBinding)
    }

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<DocumentFileItemBinding>, position: Int) {
        val item = visibleItems[position]
        with(holder.binding) {
            name.text = item.file.name
            checker.isSelected = item.selected
            time.text = formatDate(item.file.lastModified())
            // Size and thumbnail come from the document; without one, both are cleared so a
            // recycled row does not keep those of the item it showed before.
            item.document?.let { document ->
                size.text = formatSize(document.size)
                Glide.with(icon).load(document.thumbnail).into(icon)
            } ?: run {
                size.text = ""
                Glide.with(icon).clear(icon)
            }
            root.setOnClickListener { dispatchItemClick(item, it) }
            checker.setOnClickListener { toggleItemSelection(item, it) }
        }
    }

    fun setListener(listener: DocumentActionListener) {
        this.listener = listener
    }

    /**
     * Only the items shown now are cleared; those hidden by filter keep their selected flag.
     */
    fun deselectAll() {
        visibleItems.forEach { it.selected = false }
        notifyDataSetChanged()
    }

    /**
     * Like deselectAll, this touches only visibleItems, so a filtered view selects just the
     * matching documents.
     */
    fun selectAll() {
        visibleItems.forEach { it.selected = true }
        notifyDataSetChanged()
    }

    /**
     * Replaces both lists with result, then sorts with the given comparator or, when it is null,
     * the one kept from an earlier sort; if neither exists, result's order is kept. visibleItems
     * gets all of result here, so a keyword set earlier takes effect again only when filter is
     * next called.
     */
    fun updateList(result: List<DocumentItem>, comparator: Comparator<DocumentItem>?) {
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
        this.keyword = keyword
        visibleItems.clear()
        if (TextUtils.isEmpty(this.keyword)) {
            visibleItems.addAll(allItems)
        } else {
            // Matching is a case-sensitive substring test on the file name: keyword "doc" keeps
            // "mydoc.pdf" but not "Doc.pdf". Matches keep allItems' order, which sort keeps in
            // step with visibleItems.
            allItems.forEach { item: DocumentItem ->
                val name = item.file.name
                if (name.contains(this.keyword)) {
                    visibleItems.add(item)
                }
            }
        }
        notifyDataSetChanged()
    }

    fun sort(comparator: Comparator<DocumentItem>?) {
        if (null != comparator) {
            this.comparator = comparator
            Collections.sort(visibleItems, comparator)
            Collections.sort(allItems, this.comparator)
        }
        notifyDataSetChanged()
    }

    private fun toggleItemSelection(item: DocumentItem, view: View) {
        // The flag lives on the shared DocumentItem, which is the same object in allItems and
        // visibleItems, so it survives filtering.
        item.selected = !item.selected
        listener?.notifySelectionChanged(item, item.selected)
        notifyDataSetChanged()
    }

    private fun dispatchItemClick(item: DocumentItem, view: View) {
        listener?.onItemClick(item)
    }
}
