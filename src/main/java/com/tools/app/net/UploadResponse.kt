/*
 * Upload reply in which callers can reach only content; its sourceUrl comes from the key spelled
 * "sourceURl".
 */
package com.tools.app.net

import com.google.gson.annotations.SerializedName

/**
 *   文件上传返回数据
 */
open class UploadResponse {
    @SerializedName("code")
    private val code = 0

    @SerializedName("msg")
    private val msg: String = ""

    @SerializedName("content")
    val content: UploadContent? = null

    @SerializedName("failure")
    private val failure: Boolean = true

    @SerializedName("success")
    private val success: Boolean = true

    /**
     * Declared as a nested class rather than an inner one, so Gson can build it without an outer
     * instance.
     */
    class UploadContent {
        @SerializedName("sourceURl")
        val sourceUrl: String = ""
    }
}
