/*
 * Requests runtime permissions through the activity's result registry, asking only for those not
 * already held. Both public entry points go through request. request toasts the reasons for the
 * missing permissions and registers a one-shot launcher under a fresh key. The launcher
 * unregisters itself when the result arrives, then passes on the grant map. If nothing is missing,
 * the callback runs at once with an empty map.
 */
package com.tools.app

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tools.app.common.showToast
import java.util.concurrent.atomic.AtomicInteger

/**
 * 运行时权限：申请前用 toast 说明用途，结果回调一次
 */
object PermissionTool {
    /**
     * Incremented per request so each registry key is unique and overlapping requests never share
     * a launcher.
     */
    private val keys = AtomicInteger()

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * goSetting 为 true 表示被永久拒绝，只能去设置页打开
     */
    fun requestPermission(
        activity: FragmentActivity,
        permission: String,
        reason: String,
        onGranted: () -> Unit,
        onDenied: (goSetting: Boolean) -> Unit
    ) {
        request(activity, arrayOf(permission to reason)) { result ->
            if (result[permission] != false) {
                onGranted()
            } else {
                // A denial with no rationale to show is treated as permanent, so goSetting is
                // true.
                onDenied(!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
            }
        }
    }

    /**
     * 依次说明并申请，无论结果如何最后都执行 onDone
     */
    fun requestPermissions(activity: FragmentActivity, permissions: Array<Pair<String, String>>, onDone: () -> Unit) {
        request(activity, permissions) { onDone() }
    }

    private fun request(
        activity: FragmentActivity,
        permissions: Array<Pair<String, String>>,
        callback: (Map<String, Boolean>) -> Unit
    ) {
        val missing = permissions.filter { !hasPermission(it.first) }
        if (missing.isEmpty()) {
            callback(emptyMap())
            return
        }
        showToast(missing.joinToString("\n") { it.second })
        // Declared before registering so the result lambda can reach the launcher and unregister
        // it.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "permission_tool_${keys.incrementAndGet()}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher?.unregister()
            callback(it)
        }
        launcher.launch(missing.map { it.first }.toTypedArray())
    }

    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", appContext.packageName, null))
        // NEW_TASK is required because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        appContext.startActivity(intent)
    }
}
