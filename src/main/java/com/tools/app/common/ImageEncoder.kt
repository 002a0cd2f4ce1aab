package com.tools.app.common

import android.util.Base64
import java.io.File
import java.net.URLEncoder

/**
 * 百度接口的 image 参数：图片文件转 Base64（无头）后再 urlencode
 */
fun String.encodeImage(): String =
    URLEncoder.encode(Base64.encodeToString(File(this).readBytes(), Base64.NO_WRAP), "UTF-8")
