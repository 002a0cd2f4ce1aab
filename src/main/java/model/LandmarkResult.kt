/*
 * Gson fills the landmark name, and baikeInfo wraps it as a one-entry display map, which is empty
 * when no name is present.
 */
package model

import com.google.gson.annotations.SerializedName
import org.apache.commons.collections4.map.LinkedMap

/**
 * 地标识别结果
 */
open class LandmarkResult {
    @SerializedName("landmark")
    val landmark: String? = null

    val baikeInfo: LinkedMap<String, String>
        get() {
            val map = LinkedMap<String, String>()
            if (!landmark.isNullOrEmpty()) map["地标"] = landmark
            return map
        }
}

/**
 * 接口返回的类型，没有结果时也用它显示空列表
 */
class EmptyLandmarkResult : LandmarkResult()
