package com.tools.app.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemGeneralResultBinding
import com.tools.app.base.BaseViewHolderWithBinding

class GeneralResultAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemGeneralResultBinding>>() {

    val items: MutableList<String> = arrayListOf()

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<ItemGeneralResultBinding>,
        position: Int
    ) {
        // Row 0 is the header showing fixed labels; row n shows items[n - 1] with index n,
        // counting from 1.
        val index = if (position == 0) "序号" else position
        val content = if (position == 0) "内容" else items[position - 1]
        val binding = holder.binding
        binding.indexText.text = index.toString()
        // drop the watcher of an earlier bind so it does not write into another line
        (binding.content.tag as? TextWatcher)?.let { binding.content.removeTextChangedListener(it) }
        binding.content.tag = null
        if (position == 0) {
            binding.headerContent.text = content
            binding.headerContent.visibility = View.VISIBLE
            binding.content.visibility = View.INVISIBLE
        } else {
            binding.headerContent.visibility = View.INVISIBLE
            binding.content.visibility = View.VISIBLE
            binding.content.setText(content)
            // The item index is captured at bind time; inserting or removing items without a
            // rebind would make edits land on the wrong line.
            val h = position - 1
            val watcher = object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val t = s.toString()
                    // Edits write straight into items, so reading items later gives the edited
                    // text.
                    items[h] = t
                }

            }
            binding.content.addTextChangedListener(watcher)
            binding.content.tag = watcher
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<ItemGeneralResultBinding> {
        return BaseViewHolderWithBinding(ItemGeneralResultBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun setItems(words: List<String>) {
        items.clear()
        items.addAll(words)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty list still shows the header.
        return items.size + 1
    }
}
