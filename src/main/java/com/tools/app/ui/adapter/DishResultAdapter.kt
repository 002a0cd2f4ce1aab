/*
 * Displays dish recognition results as a table in one RecyclerView list: row 0 holds fixed header
 * labels, rows 1 to n hold one dish each, and the row after them holds the first dish's
 * description. setDishes replaces the backing list and redraws all rows. getItemCount derives the
 * row count from that list, so onBindViewHolder maps each position back to a dish index by
 * subtracting one.
 */
package com.tools.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tools.app.base.BaseViewHolderWithBinding
import databinding.ItemImageRecogDishResultBinding
import model.DishResult

class DishResultAdapter :
    RecyclerView.Adapter<BaseViewHolderWithBinding<ItemImageRecogDishResultBinding>>() {

    /**
     * Owned by the adapter; only setDishes changes it, and each change is followed by a full
     * refresh.
     */
    private val dishes = arrayListOf<DishResult>()

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<ItemImageRecogDishResultBinding>, position: Int
    ) {
        val binding = holder.binding
        // A recycled holder may have shown the description row.
        binding.name.visibility = View.VISIBLE
        binding.calorie.visibility = View.VISIBLE
        binding.value.visibility = View.VISIBLE
        binding.desc.visibility = View.GONE
        if (position == 0) {
            binding.name.text = "名称"
            binding.value.text = "置信度"
            binding.calorie.text = "卡路里"
        } else if (position - 1 < dishes.size) {
            val d = dishes[position - 1]
            binding.name.text = d.name
            // Confidence is shown with three decimals, e.g. 0.87654 becomes 0.877.
            binding.value.text = "%.3f".format(d.value)
            binding.calorie.text = d.calorie + "大卡/100g"
        } else {
            // The row after the last dish shows the description of the first dish
            binding.name.visibility = View.GONE
            binding.calorie.visibility = View.GONE
            binding.value.visibility = View.GONE
            binding.desc.visibility = View.VISIBLE
            binding.desc.text = "\n" + dishes[0].detail?.description
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolderWithBinding<ItemImageRecogDishResultBinding> {
        val binding = ItemImageRecogDishResultBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BaseViewHolderWithBinding(binding)
    }

    fun setDishes(list: List<DishResult>) {
        dishes.clear()
        dishes.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // An empty list yields no rows, so neither the header nor the description row, which reads
        // dishes[0], is ever bound.
        if (dishes.size == 0) return 0
        // One header row plus one description row
        return dishes.size + 1 + 1
    }
}
