/*
 * Keeps app settings in two MMKV stores: a multi-process default store behind the delegated
 * properties and the get/set helpers, and a separate "no_clear" store used only for permission
 * flags. The delegated properties read and write through pref(), which falls back to the
 * property's own name when no key is given. Each read returns a fixed default (false, 0, 0L or
 * null) when the key is absent. clearAll empties only the default store, so permission flags
 * survive it.
 */
package com.tools.app.base

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object AppPrefs {
    private val kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    /**
     * No key is given, so this value is stored under the key "isPrivacyAccepted".
     */
    var isPrivacyAccepted by booleanPref()
    var ocrTryCount by intPref("try_ocr")

    var forceToIbu by booleanPref("k_isIbu")
    var hasReportIbu by booleanPref("k_report_ibu")

    var firstOpenPayCouponTime by longPref("k_fispotim")

    var wxName by stringPref("k_wx_name")
    var wxAvatar by stringPref("k_wx_avatar")

    private val noClearKv = MMKV.mmkvWithID("no_clear")

    /**
     * The key is built per permission, e.g. "CAMERA" becomes "k_permission_acquired_CAMERA"; this
     * method only ever writes true.
     */
    fun setPermissionAcquired(permission: String) {
        noClearKv.encode("k_permission_acquired_$permission", true)
    }

    fun isPermissionAcquired(permission: String): Boolean {
        return noClearKv.decodeBool("k_permission_acquired_$permission", false)
    }

    /**
     * A missing counter reads as 0; the caller picks the counter name, which is appended to a
     * shared prefix.
     */
    fun getDoSomethingCount(something : String) : Int {
        return kv.decodeInt("k_dosomthct_${something}",0)
    }
    fun setDoSomethingCount(something : String,count : Int) {
        kv.encode("k_dosomthct_${something}",count)
    }

    fun getCameraFlash(): Int {
        return kv.decodeInt("k_camera_flash",0)
    }

    fun setCameraFlash(index : Int) {
        kv.encode("k_camera_flash",index)
    }

    fun getKv(): MMKV {
        return kv
    }

    fun getBaiduToken() : String {
        return kv.decodeString("k_baidu_token","")
    }
    fun setBaiduToken(tk : String?) {
        kv.encode("k_baidu_token",tk)
    }

    fun clearAll() {
        kv.clearAll()
    }

    /**
     * Pref delegates on the main store; a null key stores under the property's name.
     */
    private fun <T> pref(key: String?, get: (String) -> T, set: (String, T) -> Unit) = object : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T = get(key ?: property.name)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = set(key ?: property.name, value)
    }

    private fun booleanPref(key: String? = null) = pref(key, { kv.decodeBool(it, false) }, { k, v -> kv.encode(k, v) })

    private fun intPref(key: String? = null) = pref(key, { kv.decodeInt(it, 0) }, { k, v -> kv.encode(k, v) })

    private fun longPref(key: String? = null) = pref(key, { kv.decodeLong(it, 0L) }, { k, v -> kv.encode(k, v) })

    private fun stringPref(key: String? = null) = pref<String?>(key, { kv.decodeString(it, null) }, { k, v -> kv.encode(k, v) })
}
