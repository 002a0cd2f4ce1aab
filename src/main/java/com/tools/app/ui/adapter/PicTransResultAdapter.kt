/*
 * Lists image sources and shows each one as its original image, with the result image hidden on
 * every bind. It records which holder is bound at selectedPosition, which starts at the first row.
 * setImages replaces the whole list and redraws it.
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

class PicTransResultAdapter(private val context: Context? = null) : RecyclerView.Adapter<BaseViewHolderWithBinding<PicTransImageItemBinding>>() {
    private val images = ArrayList<String>()
    private var selectedHolder: BaseViewHolderWithBinding<PicTransImageItemBinding>? = null
    private var selectedPosition = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<PicTransImageItemBinding> {
        val binding = PicTransImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding<PicTransImageItemBinding>(binding)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<PicTransImageItemBinding>,
        position: Int
    ) {
        // Holders are kept out of the recycle pool, so each one stays tied to its position while
        // referenced, at the cost of inflating a new view per row.
        holder.setIsRecyclable(false)
        val binding = holder.binding
        binding.originalImage.loadImage(images.get(position))
        binding.resultImage.visibility = View.GONE
        // Only the holder most recently bound at the selected position is kept; binding any other
        // position leaves the reference unchanged.
        if (position == selectedPosition) {
            selectedHolder = holder
        }
    }

    override fun getItemCount(): Int {
        return images.size
    }

    fun setImages(images: java.util.ArrayList<String>) {
        this.images.clear()
        this.images.addAll(images)
        notifyDataSetChanged()
    }
}
