/*
 * Polls the payment order up to 10 times, 2 seconds apart, emitting 0 on payResult once status is
 * 1, or -1 after the last round. Each query waits in whenResumed until the activity is resumed, so
 * time away adds to the 20 seconds of delays.
 */
package com.tools.pay

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.whenResumed
import kotlinx.coroutines.delay

/**
 * 支付宝签约页打开后，回到本页时轮询支付单：已支付回传 0，轮询结束仍未支付回传 -1
 */
suspend fun openAliCyclePaySignPage(activity: FragmentActivity, orderId: String) {
    repeat(10) {
        delay(2000)
        // A null result counts as unpaid and the loop goes on.
        val info = activity.whenResumed { PayApi.getPaymentOrder(orderId) }
        if (info?.status == 1) {
            PayManager.payResult?.tryEmit(0)
            return
        }
    }
    PayManager.payResult?.tryEmit(-1)
}
