package membership

/**
 * 订阅信息：nextTime 为下次扣款时间（毫秒），amount 单位为分，renewalStatus = 1 为自动续费中
 */
data class SubscribeInfo(
    val status: Int = 0,
    val nextTime: Long = 0,
    val amount: Long = 0,
    val payChannel: Int? = null,
    val renewalStatus: Int = 0
)
