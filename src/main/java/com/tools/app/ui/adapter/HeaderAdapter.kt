/*
 * Supplies the single fixed header row of the main screen: an entry that records an event and
 * opens OcrCameraActivity, and an animation shown only when canShowTrialPrompt allows it.
 */
package com.tools.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.ItemOcrAllHeaderBinding
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.setRoundedCornersDp
import com.tools.app.common.canShowTrialPrompt
import com.tools.app.ui.MainActivity
import com.tools.app.ui.OcrCameraActivity
import analytics.EventTracker

class HeaderAdapter(
    private val activity: MainActivity,
) : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemOcrAllHeaderBinding>>() {

    override fun getItemCount(): Int = 1  // 只要一个条目

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<ItemOcrAllHeaderBinding> {
        val binding = ItemOcrAllHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding(binding)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<ItemOcrAllHeaderBinding>,
        position: Int
    ) {
        with(holder.binding) {
            // This is checked on every bind, so the animation appears or hides as
            // canShowTrialPrompt changes once the row is bound again; with repeatCount 0 it plays
            // through one time.
            if (canShowTrialPrompt()) {
                lottie.visibility = View.VISIBLE
                lottie.imageAssetsFolder = "home_hot_lottie/images"
                lottie.setAnimation("home_hot_lottie/data.json")
                lottie.repeatCount = 0
                lottie.playAnimation()
            } else {
                lottie.visibility = View.GONE
            }
            holder.binding.ocr.setRoundedCornersDp(15f)
            holder.binding.ocr.setOnClickListener {
                // The same code serves as the tracked event name and as the type passed to the
                // camera.
                EventTracker.track("tysb")
                OcrCameraActivity.start(activity, "tysb")
            }
        }
    }
}
