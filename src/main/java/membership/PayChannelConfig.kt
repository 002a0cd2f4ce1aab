/*
 * Holds which pay channels are enabled; the default enables both.
 */
package membership

/**
 * 支付渠道配置
 */
data class PayChannelConfig(
    val isAliPayEnabled: Boolean = true,
    val isWeChatPayEnabled: Boolean = true
) {
    companion object {
        // 未拉取到配置时两个渠道都开放，由商品列表决定显示哪些
        fun getDefault() = PayChannelConfig()
    }
}
