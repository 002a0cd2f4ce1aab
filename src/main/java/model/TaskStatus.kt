/*
 * Gson maps table task progress; here result_data is read directly as a string.
 */
package model

import com.google.gson.annotations.SerializedName

/**
 * 表格识别任务的进度
 */
class TaskStatus {
    /**
     * 3 为已完成
     */
    @SerializedName("ret_code")
    val status: Int = 0

    @SerializedName("result_data")
    val excelUrl: String? = null
}
