package model

import com.tools.app.db.Document
import java.io.File

/**
 * 文档标签里的一行：文件夹或保存的结果文件，document 是文件对应的结果（文件夹为 null）
 */
class DocumentItem(val file: File, val document: Document? = null, var selected: Boolean = false)
