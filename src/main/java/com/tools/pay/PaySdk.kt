/*
 * Entry point of a payment and subscription SDK, kept as a process-wide singleton. `init` must run
 * first: it stores the application context and config, then starts account loading and a user-info
 * fetch on `PayManager.scope`. Query methods build OkHttp requests against `PayApi`'s base URL and
 * suspend until an enqueue callback resumes them. `launchPay` runs on the activity's lifecycle
 * scope: it shows loading, creates an order, hands off to `PayManager.startPay`, then maps the
 * result code to a failure report or a VIP update. `payState` and `loadingDialog` are the state
 * shared across calls.
 */
package com.tools.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.`fun`.report.sdk.FunReportSdk
import com.tools.pay.ui.SubInfoActivity
import common.Logger
import common.RequestBodies
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import membership.PayChannelConfig
import membership.Sku
import membership.SubscribeInfo
import membership.User
import okhttp3.Request
import response.UnsubscribeResult
import startup.SdkInitializer
import support.LoadingDialog
import support.SdkConfig
import support.SkuListCallback
import support.SubscribeInfoCallback
import support.ToastUtils
import support.UnsubscribeCallback
import widget.MessageDialog

@SuppressLint("StaticFieldLeak")
object PaySdk {

    /**
     * Lateinit, so reading it before `init` throws `UninitializedPropertyAccessException`.
     */
    lateinit var context: Context
    lateinit var payConfig: SdkConfig

    /**
     * Same flow object as `PayManager.userInfoFlow`, so a write here is seen by `PayManager` and
     * the reverse.
     */
    val payState: MutableStateFlow<User?> = PayManager.userInfoFlow

    /**
     * Suspends until `UnsubscribeCallback` resumes `cont`; the POST body is built from an empty
     * map.
     */
    suspend fun unsubscribe(): UnsubscribeResult? = suspendCancellableCoroutine { cont ->
        val apiUrl = PayApi.getBaseUrl() + "/api/v1/sku/payment/unsubscribe"
        val request = Request.Builder()
            .url(apiUrl)
            .post(RequestBodies.create(emptyMap<String, Any>()))
            .build()
        PayApi.client.newCall(request).enqueue(UnsubscribeCallback(cont))
    }

    fun isSubscribed(): Boolean {
        // A cached `User` wins even when its `isVip` is false; the persisted `PayPrefs` flag is
        // used only while the flow holds null.
        return payState.value?.isVip ?: PayPrefs.isVip
    }

    fun init(context: Context, payConfig: SdkConfig) {
        // Holds the application context rather than the caller's, so the static field keeps no
        // Activity alive.
        this.context = context.applicationContext
        Logger.enabled = payConfig.isLoggingEnabled
        this.payConfig = payConfig
        // Two separate launches, so account loading and the user-info fetch run concurrently with
        // no order between them.
        PayManager.scope.launch {
            loadAccountTask()
        }
        PayManager.scope.launch { fetchUserInfoTask() }
        // Receives the context as passed, not the application context.
        SdkInitializer.getInstance().init(context)
        CustomerService.init()
    }

    suspend fun querySkus(): List<Sku>? = suspendCancellableCoroutine { cont ->
        val apiUrl = PayApi.getBaseUrl() + "/api/v1/sku/skuAll"
        val request = Request.Builder()
            .url(apiUrl)
            .get()
            .build()
        PayApi.client.newCall(request).enqueue(SkuListCallback(cont))
    }

    suspend fun fetchSubscribeInfo(): SubscribeInfo? = suspendCancellableCoroutine { cont ->
        val apiUrl = PayApi.getBaseUrl() + "/api/v1/user/subscribe/info"
        val request = Request.Builder()
            .url(apiUrl)
            .get()
            .build()
        PayApi.client.newCall(request).enqueue(SubscribeInfoCallback(cont))
    }

    private fun showPaySuccessToast() {
        ToastUtils.show(context.getString(R.string.pay_sdk_pay_success))
    }

    fun openAlipay() {
        // `runCatching` swallows a failed start, such as no app handling the scheme.
        // `FLAG_ACTIVITY_NEW_TASK` is needed because `context` is the application context.
        runCatching {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000024"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun openSubInfo(context: Context) {
        val intent = Intent(context, SubInfoActivity::class.java)
        // Starting an activity from a non-Activity context requires `FLAG_ACTIVITY_NEW_TASK`.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Channel 0 maps to the WeChat app name and 1 to the Alipay app name; any other value, e.g. 2,
     * returns an empty string.
     */
    fun getChannelAppName(payChannel: Int): String {
        if (payChannel == 0) {
            return context.getString(R.string.pay_sdk_wx_app)
        } else if (payChannel == 1) {
            return context.getString(R.string.pay_sdk_alipay_app)
        }
        return ""
    }

    val paymentConfig: PayChannelConfig
        get() {
            // Reads JSON saved under `k_paymentcof`. A missing or empty value, or JSON that parses
            // to null, falls back to `PayChannelConfig.getDefault()`.
            val str = PayPrefs.prefs.getString("k_paymentcof", "")
            val payChannelConfig: PayChannelConfig? =
                if (str != null && str.isNotEmpty()) JsonUtils.gson()
                    .fromJson<PayChannelConfig?>(str, PayChannelConfig::class.java) else null
            return payChannelConfig ?: PayChannelConfig.getDefault()
        }

    suspend fun loadPaymentState(): User? {
        return PayManager.fetchUserInfo()
    }

    fun launchPay(
        activity: FragmentActivity,
        sku: Sku,
        paySuccess: ((sku: Sku) -> Unit)? = null,
        payFail: ((sku: Sku, code: Int, message: String) -> Unit)? = null
    ) {
        activity.lifecycleScope.launch {
            showLoading(activity)
            val payment = PayApi.createSkuPayment(sku.skuId)
            // Order creation failed, reported with code -3 before any payment UI opens.
            if (payment == null) {
                val message = activity.getString(R.string.pay_sdk_failed_to_pay_no_order)
                showPayResult(activity, sku, message, -3, payFail)
                return@launch
            }
            // Result codes: 0 is success, -4 means the channel app isn't installed, -2 is a user
            // cancel, and any other nonzero value is a generic failure.
            val code = PayManager.startPay(activity, payment, sku.payChannel)
            if (code == -4) {
                // 未安装
                val message = context.getString(
                    R.string.pay_sdk_failed_not_install,
                    getChannelAppName(sku.payChannel)
                )
                showPayResult(activity, sku, message, code, payFail)
                return@launch
            } else if (code == -2) {
                // 用户取消
                val message = context.getString(R.string.pay_sdk_failed_to_pay_user_cancel)
                showPayResult(activity, sku, message, code, payFail)
                return@launch
            } else if (code != 0) {
                val message = context.getString(R.string.pay_sdk_failed_to_pay)
                showPayResult(activity, sku, message, code, payFail)
                return@launch
            }
            //支付成功打点
            FunReportSdk.b().f("pay_suc")
            val user = payState.value
            // Optimistic update, marking the user VIP before the server refresh. If `payState`
            // holds null, `copy` is skipped and the value stays null.
            payState.value = user?.copy(vip = 1)
            dismissLoading(activity)
            // Waits for the refresh to finish on IO before running the success callback or toast.
            withContext(Dispatchers.IO) {
                loadPaymentState()
            }
            if (paySuccess != null) {
                paySuccess(sku)
            } else {
                showPaySuccessToast()
            }
        }
    }

    fun dismissLoading(activity: Activity) {
        // A configured `onDismiss` hook replaces the built-in dialog entirely. Otherwise the
        // dialog is cleared, so the next `showLoading` builds one for the current activity.
        if (payConfig.loadingConfig?.onDismiss != null) {
            payConfig.loadingConfig?.onDismiss?.invoke(activity)
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    suspend fun checkSubscribed(): Boolean {
        // Only status 1 counts as subscribed; a failed fetch that yields null gives false.
        return fetchSubscribeInfo()?.status == 1
    }

    private var loadingDialog: LoadingDialog? = null

    fun showLoading(activity: Activity) {
        if (payConfig.loadingConfig?.onShow != null) {
            payConfig.loadingConfig?.onShow?.invoke(activity)
        } else {
            // An existing dialog is reused, even though it stays bound to the activity it was
            // first created with.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(activity)
            }
            loadingDialog?.show()
        }
    }

    /**
     * Generic in `T` so `launchPay`'s `Sku`-typed callback fits. With no callback, a
     * `MessageDialog` with an OK button shows the message instead.
     */
    private fun <T> showPayResult(
        activity: Activity,
        sku: T,
        message: String,
        code: Int,
        payFailedCallback: ((T, Int, String) -> Unit)?,
    ) {
        dismissLoading(activity)
        if (payFailedCallback != null) {
            payFailedCallback(sku, code, message)
        } else {
            MessageDialog(activity).setMessage(message)
                .setPositiveButton(activity.getString(R.string.ok), null)
                .show()
        }
    }
}
