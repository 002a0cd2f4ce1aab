/*
 * Gson maps one recognition result into these fields, and description reads through the optional
 * encyclopedia info.
 */
package model

import com.google.gson.annotations.SerializedName

/**
 * 动物、植物、果蔬与通用物体识别的一项结果
 */
class AnimalResult {
    @SerializedName("name")
    val name: String? = null

    /**
     * 通用物体识别没有 name，用 keyword
     */
    @SerializedName("keyword")
    val label: String? = null

    @SerializedName("score")
    val score: Double = 0.0

    @SerializedName("baike_info")
    val info: BaikeInfo? = null

    /**
     * Null whenever info is absent.
     */
    val description: String? get() = info?.description
}
