package membership

/**
 * 支付单：微信支付用前七项，支付宝用 aliPayParams（订单串或签约网关地址）和 payOrderId
 */
data class PaymentOrder(
    val appId: String = "",
    val partnerId: String = "",
    val prepayId: String = "",
    val packageValue: String = "",
    val nonceStr: String = "",
    val timeStamp: String = "",
    val sign: String = "",
    val aliPayParams: String = "",
    val payOrderId: String = ""
)
