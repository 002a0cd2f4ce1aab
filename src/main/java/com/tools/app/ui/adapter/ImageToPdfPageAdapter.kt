package com.tools.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.binding.ImageToPdfPageBinding
import com.tools.app.base.BaseViewHolderWithBinding

class ImageToPdfPageAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<ImageToPdfPageBinding>>() {

    var watermark: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val pages = arrayListOf<ArrayList<String>>()

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<ImageToPdfPageBinding>, position: Int) {
        val binding = holder.binding
        val page = this.pages[position]
        // Each image is made visible again when its page has it, since a recycled holder may have
        // hidden it for an earlier page.
        if (page.size >= 2) {
            binding.secondImage.visibility = View.VISIBLE
            Glide.with(binding.secondImage).load(page[1]).into(binding.secondImage)
        } else {
            binding.secondImage.visibility = View.INVISIBLE
        }
        if (page.size >= 1) {
            binding.firstImage.visibility = View.VISIBLE
            Glide.with(binding.firstImage).load(page[0]).into(binding.firstImage)
        } else {
            binding.firstImage.visibility = View.INVISIBLE
        }
        binding.watermark.setWaterMark(watermark)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<ImageToPdfPageBinding> {
        return BaseViewHolderWithBinding(ImageToPdfPageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    // splits the images into pages of two
    fun setImages(uris: ArrayList<String>?) {
        // Null or empty input returns before clearing, so the previous pages stay shown; new pages
        // are announced with a notify.
        if (uris.isNullOrEmpty()) {
            return
        }
        pages.clear()
        val page = arrayListOf<String>()
        for (uri in uris) {
            // The third image starts a new page: five uris give pages of 2, 2 and 1.
            if (page.size == 2) {
                // A copy is stored because page is cleared and reused for the next pair.
                val cacheList = arrayListOf<String>().apply { addAll(page) }
                pages.add(cacheList)
                page.clear()
                page.add(uri)
            } else {
                page.add(uri)
            }
        }
        if (page.isNotEmpty()) {
            // The final partial or full page is added as is, not copied.
            pages.add(page)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return pages.size
    }
}
