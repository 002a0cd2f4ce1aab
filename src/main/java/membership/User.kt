/*
 * Holds the user's account and membership fields; isVip is derived from vip alone.
 */
package membership

/**
 * 用户信息，vip = 1 为会员
 */
data class User(
    val userId: String? = null,
    val bizId: String? = null,
    val vip: Int = 0,
    val isForeverVip: Boolean = false,
    val vipExpireDate: String? = null
) {
    val isVip: Boolean get() = vip == 1
}
