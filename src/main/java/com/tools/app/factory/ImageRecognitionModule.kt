/*
 * Option module whose keys come from OcrHomeConfig.imageRecogTypes: the selected index is the
 * current key's position there, and an item's name is the key at a position.
 */
package com.tools.app.factory

import com.bjhytc.ai.flower.R
import com.tools.app.common.OcrHomeConfig

class ImageRecognitionModule(tag: String) : OptionModule(tag) {
    override val titleResIds: List<Int>
        get() = listOf(
            R.string.image_recognition_title,
            R.string.title_image_recog_more_1,
            R.string.title_image_recog_more_2,
            R.string.title_image_recog_more_3,
            R.string.title_image_recog_more_4,
            R.string.title_image_recog_more_5,
            R.string.title_image_recog_more_6,
            R.string.title_image_recog_more_7,
        )

    override fun getSelectedIndex(): Int {
        // Gives -1 when currentKey is not one of imageRecogTypes.
        return OcrHomeConfig.imageRecogTypes.indexOf(currentKey)
    }

    override fun getItemName(position: Int): String {
        return OcrHomeConfig.imageRecogTypes[position]
    }
}
