package com.tools.app.common

import com.google.ar.core.ArCoreApk
import com.tools.app.appContext

/**
 * AR 是否可用；查询失败按设备不支持处理
 */
object ArCoreChecker {
    fun checkAvailability(): ArCoreApk.Availability = runCatching {
        ArCoreApk.getInstance().checkAvailability(appContext)
    }.getOrDefault(ArCoreApk.Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE)
}
