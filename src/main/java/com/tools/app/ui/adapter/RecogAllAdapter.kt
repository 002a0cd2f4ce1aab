/*
 * Shows the full list of recognition tools as cards with a rounded background image, a hot badge,
 * a name and a description. setItems replaces the cards, and each tap is tracked and then routed
 * by type: measuring checks permissions and ARCore support, counting opens its type chooser, PDF
 * goes to a listener, and any other type opens the camera screen with that type.
 */
package com.tools.app.ui.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.EventTracker
import app.binding.ItemRecogAllBinding
import com.bjhytc.ai.flower.R
import com.google.ar.core.ArCoreApk
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.ArCoreChecker
import com.tools.app.common.setRoundedCornersDp
import com.tools.app.entity.OcrHomeItem
import com.tools.app.ui.ARActivity
import com.tools.app.ui.ChooseCountTypeActivity
import com.tools.app.ui.MainActivity
import com.tools.app.ui.OcrCameraActivity
import com.tools.app.ui.dialog.UnsupportedDialog

class RecogAllAdapter(val activity: MainActivity) : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemRecogAllBinding>>() {
    private val items = mutableListOf<OcrHomeItem>()


    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<ItemRecogAllBinding>, position: Int) {
        val item = items[position]
        holder.binding.apply {
            // Corner rounding is applied before the item's image is set as the card's background.
            bg.setRoundedCornersDp(5f)

            bg.setBackgroundResource(item.icon)

            // Only the counting, AR and translation icons get the hot badge; every other icon
            // hides it, so a reused view never keeps a stale badge.
            when (item.icon) {
                R.drawable.ic_all_count -> {
                    hot.visibility = View.VISIBLE
                }
                R.drawable.ic_all_ar -> {
                    hot.visibility = View.VISIBLE
                }
                R.drawable.ic_all_trans -> {
                    hot.visibility = View.VISIBLE
                }
                else -> {
                    hot.visibility = View.GONE
                }
            }
            name.text = item.title
            desc.text = item.desc
            root.setOnClickListener {
                // Every tap is recorded with the item's type before it is routed.
                EventTracker.track(item.type)
                if ("MEASURE" == item.type) {
                    activity.runAfterPermissions {
                        // AR is started only when ARCore reports supported and installed; any
                        // other result shows a dialog naming the device model.
                        if (ArCoreChecker.checkAvailability() == ArCoreApk.Availability.SUPPORTED_INSTALLED) {
                            ARActivity.start(activity)
                        } else {
                            UnsupportedDialog(activity).showUnsupportedContent(Build.MODEL)
                        }
                    }
                } else if ("SCAN_COUNT" == item.type) {
                    ChooseCountTypeActivity.start(activity)
                } else if (item.type == "tp_pdf") {
                    // With no listener set, a PDF tap only records the event.
                    listener?.onPdfClick()
                } else {
                    OcrCameraActivity.start(activity, item.type)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<ItemRecogAllBinding> {
        val binding = ItemRecogAllBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding(binding)
    }

    /**
     * The given list is copied and every card is rebound.
     */
    fun setItems(list: List<OcrHomeItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    interface RecogAllPdfListener {
        fun onPdfClick()
    }

    private var listener: RecogAllPdfListener? = null
}
