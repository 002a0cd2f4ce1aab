package membership

/**
 * 商品，价格单位为分；payChannel 0 = 微信支付，1 = 支付宝
 */
data class Sku(
    val skuId: String = "",
    val payChannel: Int = 0,
    val kind: Int = 0,
    val showPrice: Long = 0,
    val subscribePrice: Long = 0,
    val detail: String = "",
    val isOnTrial: Boolean = false,
    val customBusinessType: Int = 0
)
