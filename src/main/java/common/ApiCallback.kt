/*
 * Bridges an OkHttp callback to a suspended coroutine, resuming it with the parsed data or with
 * null. type must describe the whole ApiResponse<T> wrapper, as VipAuditCallback supplies, because
 * Gson parses the full body against it and only data is kept.
 */
package common

import com.tools.pay.JsonUtils
import java.io.IOException
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 解析 ApiResponse 的 data 并恢复协程，失败时为 null
 */
open class ApiCallback<T>(
    private val continuation: CancellableContinuation<T?>,
    private val type: Type
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        // A network failure becomes null for the waiting coroutine rather than an exception.
        continuation.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        var data: T? = null
        // A non-2xx status or missing body gives an empty string, so parsing is skipped and the
        // result is null.
        val json = if (response.isSuccessful) response.body?.string().orEmpty() else ""
        if (json.isNotEmpty()) try {
            // Malformed JSON, or a body such as "null" that Gson maps to null, also ends as null
            // data.
            data = JsonUtils.gson().fromJson<ApiResponse<T>>(json, type)?.data
        } catch (e: Exception) {
            e.printStackTrace()
        }
        continuation.resume(data)
    }
}
