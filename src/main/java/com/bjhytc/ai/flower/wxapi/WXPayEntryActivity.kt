/*
 * Receives WeChat's payment callback. The launching intent is handed to PayManager.wxApi, and the
 * activity then finishes at once.
 */
package com.bjhytc.ai.flower.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tools.pay.PayManager

/**
 * 微信支付结果回调：0 成功，-2 取消，其他都按失败 -1 回传给 PayManager
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When wxApi is null no callback is delivered, but the activity still closes.
        PayManager.wxApi?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // For example, an errCode of -3 or -5 is emitted as -1; responses of other command
            // types are ignored.
            PayManager.payResult?.tryEmit(if (resp.errCode == 0 || resp.errCode == -2) resp.errCode else -1)
        }
    }
}
