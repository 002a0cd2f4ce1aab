/*
 * Pages through a list of image sources, loading each one with Glide into the page's photo view
 * when that page is bound. The list is replaced as a whole through setImages, which redraws every
 * page.
 */
package com.tools.app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImagePagerItemBinding
import com.bumptech.glide.Glide
import com.tools.app.base.BaseViewHolderWithBinding
import java.util.ArrayList

class ImagePagerAdapter(private val context: Context) :
    RecyclerView.Adapter<BaseViewHolderWithBinding<ImagePagerItemBinding>>() {
    
    /**
     * Owned copy of the caller's list; setImages clears and refills it, so later changes to the
     * argument are not seen here.
     */
    private var images = ArrayList<String>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<ImagePagerItemBinding> {
        val binding = ImagePagerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding(binding)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<ImagePagerItemBinding>,
        position: Int
    ) {
        val binding = holder.binding
        // The string is handed to Glide as-is, so any source form Glide accepts works as an entry.
        Glide.with(binding.photoView).load(images[position]).into(binding.photoView)
    }

    override fun getItemCount(): Int {
        return images.size
    }
    
    fun setImages(value: ArrayList<String>) {
        images.clear()
        images.addAll(value)
        notifyDataSetChanged()
    }
}
