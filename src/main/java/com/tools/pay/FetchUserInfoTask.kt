/*
 * Suspending task that refreshes user info through PayManager.fetchUserInfo.
 */
package com.tools.pay

internal suspend fun fetchUserInfoTask() {
    PayManager.fetchUserInfo()
}
