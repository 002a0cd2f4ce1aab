package com.tools.app.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bjhytc.ai.flower.R

/**
 * 底部导航的一个标签：图标在上，文字在下。
 */
class TabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val name = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val size = (24 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size))
        name.textSize = 11f
        name.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.colorPrimary),
                    ContextCompat.getColor(context, R.color.text_secondary)
                )
            )
        )
        addView(name, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setup(nameResId: Int, iconResId: Int) {
        icon.setImageResource(iconResId)
        name.setText(nameResId)
    }

    /**
     * Selection is passed on to the icon and the text, so the sel_tab_* selectors and the text
     * colour follow it.
     */
    fun setActive(active: Boolean) {
        isSelected = active
    }
}
