/*
 * Turns a map into a JSON request body; with default Gson settings, entries whose value is null
 * are left out.
 */
package common

import com.tools.pay.JsonUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object RequestBodies {
    // 以 JSON 提交
    fun create(data: Map<String, Any?>): RequestBody =
        JsonUtils.gson().toJson(data).toRequestBody("application/json; charset=utf-8".toMediaType())
}
