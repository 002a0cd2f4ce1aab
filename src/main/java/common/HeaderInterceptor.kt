/*
 * Adds a package header holding PaySdk.context's package name to each request; header() replaces
 * any value already set under that name.
 */
package common

import com.tools.pay.PaySdk
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求头：应用包名
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("package", PaySdk.context.packageName).build())
}
