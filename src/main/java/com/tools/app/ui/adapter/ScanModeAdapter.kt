/*
 * Shows a row of scan modes, each with a title and icon from ScanItem, and marks the one at
 * selectedPosition with a selected title and a highlight background. Clicks are passed to an
 * OnItemClickListener along with the cell's root view and its position. The adapter never changes
 * selectedPosition itself, so the caller must set it and trigger a redraw to move the highlight.
 */
package com.tools.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ScanModeItemBinding
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.entity.ScanItem
import java.util.ArrayList

class ScanModeAdapter: RecyclerView.Adapter<BaseViewHolderWithBinding<ScanModeItemBinding>>() {
    private val items = ArrayList<ScanItem>()
    private var listener: OnItemClickListener? = null
    /**
     * Starts at 1, so the second item is highlighted at first; with fewer than two items, nothing
     * is highlighted.
     */
    var selectedPosition = 1
    private var selectedView: View? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<ScanModeItemBinding> {
        val itemBinding = ScanModeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding<ScanModeItemBinding>(itemBinding)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<ScanModeItemBinding>,
        position: Int
    ) {
        val item = items[position]
        val binding = holder.binding
        binding.title.text = item.title
        binding.icon.setImageResource(item.iconRes)
        binding.title.isSelected = position == selectedPosition
        if (position == selectedPosition) {
            selectedView = binding.root
            binding.icon.setBackgroundResource(R.drawable.bg_scan_item_sel)
        } else {
            // Resource 0 clears the background, which removes the highlight from a recycled cell.
            binding.icon.setBackgroundResource(0)
        }
        // The position is captured at bind time; it stays correct because setItems redraws all
        // rows.
        binding.root.setOnClickListener { v ->
            listener?.onItemClick(binding.root, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: List<ScanItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
