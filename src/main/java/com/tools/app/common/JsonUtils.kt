package com.tools.app.common

import org.apache.commons.collections4.map.LinkedMap
import org.json.JSONArray
import org.json.JSONObject

fun jsonArrayToList(array: JSONArray): List<String> = List(array.length()) { array.optString(it) }

fun listToJSONArray(list: List<String>): JSONArray = JSONArray(list)

/**
 * 读回 linkedMapToJSONArray 的格式：[{"名称":"取值"}, ...]，保持顺序
 */
fun jsonArrayToLinkedMap(array: JSONArray): LinkedMap<String, String> {
    val map = LinkedMap<String, String>()
    for (i in 0 until array.length()) {
        val item = array.getJSONObject(i)
        item.keys().forEach { map[it] = item.optString(it) }
    }
    return map
}

fun linkedMapToJSONArray(map: LinkedMap<String, String>): JSONArray {
    val array = JSONArray()
    map.forEach { (key, value) -> array.put(JSONObject().put(key, value)) }
    return array
}
