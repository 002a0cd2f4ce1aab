/*
 * Gson maps a conversion task: its ids, its status code, and nested result data holding Word and
 * Excel links.
 */
package model

import com.google.gson.annotations.SerializedName

/**
 * 文档转换与表格识别的任务
 */
class RecognizeTask {
    @SerializedName("task_id")
    val taskId: String? = null

    @SerializedName("request_id")
    val requestId: String? = null

    /**
     * 3 为已完成
     */
    @SerializedName("ret_code")
    val status: Int = 0

    @SerializedName("result_data")
    var data: TaskResultData? = null

    class TaskResultData {
        @SerializedName("word")
        val wordUrl: String? = null

        @SerializedName("excel")
        var excelUrl: String? = null
    }
}
