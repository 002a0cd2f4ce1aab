/*
 * Gson maps one receipt, and resultText flattens its fields into lines by joining each field's
 * word pieces.
 */
package model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 混贴票据识别的一张票据
 */
class OcrResultItem {
    @SerializedName("type")
    val type: String? = null

    /**
     * 字段名到 [{"word": ...}]
     */
    @SerializedName("result")
    val result: JsonObject? = null

    /**
     * 票据种类一行，之后每个字段一行，如 "InvoiceNum:12345678"
     */
    val resultText: String
        get() {
            val lines = mutableListOf(type ?: "")
            // Each value must be an array of objects carrying a word string, or the cast throws; a
            // null result leaves only the type line.
            result?.entrySet()?.forEach { (key, value) ->
                lines.add("$key:" + value.asJsonArray.joinToString("") { it.asJsonObject.get("word").asString })
            }
            return lines.joinToString("\n")
        }
}
