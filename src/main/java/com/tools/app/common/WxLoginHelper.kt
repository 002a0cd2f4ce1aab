/*
 * Lazily creates and registers one WeChat API instance and starts an OAuth authorization request
 * through it, and reports whether a WeChat avatar or name has been saved.
 */
package com.tools.app.common

import androidx.lifecycle.MutableLiveData
import com.bjhytc.ai.flower.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tools.app.App
import com.tools.app.appContext
import com.tools.app.base.AppPrefs
import com.tools.app.utils.Logger

object WxLoginHelper {
    private var wxApi: IWXAPI? = null

    var loginResult: MutableLiveData<SendAuth.Resp>? = null
        private set

    fun startLogin(): Boolean {

        if (!isWxInstalled()) {
            showToastRes(R.string.please_install_wechat_first)
            return false
        }

        // A new LiveData for each attempt means observers must read loginResult after startLogin
        // returns true.
        loginResult = MutableLiveData()

        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wx_scanner"

        api.sendReq(req)

        return true
    }

    val api: IWXAPI
        get() {
            // Created and registered only on first access; later reads reuse that instance.
            wxApi ?: run {
                val appId = appContext.getString(R.string.wx_login_appid)
                wxApi = WXAPIFactory.createWXAPI(App.context, appId, true)
                wxApi!!.registerApp(appId)
            }
            return wxApi!!
        }

    fun isWxInstalled() = api.isWXAppInstalled

    fun hasUserInfo(): Boolean {
        val avatar = AppPrefs.wxAvatar
        val wxName = AppPrefs.wxName
        Logger.e("avatar:$avatar")
        Logger.e("wxName:$wxName")
        // Either a non-empty avatar or a non-empty name counts as having user info.
        return !avatar.isNullOrEmpty() || !wxName.isNullOrEmpty()
    }

}
