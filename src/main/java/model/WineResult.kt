/*
 * Gson fills the wine recognition fields, and results turns the non-empty ones into an ordered
 * label and value map for display. Each of the twelve fields pairs with one Chinese label, in the
 * order written below.
 */
package model

import com.google.gson.annotations.SerializedName
import org.apache.commons.collections4.map.LinkedMap

/**
 * 红酒识别结果
 */
class WineResult {
    @SerializedName("wineNameCn")
    val wineNameCn: String? = null

    @SerializedName("wineNameEn")
    val wineNameEn: String? = null

    @SerializedName("countryCn")
    val countryCn: String? = null

    @SerializedName("regionCn")
    val regionCn: String? = null

    @SerializedName("subRegionCn")
    val subRegionCn: String? = null

    @SerializedName("wineryCn")
    val wineryCn: String? = null

    @SerializedName("classifyByColor")
    val classifyByColor: String? = null

    @SerializedName("classifyBySugar")
    val classifyBySugar: String? = null

    @SerializedName("color")
    val color: String? = null

    @SerializedName("grapeCn")
    val grapeCn: String? = null

    @SerializedName("tasteTemperature")
    val tasteTemperature: String? = null

    @SerializedName("description")
    val description: String? = null

    /**
     * 展示用的名称与取值，空值不列出
     */
    val results: LinkedMap<String, String>
        get() {
            // A new map is built on every read, so repeated reads redo the work and edits to one
            // returned map do not carry over.
            val map = LinkedMap<String, String>()
            // The order here sets the display order; e.g. with only countryCn and color set, the
            // map holds 国家 and then 色泽.
            listOf(
                "酒名" to wineNameCn, "外文名" to wineNameEn, "国家" to countryCn, "产区" to regionCn,
                "子产区" to subRegionCn, "酒庄" to wineryCn, "类型" to classifyByColor, "糖分" to classifyBySugar,
                "色泽" to color, "葡萄品种" to grapeCn, "品尝温度" to tasteTemperature, "描述" to description
            ).forEach { (key, value) -> if (!value.isNullOrEmpty()) map[key] = value }
            return map
        }
}
