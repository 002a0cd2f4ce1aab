/*
 * Holds the payment HTTP client and the server calls built on it. Each suspend method enqueues an
 * async OkHttp call and suspends until a matching callback class resumes it with parsed data or
 * null. login instead blocks its thread. Every URL starts from getBaseUrl.
 */
package com.tools.pay

import audit.AuditResult
import com.google.gson.JsonObject
import common.Environment
import common.HeaderInterceptor
import common.LogInterceptor
import common.RequestBodies
import common.SignInterceptor
import common.VipAuditCallback
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import membership.PayChannelConfig
import membership.PaymentOrder
import membership.StatusInfo
import okhttp3.ConnectionSpec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.TlsVersion

object PayApi {

    /**
     * Built once on first access and shared by every call. Interceptors run in the order they are
     * added, so LogInterceptor sees each request after HeaderInterceptor and SignInterceptor have
     * run.
     */
    val client: OkHttpClient by lazy {
        // 配置 TLS 规范
        val compatibleSpec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
            .allEnabledCipherSuites()
            .build()

        // OkHttp refuses plain http URLs unless a CLEARTEXT spec is listed, and the TEST address
        // uses http.
        val cleartextSpec = ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .connectionSpecs(listOf(compatibleSpec, cleartextSpec))
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(SignInterceptor())
            .addInterceptor(LogInterceptor())
            .build()
    }

    fun getBaseUrl(): String {
        // When the flower.server system property is set, it overrides both environment choices.
        System.getProperty("flower.server")?.let { return it }
        return if (PaySdk.payConfig.environment == Environment.TEST) {
            "http://10.48.0.82:9977"
        } else {
            "https://api.example"
        }
    }

    suspend fun fetchPayChannelConfig(): PayChannelConfig? =
        suspendCancellableCoroutine { continuation ->
            val url = "${getBaseUrl()}/api/v1/payment/channel/config"
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            client.newCall(request).enqueue(PayChannelCallback(continuation))
        }

    /**
     * Blocks the calling thread for the whole request. Returns true only when the reply parses and
     * message.code is 200.
     */
    fun login(): Boolean {
        val url = "${getBaseUrl()}/api/v1/user/login"
        val request = Request.Builder()
            .url(url)
            .header("Register", "true")
            .post("{}".toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        return try {
            val response = client.newCall(request).execute()
            val json = if (response.isSuccessful) {
                response.body?.string().orEmpty()
            } else "".also { response.close() }
            // A failed response yields "", which Gson parses to null. The next line then throws,
            // and the catch returns false.
            val jsonObject = JsonUtils.gson().fromJson(json, JsonObject::class.java)
            jsonObject.getAsJsonObject("message").get("code").asInt == 200
        } catch (e: Exception) {
            false
        }
    }

    suspend fun checkVipAudit(name: String, pwd: String): Boolean {
        // A null result from VipAuditCallback, or a missing info or pass, all end up as false.
        val result = suspendCancellableCoroutine<AuditResult?> { continuation ->
            val url = "${getBaseUrl()}/api/v1/vip/audit"
            val data = mapOf(
                "name" to name,
                "pwd" to pwd
            )

            val request = Request.Builder().url(url)
                .post(RequestBodies.create(data))
                .build()

            client.newCall(request).enqueue(VipAuditCallback(continuation))
        }
        return result?.info?.pass ?: false
    }

    suspend fun createSkuPayment(skuId: String): PaymentOrder? =
        suspendCancellableCoroutine { continuation ->
            val url = "${getBaseUrl()}/api/v1/sku/payment/pay"
            // payType is always sent as the same fixed number; only skuId varies between calls.
            val data = mapOf(
                "skuId" to skuId,
                "payType" to 1
            )

            val request = Request.Builder().url(url)
                .post(RequestBodies.create(data))
                .build()

            // PayOrderCallback resumes with null on network errors, non-2xx replies or unparsable
            // bodies, so the caller cannot tell these cases apart.
            client.newCall(request).enqueue(
                PayOrderCallback(continuation)
            )
        }

    suspend fun getPaymentOrder(id: String): StatusInfo? =
        suspendCancellableCoroutine { continuation ->

            val url = "${getBaseUrl()}/api/v1/sku/payment/$id"
            // Resumes with the StatusInfo parsed by PaymentStatusCallback, or null when the
            // request or the parsing fails.
            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            client.newCall(request).enqueue(
                PaymentStatusCallback(continuation)
            )
        }


}
