/*
 * Loads subscription info once on creation and runs cancelSubscription on the cancel button; both
 * coroutines use lifecycleScope, so they stop when the activity is destroyed.
 */
package com.tools.pay.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.binding.ActivitySubInfoBinding
import com.tools.pay.PaySdk
import com.tools.pay.cancelSubscription
import com.tools.pay.loadSubInfo
import kotlinx.coroutines.launch

/**
 * 订阅信息：下次扣款时间、金额、渠道，可取消自动续费
 */
class SubInfoActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var mBinding: ActivitySubInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySubInfoBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.btnCancel.setOnClickListener { lifecycleScope.launch { cancelSubscription() } }
        lifecycleScope.launch { loadSubInfo() }
    }

    // 解约结果框关闭后刷新会员状态和订阅信息
    fun onCancelResultDismissed() {
        // One coroutine runs both calls in order, so the info reloads only after the payment state
        // refresh finishes.
        lifecycleScope.launch {
            PaySdk.loadPaymentState()
            loadSubInfo()
        }
    }
}
