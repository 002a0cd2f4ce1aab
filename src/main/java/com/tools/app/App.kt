/*
 * Sets up process-wide state at launch. It stores the Application as the shared context, then
 * initialises key-value storage, the OCR access token, WeChat registration and the payment SDK, in
 * that order.
 */
package com.tools.app

import android.app.Application
import android.content.Context
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.tencent.mmkv.MMKV
import com.tools.app.base.AppPrefs
import com.tools.app.common.WxLoginHelper
import com.tools.app.common.openDocument
import com.tools.app.utils.Logger
import com.tools.pay.PaySdk
import support.SdkConfig

/**
 * Reading this before App.onCreate assigns context throws, since context is lateinit.
 */
val appContext: Context
    get() = App.context

class App : Application() {
    companion object {
        lateinit var context: Context
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that everything initialised below can already use appContext.
        context = this
        // AppPrefs opens its stores eagerly, so MMKV comes first.
        MMKV.initialize(this)
        // 百度 OCR 的 token 也用于 apiService 的请求
        OCR.getInstance(this).initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                // The token arrives asynchronously; on error only a log line is written and no
                // token is stored.
                AppPrefs.setBaiduToken(result.accessToken)
            }

            override fun onError(error: OCRError) {
                Logger.e("ocr token: ${error.message}")
            }
        }, this)
        // 首次读取时注册到微信
        WxLoginHelper.api
        // Clicks on document links inside the payment SDK open the matching document by key.
        PaySdk.init(this, SdkConfig(onCustomClick = { openDocument(it) }))
    }
}
