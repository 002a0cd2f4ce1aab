/*
 * Fetches the pay channel config and saves it when non-null.
 */
package com.tools.pay

/*
* 拉取帐号渠道配置
*/

internal suspend fun loadAccountTask() {
    val config = PayApi.fetchPayChannelConfig()
    if (config != null) {
        PayPrefs.saveConfig(config)
    }
}
