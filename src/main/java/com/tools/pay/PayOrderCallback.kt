/*
 * Completes a suspended createSkuPayment call from OkHttp's async callback. It resumes with the
 * PaymentOrder found in an ApiResponse body, or with null on any failure.
 */
package com.tools.pay

import common.ApiResponse
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import membership.PaymentOrder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class PayOrderCallback(
    private val continuation: CancellableContinuation<PaymentOrder?>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        // A transport failure is reported as null, the same value a bad reply produces.
        continuation.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        var data: PaymentOrder? = null
        val json =
            if (response.isSuccessful) {
                response.body?.string().orEmpty()
            } else "".also { response.close() }
        // An empty string covers both a non-2xx status and a missing body, so parsing is skipped
        // and the continuation resumes with null.
        if (json.isNotEmpty()) try {
            val typeToken = PayOrderTypeToken().type
            val obj = JsonUtils.gson().fromJson<ApiResponse<PaymentOrder>>(json, typeToken)
            if (obj?.data is PaymentOrder) {
                data = obj.data
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        continuation.resume(data)
    }
}
