/*
 * Shows a list of tool tiles on the main screen, each with an icon, an optional hot badge and a
 * title. setItems replaces the tiles, and each tap is tracked and then routed by the item's type:
 * measuring goes through a permission step and an ARCore check, PDF goes to a listener, and every
 * other type opens the camera screen with that type.
 */
package com.tools.app.ui.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.EventTracker
import app.binding.HomeMoreItemBinding
import com.bjhytc.ai.flower.R
import com.google.ar.core.ArCoreApk
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.ArCoreChecker
import com.tools.app.entity.OcrHomeItem
import com.tools.app.ui.ARActivity
import com.tools.app.ui.MainActivity
import com.tools.app.ui.OcrCameraActivity
import com.tools.app.ui.dialog.UnsupportedDialog

class OcrMoreAdapter(val activity: MainActivity) : RecyclerView.Adapter<BaseViewHolderWithBinding<HomeMoreItemBinding>>() {
    private val items = mutableListOf<OcrHomeItem>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<HomeMoreItemBinding>, position: Int) {
        val item = items[position]
        holder.binding.apply {
            cover.setImageResource(item.icon)
            // The hot badge is shown only for these two icons; the view is set explicitly on every
            // bind so a badge never lingers from a previous item.
            when (item.icon) {
                R.drawable.ic_ocr_more0 -> hot.visibility = View.VISIBLE
                R.drawable.ic_ocr_more_measure -> hot.visibility = View.VISIBLE
                else -> hot.visibility = View.GONE
            }
            title.text = item.title
            root.setOnClickListener {
                // Every tap is recorded with the item's type before it is routed.
                EventTracker.track(item.type)
                if ("MEASURE" == item.type) {
                    activity.runAfterPermissions {
                        // AR is launched only when ARCore is supported and installed; otherwise a
                        // dialog shows the device model.
                        if (ArCoreChecker.checkAvailability() == ArCoreApk.Availability.SUPPORTED_INSTALLED) {
                            ARActivity.start(activity)
                        } else {
                            UnsupportedDialog(activity).showUnsupportedContent(Build.MODEL)
                        }
                    }
                } else if (item.type == "tp_pdf") {
                    // With no listener set, a PDF tap only records the event.
                    listener?.onPdfClick()
                } else {
                    OcrCameraActivity.start(activity, item.type)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<HomeMoreItemBinding> {
        val binding = HomeMoreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding(binding)
    }

    /**
     * The given list is copied, so later changes to the caller's list do not reach the adapter
     * until setItems is called again.
     */
    fun setItems(list: List<OcrHomeItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    interface OcrMorePdfListener {
        fun onPdfClick()
    }

    private var listener: OcrMorePdfListener? = null

    fun setListener(pdfListener: OcrMorePdfListener) {
        listener = pdfListener
    }
}
