/*
 * Gson fills the currency recognition fields. info turns the non-empty ones into ordered label and
 * value pairs for display. CurrencyResultRaw adds nothing but a separate subclass name.
 */
package model

import com.google.gson.annotations.SerializedName
import org.apache.commons.collections4.map.LinkedMap

/**
 * 货币识别结果
 */
open class CurrencyResult {
    @SerializedName("currencyName")
    val currencyName: String? = null

    @SerializedName("currencyCode")
    val currencyCode: String? = null

    @SerializedName("currencyDenomination")
    val currencyDenomination: String? = null

    @SerializedName("year")
    val year: String? = null

    /**
     * 展示用的名称与取值，空值不列出
     */
    val info: LinkedMap<String, String>
        get() {
            // Built fresh on every read, so edits to a returned map are not kept.
            val map = LinkedMap<String, String>()
            // LinkedMap keeps this listing order; e.g. with only year set, the map holds just 年份.
            listOf("货币名称" to currencyName, "货币代码" to currencyCode, "面值" to currencyDenomination, "年份" to year)
                .forEach { (key, value) -> if (!value.isNullOrEmpty()) map[key] = value }
            return map
        }
}

/**
 * 接口与历史记录解析用的类型
 */
class CurrencyResultRaw : CurrencyResult()
