/*
 * Provides exactly one row from SingleItemBinding with no per-position binding, so the layout
 * appears once as static content.
 */
package com.tools.app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleItemBinding
import com.tools.app.base.BaseViewHolderWithBinding

/**
 * 固定只显示一个item
 */
class SingleItemAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<SingleItemBinding>>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<SingleItemBinding> {
        val binding = SingleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding(binding)
    }

    /**
     * Nothing to bind: the row's content comes entirely from its layout.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<SingleItemBinding>,
        position: Int
    ) {}

    override fun getItemCount(): Int {
        return 1
    }
}
