/*
 * Bridges an OkHttp callback to a suspended fetchPayChannelConfig call. It reads the body, parses
 * it as ApiResponse<PayChannelConfig> through PayChannelTypeToken, and resumes once with the data
 * or null.
 */
package com.tools.pay

import common.ApiResponse
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import membership.PayChannelConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class PayChannelCallback(
    private val continuation: CancellableContinuation<PayChannelConfig?>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        continuation.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        var data: PayChannelConfig? = null
        val content =
            if (response.isSuccessful) {
                response.body?.string().orEmpty()
            } else "".also { response.close() }
        if (content.isNotEmpty()) try {
            val typeToken = PayChannelTypeToken().type
            val obj = JsonUtils.gson().fromJson<ApiResponse<PayChannelConfig>>(content, typeToken)
            // This check also filters out a null data field, so a well-formed reply without data
            // still resumes with null.
            if (obj?.data is PayChannelConfig) {
                data = obj.data
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        continuation.resume(data)
    }


}
