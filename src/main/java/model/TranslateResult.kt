/*
 * Gson maps a text translation into the language codes and a list of source and target line pairs
 * held in TranslateLine.
 */
package model

import com.google.gson.annotations.SerializedName

/**
 * 文本翻译结果
 */
class TranslateResult {
    @SerializedName("from")
    val from: String? = null

    @SerializedName("to")
    val to: String? = null

    @SerializedName("trans_result")
    val transResult: List<TranslateLine>? = null
}

/**
 * 一行原文与译文
 */
class TranslateLine {
    @SerializedName("src")
    val src: String? = null

    @SerializedName("dst")
    val dst: String? = null
}
