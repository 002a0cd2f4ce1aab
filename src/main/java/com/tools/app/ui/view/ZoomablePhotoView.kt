package com.tools.app.ui.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min

/**
 * 可缩放的图片：双指缩放、双击放大/还原、拖动。可缩放时内部用 MATRIX 显示，
 * 基础矩阵按设置的 scaleType 计算。
 */
class ZoomablePhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val baseMatrix = Matrix()
    private val suppMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val values = FloatArray(9)
    private val rect = RectF()
    private var type: ScaleType = super.getScaleType()
    private var canZoom = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            suppMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoomBy(if (scale() > 1.01f) 1f / scale() else 2f, e.x, e.y)
            return true
        }
    })

    init {
        setZoomable(true)
    }

    fun setZoomable(zoomable: Boolean) {
        canZoom = zoomable
        suppMatrix.reset()
        super.setScaleType(if (zoomable) ScaleType.MATRIX else type)
        update()
    }

    /**
     * Copies the matrix that maps the drawable to the view (the base fit, plus the zoom while
     * zoomable).
     */
    fun getDisplayMatrix(matrix: Matrix) {
        matrix.set(baseMatrix)
        if (canZoom) matrix.postConcat(suppMatrix)
    }

    override fun setScaleType(scaleType: ScaleType) {
        type = scaleType
        // Also called by ImageView's constructor, before the fields here are set; update() then
        // returns early since the view has no size yet.
        if (!canZoom) super.setScaleType(scaleType)
        update()
    }

    override fun getScaleType(): ScaleType = type

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (width > 0) {
            suppMatrix.reset()
            update()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        update()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canZoom || drawable == null) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // A pager around the view gets the drag back once the image is at its fitted size.
        parent?.requestDisallowInterceptTouchEvent(scale() > 1.01f || scaleDetector.isInProgress)
        return true
    }

    private fun scale(): Float {
        suppMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    private fun zoomBy(factor: Float, x: Float, y: Float) {
        val s = scale()
        val target = (s * factor).coerceIn(1f, 4f)
        suppMatrix.postScale(target / s, target / s, x, y)
        applyMatrix()
    }

    private fun update() {
        val d = drawable ?: return
        val vw = (width - paddingLeft - paddingRight).toFloat()
        val vh = (height - paddingTop - paddingBottom).toFloat()
        val dw = d.intrinsicWidth.toFloat()
        val dh = d.intrinsicHeight.toFloat()
        if (vw <= 0 || vh <= 0 || dw <= 0 || dh <= 0) return
        baseMatrix.reset()
        when (type) {
            ScaleType.MATRIX -> Unit
            ScaleType.CENTER -> baseMatrix.setTranslate((vw - dw) / 2, (vh - dh) / 2)
            ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE -> {
                val s = if (type == ScaleType.CENTER_CROP) max(vw / dw, vh / dh) else min(1f, min(vw / dw, vh / dh))
                baseMatrix.setScale(s, s)
                baseMatrix.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2)
            }
            else -> baseMatrix.setRectToRect(
                RectF(0f, 0f, dw, dh), RectF(0f, 0f, vw, vh), when (type) {
                    ScaleType.FIT_XY -> Matrix.ScaleToFit.FILL
                    ScaleType.FIT_START -> Matrix.ScaleToFit.START
                    ScaleType.FIT_END -> Matrix.ScaleToFit.END
                    else -> Matrix.ScaleToFit.CENTER
                }
            )
        }
        applyMatrix()
    }

    /** Where an image smaller than the view sits, given the space left over. */
    private fun align(space: Float): Float = when (type) {
        ScaleType.FIT_START -> 0f
        ScaleType.FIT_END -> space
        else -> space / 2
    }

    /**
     * Keeps the image over the view: aligned as the scaleType says where smaller than the view,
     * edges not pulled inside where larger.
     */
    private fun applyMatrix() {
        val d = drawable ?: return
        if (!canZoom) return
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(suppMatrix)
        rect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        drawMatrix.mapRect(rect)
        val vw = (width - paddingLeft - paddingRight).toFloat()
        val vh = (height - paddingTop - paddingBottom).toFloat()
        val dx = when {
            rect.width() <= vw -> align(vw - rect.width()) - rect.left
            rect.left > 0 -> -rect.left
            rect.right < vw -> vw - rect.right
            else -> 0f
        }
        val dy = when {
            rect.height() <= vh -> align(vh - rect.height()) - rect.top
            rect.top > 0 -> -rect.top
            rect.bottom < vh -> vh - rect.bottom
            else -> 0f
        }
        suppMatrix.postTranslate(dx, dy)
        drawMatrix.postTranslate(dx, dy)
        imageMatrix = drawMatrix
    }
}
