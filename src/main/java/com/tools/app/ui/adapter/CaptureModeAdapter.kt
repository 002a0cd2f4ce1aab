/*
 * Lists capture modes as text rows built from string resource ids and marks the row at
 * selectedPosition as selected. Clicks go to the listener with the row view and position. The
 * adapter never changes selectedPosition itself, so the caller sets it and rebinds.
 */
package com.tools.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCaptureModeBinding
import com.tools.app.base.BaseViewHolderWithBinding

class CaptureModeAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemCaptureModeBinding>>() {

    private val items = arrayListOf<Int>()
    /**
     * Not range-checked; a value outside the list leaves no row selected.
     */
    var selectedPosition: Int = 0
    var selectedView: View? = null
        private set
    var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<ItemCaptureModeBinding>, position: Int) {
        val text = items[position]
        val binding = holder.binding
        binding.mode.setText(text)
        binding.mode.isSelected = position == selectedPosition
        if (position == selectedPosition) {
            // Keeps the root of the last bound selected row; it is not cleared when other rows
            // bind.
            selectedView = binding.root
        }
        binding.root.setOnClickListener {
            listener?.onItemClick(binding.root, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<ItemCaptureModeBinding> {
        return BaseViewHolderWithBinding(ItemCaptureModeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun setItems(modes: List<Int>) {
        items.clear()
        items.addAll(modes)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
