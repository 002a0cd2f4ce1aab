/*
 * Calls the Alipay SDK with the order string and stores the returned resultStatus in the caller's
 * shared holder. It then sends one event name, derived from that status, to FunReportSdk.
 */
package com.tools.pay

import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.`fun`.report.sdk.FunReportSdk
import com.google.gson.JsonObject
import common.Logger
import kotlin.jvm.internal.Ref

class AliPayTask(
    private val activity: FragmentActivity,
    private val orderInfo: String,
    private val status: Ref.ObjectRef<String>
) {

    @Suppress("DEPRECATION")
    fun execute() {
        // runCatching swallows any exception, so status keeps its earlier value when the SDK call
        // fails. No event is sent if the throw happens before FunReportSdk is reached.
        runCatching {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)
            Logger.log("aliPay result $result")

            status.element = result["resultStatus"].orEmpty()

            FunReportSdk.b().f(
                when {
                    status.element == "9000" -> "pay_ali_suc"
                    status.element == "6001" -> "pay_ali_cancel"
                    else -> {
                        // code is replaced only when the whole JSON path parses. For example,
                        // status "4000" with an unparsable result gives "pay_ali_fail_4000", while
                        // a parsed code "20000" gives "pay_ali_fail_20000".
                        var code = ""
                        try {
                            result["result"]?.let {
                                code = JsonUtils.gson()
                                    .fromJson(it, JsonObject::class.java)
                                    .getAsJsonObject("alipay_trade_app_pay_response")
                                    .get("code")
                                    .asString
                            }
                        } catch (e: Throwable) {
                        }
                        val errCode = if (code.isEmpty()) status.element else code
                        "pay_ali_fail_$errCode"
                    }
                }
            )
        }
    }
}
