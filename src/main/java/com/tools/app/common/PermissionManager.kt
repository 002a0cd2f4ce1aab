/*
 * Runs a callback once write access to external storage is settled. Below Android 10 it checks the
 * permission and, if it is missing, asks through PermissionTool. From Android 10 on it runs the
 * callback at once. On the denial path it shows a toast and can open the app's settings page.
 */
package com.tools.app.common

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.bjhytc.ai.flower.R
import com.`fun`.report.sdk.FunReportSdk
import com.tools.app.PermissionTool
import session.SessionUtils

/**
 * 权限申请管理类
 */
class PermissionManager {
    
    companion object {

        private object OrganicPermissionCallback : () -> Unit {
            override fun invoke() {
                reportAfterPermission()
            }
        }

        private fun reportAfterPermission() {
            FunReportSdk.b().g()
            SessionUtils.initialize()
            FunReportSdk.b().a()
        }

        /**
         * 检查并申请写入存储权限
         * 如果没有权限，显示权限申请弹窗；如果有权限，直接执行回调
         *
         * @param activity FragmentActivity
         * @param callback 权限授予后的回调
         */
        fun ensureWriteStoragePermission(
            activity: FragmentActivity,
            callback: () -> Unit
        ) {
            // Android 10 以下版本需要申请权限；Android 10+ 不需要
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // When the permission is already held, the callback runs synchronously, before
                // this method returns; otherwise it runs later from the request.
                if (PermissionTool.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    callback()
                } else {
                    PermissionTool.requestPermission(
                        activity,
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        activity.getString(R.string.permission_apply_external_storage),
                        { callback() }
                    ) { isGoSetting ->
                        showToastRes(R.string.plz_grant_storage)
                        // isGoSetting comes from PermissionTool's denial handler, and the toast
                        // above is shown whether or not settings are opened.
                        if (isGoSetting) PermissionTool.openAppSettings()
                    }
                }
            } else {
                // Android 10+ 不需要写权限，直接执行回调
                callback()
            }
        }
    }
}
