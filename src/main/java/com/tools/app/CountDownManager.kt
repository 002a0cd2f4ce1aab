/*
 * Runs a countdown in the owner's lifecycle scope: onTick fires before each delay, and interval is
 * subtracted after it. With total 3000 and interval 1000, the ticks are 3000, 2000, 1000, then 0.
 * A total of 2500 gives 2500, 1500, 500, 0, and a total of 0 or less gives only 0. Cancellation
 * along with the owner skips onFinish.
 */
package com.tools.app

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 倒计时，随 owner 销毁而停止；onTick 收到剩余毫秒，走完后 onFinish(true)
 */
object CountDownManager {
    fun start(owner: LifecycleOwner, total: Long, interval: Long, onTick: (Long) -> Unit, onFinish: (Boolean) -> Unit) {
        owner.lifecycleScope.launch {
            var remain = total
            while (remain > 0) {
                onTick(remain)
                delay(interval)
                remain -= interval
            }
            onTick(0)
            onFinish(true)
        }
    }
}
