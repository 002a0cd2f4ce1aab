package com.tools.app

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKV

val appContext: Context
    get() = App.context

class App : Application() {
    companion object {
        lateinit var context: Context
            private set
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        // AppPrefs opens its stores eagerly, so MMKV comes first.
        MMKV.initialize(this)
    }
}
