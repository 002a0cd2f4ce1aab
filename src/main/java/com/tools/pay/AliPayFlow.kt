/*
 * Runs one Alipay payment in two ordered steps: the blocking SDK call on the IO dispatcher, then
 * result reporting on Main. The outcome passes between them through one shared mutable string.
 */
package com.tools.pay

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AliPayFlow(
    private val activity: FragmentActivity,
    private val orderInfo: String
) {

    @Suppress("DEPRECATION")
    suspend fun pay() {

        val status = Ref.ObjectRef<String>() // 共享状态
        // Starting from "" means that if the SDK call throws before setting a status, the reporter
        // still emits -1.
        status.element = ""
        // step1: 支付宝支付（IO）
        withContext(Dispatchers.IO) {
            AliPayTask(
                activity = activity,
                orderInfo = orderInfo,
                status = status
            ).execute()
        }

        // step2: 支付结果回传（Main）
        withContext(Dispatchers.Main) {
            PayResultReporter(status).report()
        }
    }

}
