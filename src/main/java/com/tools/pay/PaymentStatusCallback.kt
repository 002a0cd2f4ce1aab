/*
 * Resumes a suspended getPaymentOrder call with the StatusInfo parsed from an ApiResponse body, or
 * with null when the call, the status or the parse fails. It uses PaymentStatusTypeToken because
 * Gson needs the full generic type.
 */
package com.tools.pay

import common.ApiResponse
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import membership.StatusInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class PaymentStatusCallback(
    private val continuation: CancellableContinuation<StatusInfo?>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        continuation.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        var data: StatusInfo? = null
        val json =
            if (response.isSuccessful) {
                response.body?.string().orEmpty()
            } else "".also { response.close() }
        // Parse errors are caught and logged, so the resume below is still reached after a parse
        // error.
        if (json.isNotEmpty()) try {
            val typeToken = PaymentStatusTypeToken().type
            val obj = JsonUtils.gson().fromJson<ApiResponse<StatusInfo>>(json, typeToken)
            if (obj?.data is StatusInfo) {
                data = obj.data
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        continuation.resume(data)
    }

}
