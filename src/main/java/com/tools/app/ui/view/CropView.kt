package com.tools.app.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.bjhytc.ai.flower.R
import kotlin.math.hypot
import kotlin.math.sign

/**
 * 裁剪框：在图片上画出四个角点 (图片坐标，按图片矩阵映射到视图) 围成的四边形，角点可拖动。
 */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var cropState = false
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private var canvasWidth = 0
    private var canvasHeight = 0
    private var points: Array<Point>? = null
    private val bitmapMatrix = Matrix()
    private val inverse = Matrix()
    private var callback: CropCallback? = null
    private var dragIndex = -1
    private val mapped = FloatArray(8)
    private val density = resources.displayMetrics.density
    private val path = Path()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorPrimary)
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorPrimary)
    }

    fun setCropState(crop: Boolean) {
        cropState = crop
        invalidate()
    }

    fun setBitmap(bitmap: Bitmap) {
        setBitmapSize(bitmap.width, bitmap.height)
    }

    fun setBitmapSize(width: Int, height: Int) {
        bitmapWidth = width
        bitmapHeight = height
    }

    /**
     * The overlay takes this size instead of the one its layout gives.
     */
    fun setCanvasSize(width: Int, height: Int) {
        canvasWidth = width
        canvasHeight = height
        requestLayout()
    }

    /**
     * Points are lt, rt, rb, lb in bitmap coordinates; null selects the whole bitmap.
     */
    fun setCropPoints(cropPoints: Array<Point>?) {
        points = cropPoints ?: arrayOf(
            Point(0, 0), Point(bitmapWidth, 0),
            Point(bitmapWidth, bitmapHeight), Point(0, bitmapHeight)
        )
        invalidate()
    }

    fun getCropPoints(): Array<Point>? = points

    fun setBitmapMatrix(matrix: Matrix) {
        bitmapMatrix.set(matrix)
        invalidate()
    }

    fun setCropCallback(cropCallback: CropCallback?) {
        callback = cropCallback
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (canvasWidth * canvasHeight != 0) {
            setMeasuredDimension(canvasWidth, canvasHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val p = points ?: return
        if (!cropState) return
        p.forEachIndexed { i, point ->
            mapped[i * 2] = point.x.toFloat()
            mapped[i * 2 + 1] = point.y.toFloat()
        }
        bitmapMatrix.mapPoints(mapped)
        path.reset()
        path.moveTo(mapped[0], mapped[1])
        for (i in 1 until 4) path.lineTo(mapped[i * 2], mapped[i * 2 + 1])
        path.close()
        canvas.drawPath(path, linePaint)
        for (i in 0 until 4) canvas.drawCircle(mapped[i * 2], mapped[i * 2 + 1], 8 * density, pointPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val p = points ?: return false
        if (!cropState) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // mapped holds the corners as last drawn, in view coordinates.
                val distances = (0 until 4).map { hypot(mapped[it * 2] - event.x, mapped[it * 2 + 1] - event.y) }
                val nearest = distances.indices.minBy { distances[it] }
                dragIndex = if (distances[nearest] < 32 * density) nearest else -1
                if (dragIndex < 0) return false
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragIndex < 0) return false
                val xy = floatArrayOf(event.x, event.y)
                bitmapMatrix.invert(inverse)
                inverse.mapPoints(xy)
                p[dragIndex] = Point(
                    xy[0].toInt().coerceIn(0, bitmapWidth),
                    xy[1].toInt().coerceIn(0, bitmapHeight)
                )
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragIndex < 0) return false
                dragIndex = -1
                callback?.onCropChanged(!isConvex(p))
            }
        }
        return true
    }

    /**
     * Convex when every turn along the corners goes the same way.
     */
    private fun isConvex(p: Array<Point>): Boolean {
        val turns = (0 until 4).map { i ->
            val a = p[i]
            val b = p[(i + 1) % 4]
            val c = p[(i + 2) % 4]
            ((b.x - a.x).toLong() * (c.y - b.y) - (b.y - a.y).toLong() * (c.x - b.x)).sign
        }
        return turns.all { it > 0 } || turns.all { it < 0 }
    }

    interface CropCallback {
        fun onCropChanged(badImage: Boolean)
    }
}
