/*
 * Defines two tabs for an option module, with titles from two string resources; tab 0 starts
 * selected and only tab 1 allows multiple choice.
 */
package com.tools.app.factory

import com.bjhytc.ai.flower.R

open class CaptureTabs(tag: String): OptionModule(tag) {
    override val titleResIds: List<Int> get() {
        return listOf(R.string.title_more_0,R.string.capture_mode_multi)
    }
    override fun getSelectedIndex(): Int {
        return 0
    }
    override fun isMultiple(position: Int): Boolean {
        return position == 1
    }

    /**
     * Both labels are the tag, so positions 0 and 1 return the same name, and any other position
     * throws.
     */
    override fun getItemName(position: Int): String {
        return labels[position]
    }
    private val labels = listOf(tag,tag)

}
