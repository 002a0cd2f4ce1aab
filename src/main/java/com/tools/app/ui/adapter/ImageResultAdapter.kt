/*
 * Shows pairs of original and result images by position; tapping a row toggles its result image so
 * it can be compared with the original. setResults fills both lists, and translations decides the
 * row count, so originals must be at least as long. setSelectedPosition marks a row,
 * onBindViewHolder remembers the holder bound at that position, and refreshSelected toggles that
 * holder's result image from outside.
 */
package com.tools.app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PicTransImageItemBinding
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.loadImage
import java.util.ArrayList

class ImageResultAdapter(private val context: Context? = null) : RecyclerView.Adapter<BaseViewHolderWithBinding<PicTransImageItemBinding>>() {
    private val originals = ArrayList<String>()
    private val translations = ArrayList<String>()

    private var selectedPosition: Int = 0
    private var selectedHolder: BaseViewHolderWithBinding<PicTransImageItemBinding>? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<PicTransImageItemBinding> {
        val binding = PicTransImageItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return BaseViewHolderWithBinding(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<PicTransImageItemBinding>, position: Int) {
        // Holders are never reused, so a toggled visibility stays with its row and selectedHolder
        // keeps pointing at the row it was bound for.
        holder.setIsRecyclable(false);
        with(holder.binding) {
            originalImage.loadImage(originals[position])
            resultImage.loadImage(translations[position])
            root.setOnClickListener { onImageClick(this, it) }
            if (position == selectedPosition) {
                selectedHolder = holder
            }
        }
    }

    override fun getItemCount(): Int = translations.size

    fun setResults(original: ArrayList<String>, translation: ArrayList<String>) {
        originals.clear()
        translations.clear()
        originals.addAll(original)
        translations.addAll(translation)
        notifyDataSetChanged()
    }

    fun refreshSelected() {
        selectedHolder?.let { toggleImageVisibility(it.binding) }
    }

    private fun toggleImageVisibility(binding: PicTransImageItemBinding) {
        if (binding.resultImage.visibility == View.VISIBLE) {
            binding.resultImage.visibility = View.GONE
        } else {
            binding.resultImage.visibility = View.VISIBLE
        }
    }

    private fun onImageClick(
        binding: PicTransImageItemBinding,
        v: View
    ) {
        toggleImageVisibility(binding)
    }

    /**
     * This only stores the index; selectedHolder changes when that position is next bound, so call
     * it before the rows are bound.
     */
    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
    }
}
