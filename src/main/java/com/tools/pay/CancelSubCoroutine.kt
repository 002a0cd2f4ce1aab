/*
 * Shows a loading indicator around the suspending unsubscribe call, then picks one of three
 * dialogs from the response. A success or sub-code "H4041" leads to onCancelResultDismissed once
 * the dialog is dismissed, while any other outcome, including a null response, shows a button that
 * opens Alipay.
 */
package com.tools.pay

import com.tools.pay.ui.SubInfoActivity
import widget.PayDialogBuilder

/**
 * 解约操作
 */
suspend fun SubInfoActivity.cancelSubscription() {
    PaySdk.showLoading(this)
    val resp = PaySdk.unsubscribe()
    // The loading indicator is dismissed before branching, so it is gone whichever dialog follows.
    PaySdk.dismissLoading(this)
    when {
        resp?.result?.isSuccess() == true -> {
            PayDialogBuilder(this).setMessage(getString(R.string.pay_sdk_cancel_sub_suc))
                .buildWithButton(getString(R.string.ok), null)
                .apply {
                    setOnDismissListener {
                        onCancelResultDismissed()
                    }
                }.show()
        }
        resp?.result?.subCode() == "H4041" -> {
            PayDialogBuilder(this).setMessage(getString(R.string.pay_sdk_cancel_sub_doing))
                .buildWithButton(getString(R.string.ok), null)
                .apply {
                    setOnDismissListener {
                        onCancelResultDismissed()
                    }
                }.show()
        }
        else -> {
            PayDialogBuilder(this).setMessage(getString(R.string.pay_sdk_cancel_sub_fail))
                .buildWithAction(getString(R.string.pay_sdk_open_alipay)) {
                    PaySdk.openAlipay()
                }.show()
        }
    }
}
