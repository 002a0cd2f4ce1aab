/*
 * Gson maps one recognized text line into words.
 */
package model

import com.google.gson.annotations.SerializedName

/**
 * 通用文字识别的一行
 */
class OcrTextItem {
    @SerializedName("words")
    val words: String? = null
}
