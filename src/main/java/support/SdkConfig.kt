package support

import android.app.Activity
import common.Environment

/**
 * 支付 SDK 配置；onCustomClick 收到协议链接的键（user_agreement、privacy 等）
 */
class SdkConfig(
    val environment: Environment = Environment.RELEASE,
    val isLoggingEnabled: Boolean = false,
    val loadingConfig: LoadingConfig? = null,
    val onCustomClick: ((String) -> Unit)? = null
)

/**
 * 自定义加载框，设置后代替 LoadingDialog
 */
class LoadingConfig(
    val onShow: ((Activity) -> Unit)? = null,
    val onDismiss: ((Activity) -> Unit)? = null
)
