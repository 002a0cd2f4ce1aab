/*
 * Option module whose keys come from OcrHomeConfig.ocrTypes: the selected index is the current
 * key's position in that list, and an item's name is the key at a given position.
 */
package com.tools.app.factory

import com.bjhytc.ai.flower.R
import com.tools.app.common.OcrHomeConfig

open class ExcelTitleModule(tag: String) : OptionModule(tag) {
    override val titleResIds: List<Int>
        get() = listOf(
            R.string.ocr_excel_title,
            R.string.title_more_4,
            R.string.title_more_5,
            R.string.title_more_7,
            R.string.title_more_8,
            R.string.title_more_9,
            R.string.title_more_10,
            R.string.title_more_11,
            R.string.title_more_12,
            R.string.title_more_13,
            R.string.title_more_16,
            R.string.title_more_15,
            R.string.title_more_17,
            R.string.title_more_18
        )

    override fun getSelectedIndex(): Int {
        // Gives -1 when currentKey is not in ocrTypes.
        return OcrHomeConfig.ocrTypes.indexOf(currentKey)
    }

    override fun getItemName(position: Int): String {
        // A position outside ocrTypes throws an index exception.
        return OcrHomeConfig.ocrTypes[position]
    }
}
