package com.tools.app.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.tools.app.common.jsonArrayToList
import com.tools.app.common.listToJSONArray
import org.json.JSONArray
import java.io.File

/**
 * 保存的识别结果：每条在文档目录（文档标签列出的目录）下有一个文件，其余字段存在数据库里，以文件路径为键
 */
class DocumentStore private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "documents.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE documents (path TEXT PRIMARY KEY, type TEXT, title TEXT, content TEXT, " +
            "texts TEXT, images TEXT, size INTEGER, thumbnail TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * 文档目录
     */
    val root: File get() = File(context.filesDir, "documents").apply { mkdirs() }

    /**
     * 原图放在文档目录之外，缓存清理后仍在
     */
    private val imageDir: File get() = File(context.filesDir, "doc_images").apply { mkdirs() }

    /**
     * 保存或按路径覆盖：结果文字（或给出的 PDF）写成文档目录里以标题命名的文件，原图复制到 doc_images
     */
    fun save(doc: Document, pdf: File? = null): Document {
        if (doc.path.isEmpty()) {
            val name = doc.title?.takeIf { it.isNotBlank() } ?: doc.type
            val ext = if (pdf != null) "pdf" else "txt"
            var file = File(root, "$name.$ext")
            var i = 1
            while (file.exists()) file = File(root, "$name(${i++}).$ext")
            doc.path = file.path
        }
        val file = File(doc.path)
        if (pdf != null) pdf.copyTo(file, true)
        else file.writeText(doc.texts.joinToString("\n").ifEmpty { doc.content ?: "" })
        doc.images = ArrayList(doc.images.map { path ->
            if (File(path).parent == imageDir.path) path
            else File(path).copyTo(File(imageDir, "${System.nanoTime()}_${File(path).name}"), true).path
        })
        doc.size = file.length()
        doc.thumbnail = doc.images.firstOrNull()
        val values = ContentValues().apply {
            put("path", doc.path)
            put("type", doc.type)
            put("title", doc.title)
            put("content", doc.content)
            put("texts", listToJSONArray(doc.texts).toString())
            put("images", listToJSONArray(doc.images).toString())
            put("size", doc.size)
            put("thumbnail", doc.thumbnail)
        }
        writableDatabase.insertWithOnConflict("documents", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        return doc
    }

    /**
     * 文档目录里某个文件对应的结果，没有时为 null
     */
    fun find(path: String): Document? = query("path = ?", arrayOf(path)).firstOrNull()

    fun list(): List<Document> = query(null, null)

    /**
     * 删除文件或文件夹，连同其中各结果的记录
     */
    fun delete(file: File) {
        file.deleteRecursively()
        writableDatabase.delete("documents", "path = ? OR substr(path, 1, ?) = ?",
            arrayOf(file.path, "${file.path.length + 1}", file.path + "/"))
    }

    /**
     * 移动或改名文件、文件夹，记录里的路径跟着改；target 已存在时不动
     */
    fun move(file: File, target: File): Boolean {
        if (target.exists() || !file.renameTo(target)) return false
        writableDatabase.execSQL("UPDATE documents SET path = ? || substr(path, ?) WHERE path = ? OR substr(path, 1, ?) = ?",
            arrayOf(target.path, file.path.length + 1, file.path, file.path.length + 1, file.path + "/"))
        return true
    }

    private fun query(selection: String?, args: Array<String>?): List<Document> =
        readableDatabase.query("documents", null, selection, args, null, null, null).use { c ->
            List(c.count) {
                c.moveToNext()
                Document(
                    type = c.getString(c.getColumnIndexOrThrow("type")),
                    title = c.getString(c.getColumnIndexOrThrow("title")),
                    path = c.getString(c.getColumnIndexOrThrow("path")),
                    content = c.getString(c.getColumnIndexOrThrow("content")),
                    texts = ArrayList(jsonArrayToList(JSONArray(c.getString(c.getColumnIndexOrThrow("texts"))))),
                    images = ArrayList(jsonArrayToList(JSONArray(c.getString(c.getColumnIndexOrThrow("images"))))),
                    size = c.getLong(c.getColumnIndexOrThrow("size")),
                    thumbnail = c.getString(c.getColumnIndexOrThrow("thumbnail"))
                )
            }
        }

    companion object {
        private var instance: DocumentStore? = null

        /**
         * 每个应用一个
         */
        fun get(context: Context): DocumentStore {
            val app = context.applicationContext
            return instance?.takeIf { it.context === app } ?: DocumentStore(app).also { instance = it }
        }
    }
}
