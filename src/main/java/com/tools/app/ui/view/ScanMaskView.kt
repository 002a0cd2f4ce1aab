package com.tools.app.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 扫描取景遮罩：四周变暗，中间留出圆角框。
 */
class ScanMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    // 默认按身份证比例 (85.6mm x 54mm)，圆角按框宽折算
    private var ratio = 856f / 540f
    private var corner = 32f / 856f
    private val density = resources.displayMetrics.density
    private val frame = RectF()
    private val path = Path()
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x99, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }

    /**
     * 按模板的宽、高、圆角（同一单位）取景
     */
    fun setFrame(width: Int, height: Int, radius: Int) {
        ratio = width.toFloat() / height
        corner = radius.toFloat() / width
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // 竖长的模板（如 A4）按高度收进视图
        val w = minOf(width * 0.84f, height * 0.84f * ratio)
        val h = w / ratio
        val radius = w * corner
        frame.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
        path.reset()
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.addRoundRect(frame, radius, radius, Path.Direction.CW)
        canvas.drawPath(path, maskPaint)
        canvas.drawRoundRect(frame, radius, radius, framePaint)
    }
}
