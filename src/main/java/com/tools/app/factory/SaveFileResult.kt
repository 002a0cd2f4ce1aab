/*
 * JSON-mapped pair of Word and Excel outputs, each with a local path and a URL.
 */
package com.tools.app.factory

import androidx.annotation.Keep

@Keep
class SaveFileResult(val wordPath: String?, val excelPath: String?, val wordUrl: String?, val excelUrl: String?) {
    fun hasWord(): Boolean = !wordPath.isNullOrEmpty()

    fun hasExcel(): Boolean = !excelPath.isNullOrEmpty()
}
