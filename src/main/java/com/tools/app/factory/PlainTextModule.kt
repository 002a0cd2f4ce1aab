/*
 * Result module for plain text that sends no recognition request. Its result is only the string
 * stored in text, which starts empty and changes only through setText. The content view is
 * inflated but not kept, and bindData and bindRecycler do nothing.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.OcrTextResultContentBinding
import app.binding.OcrTextResultFooterBinding

class PlainTextModule(tag: String, context: Context) : OcrModule(tag, context) {
    private var text = ""

    /**
     * The images are stored, and success is reported at once with no work done.
     */
    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        onRecognized()
        listener?.onResult(true)
    }

    override fun bindData() {

    }

    override fun createContentView(): View {
        // The binding is not kept, so nothing fills this view later.
        val binding = OcrTextResultContentBinding.inflate(LayoutInflater.from(context), null, false)
        return binding.root
    }


    override fun createActionView(): View {
        val binding = OcrTextResultFooterBinding.inflate(LayoutInflater.from(context), null, false)
        bindFooter(binding)

        return binding.root
    }


    override fun createTipsView(): View {
        val binding = createHeaderBinding()
        bindHeader(binding)

        return binding.root
    }

    /**
     * The stored text is returned as it is, not wrapped in JSON.
     */
    override fun resultJson(): String = text

    override fun getResultList(): List<String> = listOf(text)

    fun getText(): String = text

    fun setText(text: String) {
        this.text = text
    }

    override fun bindRecycler() {

    }
}
