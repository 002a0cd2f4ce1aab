/*
 * Places the floating view inside its FrameLayout with top-left margins. It clamps the view to the
 * screen width and, in the lower half of the screen, moves it above the given point.
 */
package com.tools.app.common

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.bjhytc.ai.flower.R

/**
 * 根据位置坐标和屏幕尺寸定位悬浮球
 * @param container 包含悬浮球的容器
 * @param position 位置坐标 [x, y]
 */
fun positionFloatingView(container: FrameLayout, position: IntArray) {
    val floatingSetVip: View = container.findViewById(R.id.floating)

    val screenWidth = screenWidth(container.context)
    val screenHeight = screenHeight(container.context)

    val floatingWidth: Int = 148.dp()
    val floatingHeight: Int = 138.dp()

    // The cast requires the view with id floating to be a direct FrameLayout child. Margins are in
    // pixels. Below half the screen height, the top is y minus height minus 100, e.g. 1500 − 414 −
    // 100 = 986 on a 2400 px screen at density 3.
    val layoutParams = floatingSetVip.layoutParams as FrameLayout.LayoutParams
    // 计算水平位置，确保悬浮球不超出屏幕边界
    if (position[0] + floatingWidth > screenWidth) {
        // E.g. at density 3 the width is 444 px, so with a 1080 px screen and x = 800 the margin
        // becomes 636.
        layoutParams.leftMargin = screenWidth - floatingWidth
    } else {
        layoutParams.leftMargin = position[0]
    }

    // 计算垂直位置，根据位置在屏幕上的上下半部分选择上方或下方显示
    if (position[1] > screenHeight / 2) {
        // 位置在屏幕下半部分，悬浮球显示在上方
        layoutParams.topMargin = (position[1] - floatingHeight) - 100
    } else {
        // 位置在屏幕上半部分，悬浮球显示在下方
        layoutParams.topMargin = position[1]
    }

    // 使用左上角定位
    layoutParams.gravity = Gravity.NO_GRAVITY
    floatingSetVip.layoutParams = layoutParams
    container.invalidate()
}
