package com.tools.app.factory

/**
 * 把 OcrModule.Callbacks 的 onFinished 接到模块的 Listener 上
 */
class CallbackAdapter(private val callbacks: OcrModule.Callbacks) : OcrModule.Listener {
    override fun onResult(success: Boolean) {
        callbacks.finished?.invoke(success)
    }
}
