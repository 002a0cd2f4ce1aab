/*
 * Runs payments through WeChat Pay or Alipay and loads the current user's info. startPay picks a
 * path by type and returns -4 if the needed app is not installed. Otherwise it creates a fresh
 * payResult flow, starts the payment, then suspends until a code is emitted into payResult and
 * returns that code. fetchUserInfo does a GET on the user info endpoint, publishes the result on
 * userInfoFlow and stores the VIP flag in PayPrefs.
 */
package com.tools.pay

import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ContinuationCallback
import membership.PaymentOrder
import membership.User
import okhttp3.Request

/*
* 支付管理类
*/


object PayManager {
    @JvmField
    val scope = MainScope()

    /**
     * Created on the first WeChat payment and reused by later ones.
     */
    @JvmField
    var wxApi: IWXAPI? = null

    /**
     * Non-null only while startPay is waiting for a result, and reset to null once the first value
     * arrives.
     */
    @JvmField
    var payResult: MutableSharedFlow<Int>? = null

    @JvmField
    var userInfoLiveData = MutableLiveData<User>()

    /**
     * Starts as null, and fetchUserInfo sets it to the latest user or back to null.
     */
    @JvmField
    val userInfoFlow = MutableStateFlow<User?>(null)

    // type: 0 = WeChat Pay, 1 = Alipay
    suspend fun startPay(activity: FragmentActivity, payReq: PaymentOrder, type: Int): Int {
        when (type) {
            0 -> {
                // The app id is registered only when the API is first created.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(
                        PaySdk.context,
                        payReq.appId
                    ).apply {
                        registerApp(payReq.appId)
                    }
                }
                if (wxApi?.isWXAppInstalled == true) {
                    // Replay 1 keeps a result that is emitted before collection starts.
                    // DROP_OLDEST makes tryEmit never fail. A new flow per call means no earlier
                    // payment's result is replayed.
                    payResult = MutableSharedFlow(1, 1, BufferOverflow.DROP_OLDEST)
                    val req = PayReq().apply {
                        this.appId = payReq.appId
                        this.partnerId = payReq.partnerId
                        this.prepayId = payReq.prepayId
                        this.packageValue = payReq.packageValue
                        this.nonceStr = payReq.nonceStr
                        this.timeStamp = payReq.timeStamp
                        this.sign = payReq.sign
                    }
                    wxApi?.sendReq(req)
                } else {
                    return -4
                }
            }

            1 -> {
                val aliParams = payReq.aliPayParams
                // 判断是签约支付还是直接支付
                if (aliParams.startsWith("https://openapi.alipay.com/gateway.do?")) {
                    // 签约支付
                    val aliInfo = try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // and that is turned into null and then -4.
                        PaySdk.context.packageManager.getPackageInfo(
                            "com.eg.android.AlipayGphone",
                            0
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        null
                    }
                    if (aliInfo == null) return -4
                    val orderId = payReq.payOrderId
                    payResult = MutableSharedFlow(1, 1, BufferOverflow.DROP_OLDEST)
                    try {
                        // The query string after the gateway prefix is passed on as sign_params.
                        val signUrl =
                            "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=${
                                aliParams.removePrefix("https://openapi.alipay.com/gateway.do?")
                            }"
                        activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                signUrl.toUri()
                            )
                        )
                        // Runs alongside the wait below and is cancelled with the activity's
                        // lifecycle.
                        activity.lifecycleScope.launch {
                            openAliCyclePaySignPage(activity, orderId)
                        }
                    } catch (e: Exception) {
                        // Because of replay, the wait below reads this -1 at once.
                        payResult?.tryEmit(-1)
                    }
                } else {
                    payResult = MutableSharedFlow(1, 1, BufferOverflow.DROP_OLDEST)
                    // This payment emits its outcome into payResult, where the wait below picks it
                    // up.
                    activity.lifecycleScope.launch {
                        AliPayFlow(activity, aliParams).pay()
                    }
                }
            }

            else -> return -1
        }
        // Stays -1 if the wait ends without an emission, for example when the activity's
        // lifecycleScope is cancelled.
        var result: Int = -1
        if (payResult != null) {
            // Wait for the first emitted pay result, then stop collecting
            activity.lifecycleScope.launch {
                payResult?.collectLatest {
                    result = it
                    payResult = null
                    // This cancels the launched job, so join returns right after the first value.
                    cancel()
                }
            }.join()
        }
        return result
    }

    suspend fun fetchUserInfo(): User? {
        val url = "${PayApi.getBaseUrl()}/api/v1/user/info"
        val userInfo: User? = suspendCancellableCoroutine { cont ->
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            val call = PayApi.client.newCall(request)
            // The callback resumes the coroutine with the parsed user, or null.
            call.enqueue(ContinuationCallback(cont))
        }
        if (userInfo != null) {
            userInfoFlow.tryEmit(userInfo)
            // The stored VIP flag follows the fetched user, and a failed fetch clears it to false.
            PayPrefs.isVip = userInfo.isVip
        } else {
            userInfoFlow.tryEmit(null)
            PayPrefs.isVip = false
        }

        return userInfo
    }
}
