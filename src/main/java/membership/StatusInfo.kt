package membership

/**
 * 支付单状态，status = 1 为已支付
 */
data class StatusInfo(
    val payOrderId: String = "",
    val status: Int = 0
)
