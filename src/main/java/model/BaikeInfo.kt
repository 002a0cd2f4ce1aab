/*
 * Gson fills the single description field from encyclopedia JSON.
 */
package model

import com.google.gson.annotations.SerializedName

/**
 * 百科信息
 */
class BaikeInfo {
    @SerializedName("description")
    val description: String? = null
}
