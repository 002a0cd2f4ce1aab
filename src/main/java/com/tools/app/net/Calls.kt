/*
 * Suspending wrappers over Retrofit calls that return null instead of throwing. `awaitCall` gives
 * the parsed body or null, and the two `awaitResult` overloads also unwrap the envelope's result
 * field when it reports success. `toRequestBody` builds the URL-encoded form bodies that some
 * endpoints expect.
 */
package com.tools.app.net

import com.tools.app.utils.Logger
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody as bytesBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume

/**
 * Form content type for the pre-encoded bodies built by `toRequestBody`.
 */
private val FORM = "application/x-www-form-urlencoded".toMediaType()

/**
 * 表单请求体，参数已拼好并编码，如 "image=xxx&&baike_num=1"
 */
fun String.toRequestBody(): RequestBody = toByteArray().bytesBody(FORM)

/**
 * 等待请求完成，返回解析后的响应体；网络错误或非 2xx 返回 null
 */
suspend fun <T> awaitCall(call: Call<T>): T? = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { call.cancel() }
    // `enqueue` runs the call asynchronously, and exactly one of the two callbacks resumes the
    // coroutine. Cancelling the coroutine cancels the call.
    call.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // For a non-2xx status, Retrofit's `body()` is null, so the status is logged and null
            // is returned.
            if (!response.isSuccessful) Logger.e("http ${response.code()} ${call.request().url}")
            cont.resume(response.body())
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            Logger.e("request failed ${call.request().url}: $t")
            // Network errors are logged and turned into null, never an exception.
            cont.resume(null)
        }
    })
}

/**
 * 等待请求完成，成功时返回 result，否则返回 null
 */
@JvmName("awaitResultOf")
suspend fun <T> awaitResult(call: Call<ApiResponse<T>>): T? = awaitCall(call)?.takeIf { it.isSuccess }?.result

/**
 * Both overloads erase to `awaitResult(Call)`, so each needs its own JVM name.
 */
@JvmName("awaitServerResultOf")
suspend fun <T> awaitResult(call: Call<ResultResponse<T>>): T? = awaitCall(call)?.takeIf { it.isSuccess }?.result
