/*
 * Fetches subscription info and fills the activity's views, showing the no-info string when the
 * info or a field is null, or when the time or amount is not positive; cancel is enabled only when
 * renewalStatus is 1.
 */
package com.tools.pay

import com.tools.pay.ui.SubInfoActivity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 加载订阅相关信息
 */
suspend fun SubInfoActivity.loadSubInfo() {
    val subscribeInfo = PaySdk.fetchSubscribeInfo()
    mBinding.apply {
        tvNextTime.text = subscribeInfo?.nextTime?.takeIf { it > 0 }?.let {
            // A formatting failure yields an empty string, not the no-info text, because the ?:
            // only replaces null.
            try {
                SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(
                    it
                )
            } catch (e: Exception) {
                ""
            }
        } ?: getString(R.string.pay_sdk_no_sub_info)
        // The amount is divided by 100, so 1990 shows as 19.9元.
        tvAmount.text = subscribeInfo?.amount?.takeIf { it > 0 }?.let {
            "${it / 100f}元"
        } ?: getString(R.string.pay_sdk_no_sub_info)
        tvChannel.text = subscribeInfo?.payChannel?.let {
            PaySdk.getChannelAppName(it)
        } ?: getString(R.string.pay_sdk_no_sub_info)

        btnCancel.isEnabled = subscribeInfo?.renewalStatus == 1
    }
}
