/*
 * getInstance returns the object itself, for call chains such as getInstance().init(context).
 */
package startup

import android.content.Context

/**
 * 启动时的初始化入口，目前没有需要初始化的组件
 */
object SdkInitializer {
    fun getInstance() = this

    fun init(context: Context) {}
}
