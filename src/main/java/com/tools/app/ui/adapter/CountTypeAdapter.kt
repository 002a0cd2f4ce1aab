/*
 * Shows a fixed, grouped menu of counting types in a RecyclerView: three header rows, each
 * followed by its entries, all built once in items. getItemViewType reads the type stored in each
 * CountItem, onCreateViewHolder inflates a title or an entry layout for that type, and
 * onBindViewHolder binds the matching holder. Tapping an entry looks up its text resource in
 * CountTypeTable.titleResIds and opens OcrCameraActivity with the type code at the same index in
 * CountTypeTable.typeCodes, so both tables must stay in the same order.
 */
package com.tools.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCountTitleBinding
import app.binding.ItemCountTypeBinding
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.factory.CountTypeTable
import com.tools.app.ui.OcrCameraActivity

class CountTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are view-type constants that getItemViewType returns straight from CountItem.type;
     * onCreateViewHolder treats any value other than headerType as an entry.
     */
    private val headerType = 0
    private val itemType = 1

    /**
     * Order here is display order: each header row is followed by its entries, giving 8, 4 and 5
     * entries under the three headers, 20 rows in all. Header rows leave drawableRes at 0.
     */
    private val items = arrayListOf<CountItem>(
        //0
        CountItem(headerType, R.string.title_count_0),
        CountItem(itemType, R.string.title_count_type_0_1, drawableRes = R.drawable.ic_count_0_1),
        CountItem(itemType, R.string.title_count_type_0_2, drawableRes = R.drawable.ic_count_0_2),
        CountItem(itemType, R.string.title_count_type_0_3, drawableRes = R.drawable.ic_count_0_3),
        CountItem(itemType, R.string.title_count_type_0_4, drawableRes = R.drawable.ic_count_0_4),
        CountItem(itemType, R.string.title_count_type_0_5, drawableRes = R.drawable.ic_count_0_5),
        CountItem(itemType, R.string.title_count_type_0_6, drawableRes = R.drawable.ic_count_0_6),
        CountItem(itemType, R.string.title_count_type_0_7, drawableRes = R.drawable.ic_count_0_7),
        CountItem(itemType, R.string.title_count_type_0_8, drawableRes = R.drawable.ic_count_0_8),
        //1
        CountItem(headerType, R.string.title_count_1),
        CountItem(itemType, R.string.title_count_type_1_1, drawableRes = R.drawable.ic_count_1_1),
        CountItem(itemType, R.string.title_count_type_1_2, drawableRes = R.drawable.ic_count_1_2),
        CountItem(itemType, R.string.title_count_type_1_3, drawableRes = R.drawable.ic_count_1_3),
        CountItem(itemType, R.string.title_count_type_1_4, drawableRes = R.drawable.ic_count_1_4),
        //2
        CountItem(headerType, R.string.title_count_2),
        CountItem(itemType, R.string.title_count_type_2_1, drawableRes = R.drawable.ic_count_2_1),
        CountItem(itemType, R.string.title_count_type_2_2, drawableRes = R.drawable.ic_count_2_2),
        CountItem(itemType, R.string.title_count_type_2_3, drawableRes = R.drawable.ic_count_2_3),
        CountItem(itemType, R.string.title_count_type_2_4, drawableRes = R.drawable.ic_count_2_4),
        CountItem(itemType, R.string.title_count_type_2_5, drawableRes = R.drawable.ic_count_2_5),
    )

    /**
     * The view type is headerType for headers and itemType for entries.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerType) {
            val binding = ItemCountTitleBinding.inflate(LayoutInflater.from(parent.context))
            HeaderViewHolder(binding)
        } else {
            val binding = ItemCountTypeBinding.inflate(LayoutInflater.from(parent.context))
            ItemViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bindTitle(items[position])
        } else if (holder is ItemViewHolder) {
            holder.bindItem(items[position])
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * One row of the menu: type is headerType or itemType, textRes is the label string, and
     * drawableRes is the entry icon, left at 0 for headers, which never read it.
     */
    class CountItem(
        val type: Int,
        val textRes: Int,
        val drawableRes: Int = 0
    )

    inner class HeaderViewHolder(
        binding: ItemCountTitleBinding,
        block: ((ItemCountTitleBinding) -> Unit)? = null
    ) : BaseViewHolderWithBinding<ItemCountTitleBinding>(binding, block) {
        fun bindTitle(item: CountItem) {
            binding.title.text = binding.title.context.getString(item.textRes)
        }
    }

    inner class ItemViewHolder(
        binding: ItemCountTypeBinding,
        block: ((ItemCountTypeBinding) -> Unit)? = null
    ) : BaseViewHolderWithBinding<ItemCountTypeBinding>(binding, block) {
        fun bindItem(item: CountItem) {
            binding.image.setImageResource(item.drawableRes)
            binding.text.text = binding.text.context.getString(item.textRes)
            // The click listener is replaced on every bind, so a recycled holder always opens the
            // type of the item it now shows.
            binding.root.setOnClickListener {
                onTypeClick(item, it)
            }
        }

        private fun onTypeClick(item: CountItem, view: View) {
            // The label resource is the key into CountTypeTable: for an entry whose textRes sits
            // at index 3 of titleResIds, the camera is started with typeCodes[3]. Every entry's
            // textRes must therefore appear in titleResIds.
            val index = CountTypeTable.titleResIds.indexOf(item.textRes)
            OcrCameraActivity.start(view.context, CountTypeTable.typeCodes[index])
        }

    }

}
