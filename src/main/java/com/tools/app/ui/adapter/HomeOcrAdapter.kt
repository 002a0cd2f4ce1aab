/*
 * Renders one home-screen row of tool entries, and each entry starts a different activity from the
 * hosting MainActivity. Most entries first record an event with EventTracker under the same tag
 * string that is then passed to the camera activity, so tracking and the launched mode stay in
 * step. The AR entry instead checks ARCore availability at click time. The viewCount constructor
 * value decides whether the count and AR entries are hidden.
 */
package com.tools.app.ui.adapter

import analytics.EventTracker
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomeOcrItemBinding
import com.google.ar.core.ArCoreApk
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.ArCoreChecker
import com.tools.app.common.canShowTrialPrompt
import com.tools.app.common.DOC_CONVERT
import com.tools.app.ui.ARActivity
import com.tools.app.ui.ChooseCountTypeActivity
import com.tools.app.ui.MainActivity
import com.tools.app.ui.OcrCameraActivity
import com.tools.app.ui.ScanCameraActivity
import com.tools.app.ui.dialog.UnsupportedDialog

/**
 * viewCount defaults to 6; only the value 4 changes the layout, by hiding two entries.
 */
class HomeOcrAdapter(private val activity: MainActivity,private val viewCount:Int = 6) :
    RecyclerView.Adapter<BaseViewHolderWithBinding<HomeOcrItemBinding>>() {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<HomeOcrItemBinding> {
        val binding = HomeOcrItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding(binding)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<HomeOcrItemBinding>,
        position: Int
    ) {
        val binding = holder.binding
        // The hot-badge animation plays once (repeatCount 0) from the bundled assets only when
        // canShowTrialPrompt allows it; otherwise it is removed from the layout.
        if (canShowTrialPrompt()) {
            binding.lottie.visibility = View.VISIBLE
            binding.lottie.imageAssetsFolder = "home_hot_lottie/images"
            binding.lottie.setAnimation("home_hot_lottie/data.json")
            binding.lottie.repeatCount = 0
            binding.lottie.playAnimation()
        } else {
            binding.lottie.visibility = View.GONE
        }
        binding.ocrText.setOnClickListener {
            EventTracker.track("wz")
            OcrCameraActivity.start(activity, "wz")
        }
        binding.ocrPdf.setOnClickListener {
            EventTracker.track("pdf")
            OcrCameraActivity.start(activity, "pdf")
        }
        binding.docConvert.setOnClickListener {
            EventTracker.track(DOC_CONVERT)
            OcrCameraActivity.start(activity, DOC_CONVERT)
        }
        binding.scan.setOnClickListener {
            EventTracker.track("zjsm")
            ScanCameraActivity.start(activity)
        }
        binding.ar.setOnClickListener {
            // Only SUPPORTED_INSTALLED opens ARActivity. Every other availability, including
            // supported but not installed, shows the unsupported dialog with the device model.
            if (ArCoreChecker.checkAvailability() == ArCoreApk.Availability.SUPPORTED_INSTALLED) {
                ARActivity.start(activity)
            } else {
                UnsupportedDialog(activity).showUnsupportedContent(Build.MODEL)
            }
        }
        // Records its own event name but opens the count-type chooser without passing a tag.
        binding.ocrCount.setOnClickListener {
            EventTracker.track("SCAN_COUNT")
            ChooseCountTypeActivity.start(activity)
        }
        if (viewCount == 4) {
            binding.ocrCount.visibility = View.GONE
            binding.ar.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return 1
    }
}
