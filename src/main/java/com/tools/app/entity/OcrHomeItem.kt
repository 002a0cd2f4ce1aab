package com.tools.app.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.tools.app.appContext

/**
 * 首页条目：标题、图标、识别类型，可选的副标题
 */
class OcrHomeItem(@StringRes val titleRes: Int, @DrawableRes val icon: Int, val type: String, @StringRes val descRes: Int = 0) {
    val title: String get() = appContext.getString(titleRes)
    val desc: String get() = if (descRes == 0) "" else appContext.getString(descRes)
}
