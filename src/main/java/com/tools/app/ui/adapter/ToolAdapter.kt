/*
 * Shows one tool row inside MainActivity. Tapping anywhere on it records the "tysb" event and
 * opens the OCR camera with that same tag, so the tracked event and the opened mode always match.
 */
package com.tools.app.ui.adapter

import analytics.EventTracker
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.ToolItemBinding
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.ui.MainActivity
import com.tools.app.ui.OcrCameraActivity

class ToolAdapter(
    private val activity: MainActivity
) : RecyclerView.Adapter<BaseViewHolderWithBinding<ToolItemBinding>>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<ToolItemBinding> {
        val binding = ToolItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolderWithBinding(binding)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<ToolItemBinding>,
        position: Int
    ) {
        holder.binding.root.setOnClickListener {
            EventTracker.track("tysb")
            OcrCameraActivity.start(activity,"tysb")
        }
    }

    /**
     * Fixed at one row, since the adapter holds no data.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
