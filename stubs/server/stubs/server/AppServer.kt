// Stand-in for the app's own server (membership billing and WeChat sign-in): answers "not paid" unless a test calls makePaid().
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * Pay endpoints answer inside {"message":{"code":200},"data":...}; WeChat login answers inside "result".
 * Use it as the dispatcher of a MockWebServer (RecognitionServer passes its paths on).
 */
class AppServer : Dispatcher() {
    private val gson = Gson()
    private val nextOrder = AtomicInteger(1)

    /** Orders created so far: payOrderId -> skuId. None is ever paid. */
    val orders = ConcurrentHashMap<String, String>()

    @Volatile
    private var paid = false

    /** Two SKUs on each channel (0 = WeChat Pay, 1 = Alipay); prices in cents. A test may sell fewer. */
    @Volatile
    var skus = listOf(0, 1).flatMap { channel ->
        listOf(
            mapOf("skuId" to "year_$channel", "payChannel" to channel, "kind" to 0, "showPrice" to 9800,
                "subscribePrice" to 9800, "detail" to "连续包年", "isOnTrial" to false, "customBusinessType" to 0),
            mapOf("skuId" to "forever_$channel", "payChannel" to channel, "kind" to 4, "showPrice" to 19800,
                "subscribePrice" to 0, "detail" to "永久会员", "isOnTrial" to false, "customBusinessType" to 0)
        )
    }

    /** Set by a test: every SKU is sold as customBusinessType 4, which puts the paywall in its whole-life style. */
    @Volatile
    var promo = false

    /** The only way to a paid user: from now on user info says vip 1. */
    fun makePaid() {
        paid = true
    }

    /** Back to the unpaid user, at the end of a test that called makePaid(). */
    fun makeUnpaid() {
        paid = false
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val path = url.encodedPath
        val post = request.method == "POST"
        return when {
            path == "/api/v1/payment/channel/config" ->
                data(mapOf("isAliPayEnabled" to true, "isWeChatPayEnabled" to true))
            path == "/api/v1/user/info" -> data(
                mapOf("userId" to "u1001", "bizId" to "", "vip" to if (paid) 1 else 0,
                    "isForeverVip" to false, "vipExpireDate" to if (paid) "2099-12-31" else "")
            )
            path == "/api/v1/sku/skuAll" -> data(if (promo) skus.map { it + ("customBusinessType" to 4) } else skus)
            path == "/api/v1/user/subscribe/info" ->
                data(mapOf("status" to 0, "nextTime" to 0, "amount" to 0, "payChannel" to null, "renewalStatus" to 0))
            post && path == "/api/v1/sku/payment/unsubscribe" ->
                data(mapOf("result" to mapOf("code" to "40004", "subCode" to "ACQ.AGREEMENT_NOT_EXIST")))
            post && path == "/api/v1/sku/payment/pay" -> createOrder(request.body.readUtf8())
            !post && path.startsWith("/api/v1/sku/payment/") -> {
                val id = path.removePrefix("/api/v1/sku/payment/")
                data(if (orders.containsKey(id)) mapOf("payOrderId" to id, "status" to 0) else null)
            }
            post && path == "/api/v1/vip/audit" -> data(mapOf("info" to mapOf("pass" to false)))
            post && path == "/api/v1/user/login" -> data(null)
            post && path == "/api/v1/users/login" -> wxLogin(url.queryParameter("code"), url)
            path.startsWith("/avatar/") -> avatar(path.removePrefix("/avatar/").removeSuffix(".png"))
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun data(data: Any?): MockResponse =
        json(mapOf("message" to mapOf("code" to 200, "messageInfo" to "ok", "serverTime" to System.currentTimeMillis()), "data" to data))

    private fun json(body: Any): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    // An order for a known SKU: WeChat Pay fields for channel 0, an Alipay order string for channel 1.
    private fun createOrder(body: String): MockResponse {
        val skuId = runCatching { gson.fromJson(body, JsonObject::class.java).get("skuId").asString }.getOrNull()
        val sku = skus.firstOrNull { it["skuId"] == skuId } ?: return data(null)
        val id = "order_" + nextOrder.getAndIncrement()
        orders[id] = skuId!!
        val yuan = (sku["showPrice"] as Int) / 100.0
        return data(
            if (sku["payChannel"] == 0) mapOf(
                "appId" to "wx0000000000000000", "partnerId" to "1900000000", "prepayId" to "prepay_$id",
                "packageValue" to "Sign=WXPay", "nonceStr" to id.hashCode().toString(16),
                "timeStamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to "sign_$id", "payOrderId" to id
            ) else mapOf(
                "aliPayParams" to "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=$id&total_amount=$yuan&subject=${sku["detail"]}",
                "payOrderId" to id
            )
        )
    }

    // The user's name and avatar derive from the code sent.
    private fun wxLogin(code: String?, url: HttpUrl): MockResponse {
        if (code.isNullOrEmpty()) return json(mapOf("message" to mapOf("code" to 400, "messageInfo" to "缺少 code")))
        return json(
            mapOf("message" to mapOf("code" to 200, "messageInfo" to "ok"),
                "result" to mapOf("name" to "微信用户_$code", "avatar" to url.resolve("/avatar/$code.png").toString()))
        )
    }

    // A 64x64 avatar in a colour taken from the code.
    private fun avatar(code: String): MockResponse {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(code.hashCode() and 0xFFFFFF)
        g.fillRect(0, 0, 64, 64)
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(out.toByteArray()))
    }
}
