/*
 * Collects an account name and password and checks them on the server when confirm is tapped. The
 * check runs in the activity's lifecycleScope, not the dialog's, so it keeps running after dismiss
 * and stops only with the activity.
 */
package com.tools.pay.ui

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tools.pay.PayApi
import com.tools.pay.PaySdk
import com.tools.pay.R
import kotlinx.coroutines.launch

/**
 * 找回会员：输入会员账号和密码，审核通过时刷新会员状态，callback 收到是否找到
 */
class VipAccountDialog(activity: FragmentActivity, callback: (Boolean) -> Unit) : Dialog(activity) {
    init {
        setContentView(R.layout.pay_dialog_vip_account)
        // A no-argument ColorDrawable is transparent, so the window shows no default background
        // behind the layout.
        window?.setBackgroundDrawable(ColorDrawable())
        val name = findViewById<EditText>(R.id.accountName)
        val pwd = findViewById<EditText>(R.id.accountPwd)
        findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
        // Each tap launches its own coroutine; the loading indicator stays up until the check and
        // any payment state refresh finish.
        findViewById<View>(R.id.positive).setOnClickListener {
            activity.lifecycleScope.launch {
                PaySdk.showLoading(activity)
                val found = PayApi.checkVipAudit(name.text.toString(), pwd.text.toString())
                if (found) PaySdk.loadPaymentState()
                PaySdk.dismissLoading(activity)
                dismiss()
                // Runs after dismiss, with false whenever the check finds no match.
                callback(found)
            }
        }
    }
}
