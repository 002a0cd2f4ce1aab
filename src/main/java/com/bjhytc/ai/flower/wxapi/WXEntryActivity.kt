/*
 * Receives WeChat's login callback. onCreate lets the shared API parse the launching intent, which
 * calls back onReq or onResp on this activity. The activity then finishes at once without showing
 * any UI.
 */
package com.bjhytc.ai.flower.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tools.app.common.WxLoginHelper

/**
 * 微信登录回调：把授权结果交给 WxLoginHelper.loginResult
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxLoginHelper.api.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Only authorization responses are forwarded; if loginResult is null the response is
        // dropped.
        if (resp is SendAuth.Resp) {
            WxLoginHelper.loginResult?.postValue(resp)
        }
    }
}
