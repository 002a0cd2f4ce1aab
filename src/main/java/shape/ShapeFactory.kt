/*
 * Builds a GradientDrawable fluently: builder makes a factory, each setter changes the one
 * drawable it holds, and build returns that drawable.
 */
package shape

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * 代码生成圆角纯色背景
 */
class ShapeFactory private constructor() {
    private val drawable = GradientDrawable()

    fun cornerRadius(radius: Float): ShapeFactory {
        drawable.cornerRadius = radius
        return this
    }

    fun solidColor(color: Int): ShapeFactory {
        drawable.setColor(color)
        return this
    }

    /**
     * Repeated calls return the same object.
     */
    fun build(): Drawable = drawable

    companion object {
        fun builder() = ShapeFactory()
    }
}
