package com.tools.app.db

import java.io.Serializable

/**
 * 一条识别结果：type 是识别类型码，content 是模块 resultJson() 的内容，texts 是结果文字行，images 是原图
 */
class Document(
    var type: String = "",
    var title: String? = null,
    var path: String = "",
    var content: String? = null,
    var texts: ArrayList<String> = ArrayList(),
    var images: ArrayList<String> = ArrayList(),
    var size: Long = 0,
    var thumbnail: String? = null
) : Serializable
