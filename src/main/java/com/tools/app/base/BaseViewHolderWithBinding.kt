package com.tools.app.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Holder that keeps its binding; block runs once on the binding when the holder is created.
 */
open class BaseViewHolderWithBinding<VB : ViewBinding>(val binding: VB, block: ((VB) -> Unit)? = null) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        // Runs once per holder, not on each bind.
        block?.invoke(binding)
    }
}
