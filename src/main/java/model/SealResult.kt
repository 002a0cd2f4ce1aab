/*
 * Gson maps one seal result, with its main text field and a list of the other text fields.
 */
package model

import com.google.gson.annotations.SerializedName

/**
 * 印章识别的一项结果：major 是主字段（印章名称），minor 是其他字段
 */
class SealResult {
    @SerializedName("type")
    val type: String? = null

    @SerializedName("major")
    val major: SealWords? = null

    @SerializedName("minor")
    val minor: List<SealWords>? = null

    class SealWords {
        @SerializedName("words")
        val words: String? = null
    }
}
