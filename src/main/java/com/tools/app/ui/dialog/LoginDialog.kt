/*
 * Runs a WeChat login from a rounded dialog: the login button requires the agreement checkbox,
 * then starts authorization through WxLoginHelper and observes its result. A successful auth code
 * is exchanged through loginApi inside the lifecycle scope of the dialog's context. The returned
 * name and avatar are saved in AppPrefs, a LoginEvent is posted and the dialog closes. The two
 * underlined links pass their keys to PaySdk's custom click handler.
 */
package com.tools.app.ui.dialog

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bjhytc.ai.flower.R
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tools.app.base.AppPrefs
import com.tools.app.base.CommonDialog
import com.tools.app.common.LoginEvent
import com.tools.app.common.WxLoginHelper
import com.tools.app.common.setRoundedCornersDp
import com.tools.app.common.showToastRes
import com.tools.app.flowbus.post
import com.tools.app.net.loginApi
import com.tools.app.net.awaitResult
import com.tools.pay.PaySdk
import app.binding.LoginDialogBinding
import kotlinx.coroutines.launch

class LoginDialog(context: Context) : CommonDialog(context) {
    init {
        val binding = LoginDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.root.setRoundedCornersDp(9f)
        // Clips the children to the root's outline so they do not draw past the rounded corners.
        binding.root.clipToOutline = true
        binding.close.setOnClickListener(::onCloseClick)
        binding.login.setOnClickListener { onLoginClick(binding, context, this, it) }

        binding.userAgreement.paintFlags = binding.userAgreement.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.userAgreement.setOnClickListener(::onUserAgreementClick)
        binding.privacy.paintFlags = binding.privacy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.privacy.setOnClickListener(::onPrivacyClick)

        window?.run {
            setBackgroundDrawable(ColorDrawable())
            setGravity(Gravity.CENTER)
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun onLoginClick(
        binding: LoginDialogBinding,
        context: Context,
        dialog: LoginDialog,
        view: View,
    ) {
        // With the box unchecked only a toast is shown and no login starts; the result is observed
        // only when startLogin returns true.
        if (binding.agreement.isChecked.not()) {
            showToastRes(R.string.please_agree_privacy)
        } else if (WxLoginHelper.startLogin()) {
            // The context must be a LifecycleOwner or this cast throws; a null result from
            // loginResult means nothing is observed.
            WxLoginHelper.loginResult?.observe(context as LifecycleOwner) {
                onWechatAuthResult(context, dialog, it)
            }
        }
    }

    private fun onWechatAuthResult(context: Context, dialog: LoginDialog, resp: SendAuth.Resp?) {
        // A null response or any error code ends here silently, with no toast and the dialog left
        // open.
        if (resp != null && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            (context as LifecycleOwner).lifecycleScope.launch {
                // A null result from awaitResult is treated as a failed login.
                val result = awaitResult(loginApi().loginWithWeChat(resp.code))
                if (result != null) {
                    showToastRes(R.string.login_success)
                    // Name and avatar are stored before LoginEvent is posted, so handlers that
                    // read AppPrefs see the new account.
                    AppPrefs.wxName = result.name
                    AppPrefs.wxAvatar = result.avatar
                    post(LoginEvent)
                    dialog.dismiss()
                } else {
                    showToastRes(R.string.login_fail)
                }
            }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Does nothing when no onCustomClick handler is configured; the string key is the only thing
     * that tells the two links apart in that handler.
     */
    private fun onUserAgreementClick(view: View) {
        PaySdk.payConfig.onCustomClick?.invoke("user_agreement")
    }

    private fun onPrivacyClick(view: View) {
        PaySdk.payConfig.onCustomClick?.invoke("privacy")
    }
}
