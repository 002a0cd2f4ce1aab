/*
 * Gson maps one dish result; value holds the probability and detail the encyclopedia info.
 */
package model

import com.google.gson.annotations.SerializedName

/**
 * 菜品识别的一项结果
 */
class DishResult {
    @SerializedName("name")
    val name: String? = null

    @SerializedName("probability")
    val value: Double = 0.0

    @SerializedName("calorie")
    val calorie: String? = null

    @SerializedName("baike_info")
    val detail: BaikeInfo? = null
}
