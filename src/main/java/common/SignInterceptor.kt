/*
 * Stamps each request with a millisecond timestamp header and a sign header computed from that
 * same timestamp, so both always match.
 */
package common

import java.security.MessageDigest
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 签名：时间戳与请求路径的 MD5
 */
class SignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val timestamp = System.currentTimeMillis().toString()
        // Query strings are not in encodedPath and don't change the sign; e.g. path /a with
        // timestamp 123 hashes the string "/a123".
        val sign = MessageDigest.getInstance("MD5").digest((request.url.encodedPath + timestamp).toByteArray())
            .joinToString("") { "%02x".format(it) }
        return chain.proceed(request.newBuilder().header("timestamp", timestamp).header("sign", sign).build())
    }
}
