package model

import com.google.gson.JsonElement

/**
 * 医疗票据与明细的 words_result：字段名到 {"words": 取值}
 */
class MedicalDetailResult : LinkedHashMap<String, JsonElement>() {
    /**
     * 每个字段一行，如 "姓名:张三"
     */
    val items: List<String>
        get() = entries.map { (key, value) -> "$key:" + value.asJsonObject["words"].asString }
}
