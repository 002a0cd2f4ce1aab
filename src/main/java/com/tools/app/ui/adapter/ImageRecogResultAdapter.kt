/*
 * Shows recognition results as a table. It has a header row, one row per result with a name, a
 * progress bar and the score to three decimals, and a last row with the description of the first
 * result. An empty list gives no rows at all, not even the header. Each branch sets the visibility
 * of every view because holders are recycled between the three row kinds.
 */
package com.tools.app.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemImageRecogGeneralResultBinding
import com.tools.app.base.BaseViewHolderWithBinding
import model.AnimalResult

class ImageRecogResultAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemImageRecogGeneralResultBinding>>() {

    private val items = arrayListOf<AnimalResult>()

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<ItemImageRecogGeneralResultBinding>, position: Int) {
        val binding = holder.binding
        if (position == 0) {
            binding.name.visibility = View.INVISIBLE
            binding.stage.visibility = View.INVISIBLE
            binding.value.visibility = View.INVISIBLE
            binding.desc.visibility = View.GONE
            binding.headerName.visibility = View.VISIBLE
            binding.headerValue.visibility = View.VISIBLE
        } else {
            // Position p maps to items[p - 1]. With 3 results, positions 1 to 3 are results and
            // position 4 gives i == 3, which falls to the description row.
            val i = position - 1
            if (i < items.size) {
                val result = items[i]
                // Falls back to label when name is null or empty.
                binding.name.text = if (TextUtils.isEmpty(result.name)) result.label else result.name
                // The score is scaled by 100 and truncated for the bar, so 0.8734 gives 87, and
                // the text reads "0.873" in the default locale's format.
                binding.stage.progress = (result.score * 100).toInt()
                binding.value.setText(String.format("%.3f", result.score))
                // A recycled holder may have shown the header or the description row.
                binding.name.visibility = View.VISIBLE
                binding.stage.visibility = View.VISIBLE
                binding.value.visibility = View.VISIBLE
                binding.desc.visibility = View.GONE
                binding.headerName.visibility = View.GONE
                binding.headerValue.visibility = View.GONE
            } else {
                binding.name.visibility = View.GONE
                binding.stage.visibility = View.GONE
                binding.value.visibility = View.GONE
                binding.desc.visibility = View.VISIBLE
                binding.headerName.visibility = View.GONE
                binding.headerValue.visibility = View.GONE
                // Only the first result's description is shown, after a leading newline.
                binding.desc.text = "\n" + items[0].info?.description
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<ItemImageRecogGeneralResultBinding> {
        return BaseViewHolderWithBinding(ItemImageRecogGeneralResultBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * The notify redraws the header and description rows as well as the result rows.
     */
    fun setItems(results: List<AnimalResult>) {
        items.clear()
        items.addAll(results)
        notifyDataSetChanged()
    }

    // header row, one row per result and a closing description row
    override fun getItemCount(): Int {
        return if (items.size == 0) 0 else items.size + 2
    }
}
