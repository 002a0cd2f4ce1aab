/*
 * Shows editable text lines as a table whose first row is a fixed header. Adapter position p maps
 * to items[p - 1], and the count is one more than the list size. Edits flow back into items
 * through a TextWatcher attached on each bind, so reading items later gives the edited text. Each
 * holder keeps its current watcher in the input's tag, which lets the next bind remove it before a
 * new one is attached.
 */
package com.tools.app.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.GeneralResultItemBinding
import com.tools.app.base.BaseViewHolderWithBinding

class GeneralResultAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<GeneralResultItemBinding>>() {

    /**
     * Public and mutable; callers read the edited lines from here.
     */
    val items: MutableList<String> = arrayListOf()

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<GeneralResultItemBinding>,
        position: Int
    ) {
        // Row 0 shows header labels. Other rows show their position as a 1-based number, so
        // position 3 shows "3" with the text of items[2].
        val index = if (position == 0) "序号" else position
        val content = if (position == 0) "内容" else items[position - 1]
        val binding = holder.binding
        binding.indexText.text = index.toString()
        // drop the watcher of an earlier bind so it does not write into another line
        (binding.contentInput.tag as? TextWatcher)?.let { binding.contentInput.removeTextChangedListener(it) }
        binding.contentInput.tag = null
        if (position == 0) {
            binding.headerText.text = content
            binding.headerText.visibility = View.VISIBLE
            // INVISIBLE keeps the input's space in the layout while the header text shows.
            binding.contentInput.visibility = View.INVISIBLE
        } else {
            binding.headerText.visibility = View.INVISIBLE
            binding.contentInput.visibility = View.VISIBLE
            // Set before the new watcher is added, so filling the field does not write back into
            // items.
            binding.contentInput.setText(content)
            // Fixed at bind time, so the watcher writes to the line this bind showed.
            val itemIndex = position - 1
            val watcher = object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    items[itemIndex] = s.toString()
                }

            }
            binding.contentInput.addTextChangedListener(watcher)
            binding.contentInput.tag = watcher
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<GeneralResultItemBinding> {
        return BaseViewHolderWithBinding(GeneralResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Replaces all lines and redraws; the header row stays in place.
     */
    fun setItems(words: List<String>) {
        items.clear()
        items.addAll(words)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size + 1
    }
}
