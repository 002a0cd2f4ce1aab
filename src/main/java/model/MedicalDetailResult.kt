package model

import com.google.gson.JsonElement

/**
 * 医疗票据与明细的 words_result：字段名到取值
 */
class MedicalDetailResult : LinkedHashMap<String, JsonElement>() {
    /**
     * 每个字段一行，如 "姓名:张三"
     */
    val items: List<String>
        get() = entries.map { (key, value) -> "$key:" + if (value.isJsonPrimitive) value.asString else value.toString() }
}
