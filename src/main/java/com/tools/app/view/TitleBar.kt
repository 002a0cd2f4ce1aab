/*
 * Builds a bar in code with a back icon at the start edge that finishes the hosting Activity and a
 * centered title. The title comes from android:text, falling back to the Activity's title.
 */
package com.tools.app.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bjhytc.ai.flower.R

/**
 * 标题栏：左侧返回键关闭当前页面，中间标题取 android:text，没有则取页面标题。
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        // Only android:text is requested, so index 0 is that attribute; recycle must follow before
        // the array is dropped.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        val title = a.getText(0)
        a.recycle()
        // Null when the context isn't itself an Activity, such as a wrapped context; then tapping
        // back does nothing and only android:text can supply the title.
        val activity = context as? Activity
        // 48dp in pixels, e.g. density 2.75 gives 132, used for the icon square and the bar's
        // minimum height.
        val size = (48 * resources.displayMetrics.density).toInt()
        val textColor = ContextCompat.getColor(context, R.color.text_primary)
        addView(ImageView(context).apply {
            setImageResource(R.drawable.abc_ic_ab_back_material)
            imageTintList = ColorStateList.valueOf(textColor)
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { activity?.finish() }
        }, LayoutParams(size, size, Gravity.CENTER_VERTICAL))
        addView(TextView(context).apply {
            text = title ?: activity?.title
            textSize = 17f
            setTextColor(textColor)
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        minimumHeight = size
    }
}
