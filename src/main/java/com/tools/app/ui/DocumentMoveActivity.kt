/*
 * Lets the user pick a destination folder for the document paths passed in the "paths" extra, then
 * moves each one there. open() is the single navigation step: it records the folder in dir,
 * refills the adapter with that folder's subfolders, and rebuilds the path bar. Folder clicks,
 * path-bar clicks, the root button and folder creation all go through it. The final
 * open(store.root) in onCreate sets dir before the create or move buttons can be used.
 */
package com.tools.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityDocumentMoveBinding
import callback.DocumentActionListener
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseActivity
import com.tools.app.common.askName
import com.tools.app.db.DocumentStore
import com.tools.app.ui.adapter.FolderAdapter
import model.DocumentItem
import java.io.File

/**
 * 移动文档：从文档目录起逐级进入文件夹（路径栏可点回上级），可新建文件夹，“移动到这里”把选中的文档移进当前文件夹
 */
class DocumentMoveActivity : BaseActivity(), DocumentActionListener {
    private val binding by lazy { ActivityDocumentMoveBinding.inflate(layoutInflater) }
    private val store by lazy { DocumentStore.get(this) }
    private val adapter = FolderAdapter()
    /**
     * Folder currently shown; the create and move buttons act on it, and only open() assigns it.
     */
    private lateinit var dir: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        adapter.setHideMore(true)
        adapter.setListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.rootDir.root.setOnClickListener { open(store.root) }
        binding.createFolderBtn.setOnClickListener {
            askName(getString(R.string.doc_new_folder)) {
                File(dir, it).mkdirs()
                // Reopening dir after mkdirs reloads the list so the new folder shows up.
                open(dir)
            }
        }
        binding.moveBtn.setOnClickListener {
            // Each document keeps its own file name inside dir, e.g. /a/x.pdf moved while in
            // folder c goes to c/x.pdf. A missing extra moves nothing but still returns RESULT_OK.
            intent.getStringArrayListExtra("paths")?.forEach { store.move(File(it), File(dir, File(it).name)) }
            setResult(RESULT_OK)
            finish()
        }
        open(store.root)
    }

    override fun onItemClick(item: DocumentItem) = open(item.file)

    private fun open(folder: File) {
        dir = folder
        // listFiles() gives null for an unreadable folder, so orEmpty() shows an empty list
        // instead of crashing. Only subdirectories are listed, sorted by name.
        adapter.updateList(folder.listFiles().orEmpty().filter { it.isDirectory }.map { DocumentItem(it) },
            compareBy { it.file.name })
        binding.pathContainer.removeAllViews()
        // Walks up from folder through its parents until store.root, then reverses so the bar
        // reads top-down; e.g. root/a/b adds " > a" then " > b", and root itself adds no entry.
        generateSequence(folder) { it.parentFile }.takeWhile { it != store.root }.toList().reversed().forEach { level ->
            binding.pathContainer.addView(TextView(this).apply {
                text = " > ${level.name}"
                setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                setOnClickListener { open(level) }
            })
        }
    }

    companion object {
        fun intent(context: Context, paths: ArrayList<String>): Intent =
            Intent(context, DocumentMoveActivity::class.java).putStringArrayListExtra("paths", paths)
    }
}
