/*
 * Builds styled text piece by piece: append records where each new piece starts, and setFontSize
 * sizes only the range from that start to the current end.
 */
package com.tools.app.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

/**
 * 拼接文字；setFontSize 作用于最后一段
 */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    /**
     * Start of the latest append, e.g. after "ab" then "cde" it is 2, so setFontSize spans 2..5;
     * before any append it is 0 and covers nothing.
     */
    private var lastStart = 0

    fun append(text: CharSequence): SpanUtils {
        lastStart = builder.length
        builder.append(text)
        return this
    }

    fun setFontSize(size: Int, isSp: Boolean): SpanUtils {
        builder.setSpan(AbsoluteSizeSpan(size, isSp), lastStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder = builder
}
