/*
 * Shows key-value pairs from an insertion-ordered LinkedMap, one row per entry, using the row
 * position as the map index for both key and value. When editable is true, the value field can
 * take focus and a TextWatcher writes typed text back into the map under that row's key. Otherwise
 * the field cannot be focused. Assigning a new map redraws all rows, while changing editable
 * affects only rows bound later.
 */
package com.tools.app.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemOcrGeneralResultBinding
import com.tools.app.base.BaseViewHolderWithBinding
import org.apache.commons.collections4.map.LinkedMap

class OcrResultAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemOcrGeneralResultBinding>>() {

    /**
     * Replacing the map notifies; changing its contents in place does not.
     */
    var values: LinkedMap<String, String> = LinkedMap()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var editable: Boolean = false

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<ItemOcrGeneralResultBinding>, position: Int) {
        val binding = holder.binding
        // drop the watcher of an earlier bind so it does not write into another entry
        (binding.value.tag as? TextWatcher)?.let { binding.value.removeTextChangedListener(it) }
        binding.value.tag = null
        // LinkedMap.get(int) returns the key at that index, and getValue(int) returns the value.
        binding.key.setText(values.get(position))
        // Set before the watcher is attached, so loading the text does not write back into the
        // map.
        binding.value.setText(values.getValue(position))
        if (editable) {
            binding.value.isFocusableInTouchMode = true
            binding.value.focusable = View.FOCUSABLE
            val watcher = object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val value = s.toString()
                    val key = values.get(position)
                    // Putting to an existing key keeps its place in the LinkedMap order, so row
                    // indexes stay stable.
                    values[key] = value
                }

            }
            binding.value.addTextChangedListener(watcher)
            binding.value.tag = watcher
        } else {
            binding.value.isFocusableInTouchMode = false
            binding.value.focusable = View.NOT_FOCUSABLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<ItemOcrGeneralResultBinding> {
        return BaseViewHolderWithBinding(ItemOcrGeneralResultBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return values.size
    }
}
