/*
 * Builds the app's Retrofit clients on a shared Gson set up with custom adapters and fixed
 * timeouts. When the "flower.server" system property is set, its trailing slashes are replaced by
 * exactly one, and that value replaces every base URL. The recognition client adds an interceptor
 * that appends the stored token to each request. The app client backs the file-preview and login
 * APIs, and each of those is created lazily and once.
 */
package com.tools.app.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tools.app.base.AppPrefs
import com.tools.app.net.gson.BigDecimalTypeAdapter
import com.tools.app.net.gson.BooleanTypeAdapter
import com.tools.app.net.gson.DoubleTypeAdapter
import com.tools.app.net.gson.FloatTypeAdapter
import com.tools.app.net.gson.IntTypeAdapter
import com.tools.app.net.gson.LongTypeAdapter
import com.tools.app.net.gson.StringTypeAdapter
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 设置了 flower.server（如 http://127.0.0.1:8080）时，所有接口都发往它
 */
private val server: String? = System.getProperty("flower.server")?.trimEnd('/')?.plus("/")

/**
 * Each numeric, boolean and String type is registered in both primitive and boxed form, because
 * Gson looks adapters up by exact class and a Kotlin field may compile to either.
 */
private val gson: Gson = GsonBuilder()
    .registerTypeAdapter(Int::class.java, IntTypeAdapter())
    .registerTypeAdapter(Int::class.javaObjectType, IntTypeAdapter())
    .registerTypeAdapter(Long::class.java, LongTypeAdapter())
    .registerTypeAdapter(Long::class.javaObjectType, LongTypeAdapter())
    .registerTypeAdapter(Double::class.java, DoubleTypeAdapter())
    .registerTypeAdapter(Double::class.javaObjectType, DoubleTypeAdapter())
    .registerTypeAdapter(Float::class.java, FloatTypeAdapter())
    .registerTypeAdapter(Float::class.javaObjectType, FloatTypeAdapter())
    .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
    .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
    .registerTypeAdapter(String::class.java, StringTypeAdapter())
    .registerTypeAdapter(BigDecimal::class.java, BigDecimalTypeAdapter())
    .create()

/**
 * 30 seconds to connect, and 60 seconds each to read and write.
 */
private fun retrofit(baseUrl: String, interceptor: Interceptor? = null): Retrofit {
    val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
    // Only the recognition client passes an interceptor.
    interceptor?.let { client.addInterceptor(it) }
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}

/**
 * 百度接口，有 token 时在地址后加上 access_token
 */
internal val recognitionRetrofit: Retrofit by lazy {
    // The base URL ends with "/", which Retrofit requires.
    retrofit(server ?: "https://aip.baidubce.com/") { chain ->
        val request = chain.request()
        // The token is read on every request, so a new token is used without rebuilding the
        // client.
        val token = AppPrefs.getBaiduToken()
        // With no token, the request is sent unchanged.
        if (token.isEmpty()) {
            chain.proceed(request)
        } else {
            // The token is added as an extra query parameter, and existing parameters are kept.
            val url = request.url.newBuilder().addQueryParameter("access_token", token).build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }
}

/**
 * 自己的服务器：登录与文件预览
 */
private val appRetrofit: Retrofit by lazy { retrofit(server ?: "https://api.example/") }

/**
 * Both services share the one lazily built app client.
 */
private val fileUploadApi: FileUploadApi by lazy { appRetrofit.create(FileUploadApi::class.java) }

private val loginService: LoginApi by lazy { appRetrofit.create(LoginApi::class.java) }

fun previewApi(): FileUploadApi = fileUploadApi

fun loginApi(): LoginApi = loginService
