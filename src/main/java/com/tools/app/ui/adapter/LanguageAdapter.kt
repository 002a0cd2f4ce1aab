/*
 * Lists language codes, shows each through langDisplayName, and reports the code of a tapped row
 * to the listener. When dark is set, the text turns white and both the text and the indicator are
 * dimmed to half opacity.
 */
package com.tools.app.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemLangBinding
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.langDisplayName

class LanguageAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemLangBinding>>() {
    private val items = arrayListOf<String>()
    var listener: LanguageListener? = null
    /**
     * Read only during bind, so a change reaches rows bound afterwards unless the caller notifies.
     */
    var dark: Boolean = false

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<ItemLangBinding>, position: Int) {
        val lang = items[position]
        val binding = holder.binding
        binding.langText.setText(langDisplayName(lang))

        if (dark) {
            binding.langText.setTextColor(Color.WHITE)
            binding.langText.alpha = 0.5f
            binding.langIndicator.alpha = 0.5f
        }

        binding.root.setOnClickListener {
            // Passes the code, not the display name.
            listener?.onLanguageSelected(lang)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<ItemLangBinding> {
        return BaseViewHolderWithBinding(ItemLangBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun setItems(langs: List<String>) {
        items.clear()
        items.addAll(langs)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface LanguageListener {

        fun onLanguageSelected(lang: String)

    }
}
