/*
 * Keeps pay SDK state in the private "pay_sdk" SharedPreferences file: three Boolean flags are
 * delegated properties that read and write fixed keys and default to false, and the channel config
 * is stored as Gson JSON. prefsEditor is created when this object initializes, which forces the
 * lazy prefs, so PaySdk.context must be set before the object is first touched.
 */
package com.tools.pay

import android.content.Context
import android.content.SharedPreferences
import membership.PayChannelConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * SharedPreferences 管理
 */
internal object PayPrefs {
    val prefs by lazy {
        PaySdk.context.getSharedPreferences("pay_sdk", Context.MODE_PRIVATE)
    }

    private val prefsEditor: SharedPreferences.Editor = prefs.edit()

    private val hasRegisterDelegate = pref("k_hasregis")
    var hasRegister by hasRegisterDelegate

    private val ivDelegate = pref("k_isvpi")
    var isVip by ivDelegate

    private val isExchangeVipDelegate = pref("k_isexchvp")
    var isExchangeVip by isExchangeVipDelegate

    /**
     * 保存会员配置信息
     */
    fun saveConfig(payChannelConfig: PayChannelConfig) {
        prefsEditor.putString("k_paymentcof", JsonUtils.gson().toJson(payChannelConfig)).apply()
    }

    /**
     * Each get and set goes straight to prefs with no caching, so a read returns whatever is
     * stored at that moment.
     */
    private fun pref(key: String) = PrefProperty(
        key = key,
        decoder = { key -> prefs.getBoolean(key, false) },
        encoder = { key, value -> prefs.edit().putBoolean(key, value).apply() }
    )

    class PrefProperty<V>(
        val key: String? = null,
        val decoder: (key: String) -> V,
        val encoder: (key: String, value: V) -> Unit
    ) : ReadWriteProperty<Any, V> {
        override fun getValue(thisRef: Any, property: KProperty<*>): V =
            decoder(key ?: property.name)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: V) =
            encoder(key ?: property.name, value)
    }
}
