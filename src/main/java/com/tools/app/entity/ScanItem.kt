package com.tools.app.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.tools.app.appContext

/**
 * 扫描证件的模板：尺寸单位 0.1 毫米，corner 为圆角，pageCount 面数，front/back 为正反面示意图（assets）
 */
class ScanItem(
    title: String = "",
    @DrawableRes val iconRes: Int,
    @StringRes val nameRes: Int,
    val width: Int,
    val height: Int,
    val corner: Int = 0,
    val pageCount: Int = 1,
    val flag: Boolean = true,
    val frontImage: String? = null,
    val backImage: String? = null
) {
    val title: String = title.ifEmpty { appContext.getString(nameRes) }
}
