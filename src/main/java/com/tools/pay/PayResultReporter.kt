/*
 * Turns the shared SDK status into 0, -2 or -1 and emits it on PayManager.payResult, doing nothing
 * when payResult is null.
 */
package com.tools.pay

import kotlin.jvm.internal.Ref

class PayResultReporter(
    private val status: Ref.ObjectRef<String>
) {
    fun report() {
        // 0：成功，-2：取消，-1：失败
        PayManager.payResult?.tryEmit(
            when (status.element) {
                "9000" -> 0
                "6001" -> -2
                else -> -1
            }
        )
    }
}
