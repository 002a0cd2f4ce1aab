package com.tools.app.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color

/**
 * 保存前转换：透明处铺白底，存成 JPEG 时不变黑
 */
class BitmapConverter {
    fun convert(bitmap: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return result
    }
}
