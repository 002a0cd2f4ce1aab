package com.tools.app.factory

import com.bjhytc.ai.flower.R
import kotlin.collections.listOf

open class CaptureModeModule(tag: String) : OptionModule(tag) {
    override val titleResIds: List<Int>
        get() = listOf(R.string.title_more_6, R.string.capture_mode_single, R.string.capture_mode_multi)

    /**
     * The middle key is tag itself, and its entry is the one getSelectedIndex maps to 1.
     */
    private val keys = listOf("sxsb", tag, "OCR_MULTI")

    override fun getSelectedIndex(): Int {
        // Any key other than sxsb or OCR_MULTI maps to the single-capture entry.
        return if ("sxsb" == currentKey) 0 else if ("OCR_MULTI" == currentKey) 2 else 1
    }

    override fun isMultiple(position: Int): Boolean {
        // Only the multi-capture entry takes several images.
        return position == 2
    }

    override fun getItemName(position: Int): String {
        return keys[position]
    }
}
