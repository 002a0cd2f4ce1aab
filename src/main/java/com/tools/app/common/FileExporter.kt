package com.tools.app.common

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 把缓存里的结果文件导出到文档目录，返回导出后的路径
 */
class FileExporter {
    fun exportDocx(ctx: Context, filePath: String): String = export(ctx, filePath, "docx")

    fun exportXlsx(ctx: Context, filePath: String): String = export(ctx, filePath, "xlsx")

    private fun export(ctx: Context, filePath: String, extension: String): String {
        val source = File(filePath)
        val dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: ctx.filesDir
        val target = File(dir, "${source.nameWithoutExtension}.$extension")
        source.copyTo(target, true)
        return target.path
    }
}
