/*
 * View, toast, image-loading and unit helpers shared across screens. dp conversion uses the system
 * display metrics rather than a given context. Toasts go through the application context and a
 * single tracked instance. Image loads pick their Glide scope from the view's lifecycle.
 */
package com.tools.app.common

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Outline
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tools.app.appContext
import com.tools.app.base.R
import com.bumptech.glide.load.Transformation
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Does nothing when the view has no parent or the parent is not a ViewGroup.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

fun Float.dp(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    )
}

/**
 * Truncates toward zero, e.g. 10 dp at density 2.75 is 27.5 and returns 27.
 */
fun Int.dp(): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

/**
 * Removes theme-wrapper layers until a FragmentActivity appears; any other kind of context, such
 * as the Application, ends the search with null.
 */
fun findFragmentActivity(context: Context?): FragmentActivity? {
    var ctx: Context? = context
    while (ctx != null) {
        when (ctx) {
            is FragmentActivity -> return ctx
            is androidx.appcompat.view.ContextThemeWrapper -> ctx = ctx.baseContext
            is ContextThemeWrapper -> ctx = ctx.baseContext
            else -> return null
        }
    }
    return null
}

fun View.fragmentActivity(): FragmentActivity? {
    return findFragmentActivity(context)
}

fun RecyclerView.Adapter<*>.isAdapterEmpty(): Boolean {
    return itemCount == 0
}

/**
 * Keeps at most two decimals, cuts extra digits instead of rounding and drops trailing zeros, e.g.
 * 1000 cents formats as "10" and 105 as "1.05".
 */
private val yuanFormat = DecimalFormat("#.##").apply {
    roundingMode = RoundingMode.DOWN
}

/** 分转元保留两位小数为字符串 */
fun Long.centToYuan(): String = yuanFormat.format(this / 100.0)

private fun handleClickScale(
    clickView: View,
    scale: Float,
    duration: Long,
    touchedView: View,
    event: MotionEvent
): Boolean {
    when (event.action) {
        MotionEvent.ACTION_DOWN -> {
            clickView.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(duration)
                .start()
        }
        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL -> {
            clickView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(duration)
                .start()
        }
    }
    // Returning the view's own onTouchEvent result keeps its normal click and press handling
    // working alongside the scale animation.
    return clickView.onTouchEvent(event)
}

fun ImageView.loadImage(
    url: String?,
    placeholder: Int = 0,
    transformation: Transformation<Bitmap>? = null
) {
    // When there is no owner, or its lifecycle is below CREATED (for example DESTROYED), the
    // request is tied to the application context instead of this view.
    val owner = ViewTreeLifecycleOwner.get(this) ?: fragmentActivity()
    val lifecycle = owner?.lifecycle
    if (lifecycle == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
        Glide.with(appContext)
            .load(url)
            .placeholder(placeholder)
            .let { request ->
                transformation?.let { request.transform(it) }
                request.into(this)
            }
        return
    }

    Glide.with(this)
        .load(url)
        .placeholder(placeholder)
        .let { request ->
            transformation?.let { request.transform(it) }
            request.into(this)
        }
}

/**
 * The radius is in dp and is converted on each outline query; the outline uses the view's current
 * width and height.
 */
fun View.setRoundedCornersDp(radius: Float) {
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            outline?.setRoundRect(0, 0, width, height, radius.dp())
        }
    }
}

fun View.setRoundedCorners(radius: Float) {
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            outline?.setRoundRect(0, 0, width, height, radius)
        }
    }
}

/**
 * Holds the last toast so that the next showToast cancels it, replacing messages rather than
 * queueing them.
 */
private var currentToast: Toast? = null

fun View.addClickScale(scale: Float = 0.9f, duration: Long = 150L) {
    // Replaces any touch listener already set on this view.
    setOnTouchListener { touchedView, event ->
        handleClickScale(this, scale, duration, touchedView, event)
    }
}

fun showToast(content: CharSequence, textGravity: Int = Gravity.LEFT, time: Int = Toast.LENGTH_LONG) {
    currentToast?.cancel()
    currentToast = Toast.makeText(appContext, content, time)
    val view = LayoutInflater.from(appContext).inflate(R.layout.view_toast, null)
    // textGravity aligns the text inside the custom layout, while the toast itself is always
    // centered on screen.
    view.findViewById<TextView>(R.id.toast_content).apply {
        text = content
        gravity = textGravity
    }
    currentToast?.setView(view)
    currentToast?.setGravity(Gravity.CENTER, 0, 0)
    currentToast?.show()
}

fun showToastRes(@StringRes stringResId: Int, textGravity: Int = Gravity.LEFT, time: Int = Toast.LENGTH_LONG) {
    showToast(appContext.getString(stringResId), textGravity, time)
}

/**
 * Pixel sizes from the given context's display metrics, unlike dp, which uses the system metrics.
 */
fun screenWidth(context: Context) = context.resources.displayMetrics.widthPixels

fun screenHeight(context: Context) = context.resources.displayMetrics.heightPixels
