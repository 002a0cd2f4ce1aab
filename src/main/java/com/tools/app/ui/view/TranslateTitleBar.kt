package com.tools.app.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bjhytc.ai.flower.R
import com.tools.app.common.OcrHomeConfig
import com.tools.app.common.langDisplayName
import com.tools.app.ui.adapter.LanguageAdapter

/**
 * 翻译标题栏：源语言 ⇄ 目标语言。点击一侧弹出语言列表选择，点击中间交换；用户每次改动都通知监听者。
 */
class TranslateTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var srcLang = "auto"
        private set
    var dstLang = "zh"
        private set
    private var changedListener: LanguageChangedListener? = null
    private val srcText = langText { pick(true) }
    private val dstText = langText { pick(false) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(srcText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(langText { swap() }.apply { text = "⇄" })
        addView(dstText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        setSrcLanguage(srcLang)
        setDstLanguage(dstLang)
    }

    fun setSrcLanguage(code: String) {
        srcLang = code
        srcText.setText(langDisplayName(code))
    }

    fun setDstLanguage(code: String) {
        dstLang = code
        dstText.setText(langDisplayName(code))
    }

    /**
     * 不翻译的页面：只显示标题
     */
    fun setTitle(title: String) {
        removeAllViews()
        addView(langText {}.apply { text = title }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setLanguageChangedListener(listener: LanguageChangedListener) {
        changedListener = listener
    }

    private fun langText(onClick: () -> Unit) = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 16f
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setOnClickListener { onClick() }
    }

    private fun swap() {
        // 自动检测不能作为目标语言
        if (srcLang == "auto") return
        val src = srcLang
        setSrcLanguage(dstLang)
        setDstLanguage(src)
        changedListener?.onLanguageChanged(srcLang, dstLang)
    }

    private fun pick(src: Boolean) {
        val list = RecyclerView(context)
        val popup = PopupWindow(list, width, (320 * resources.displayMetrics.density).toInt(), true)
        list.setBackgroundColor(Color.WHITE)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = LanguageAdapter().apply {
            setItems(if (src) OcrHomeConfig.languageCodes else OcrHomeConfig.languageCodes - "auto")
            listener = object : LanguageAdapter.LanguageListener {
                override fun onLanguageSelected(lang: String) {
                    popup.dismiss()
                    if (lang == (if (src) srcLang else dstLang)) return
                    if (src) setSrcLanguage(lang) else setDstLanguage(lang)
                    changedListener?.onLanguageChanged(srcLang, dstLang)
                }
            }
        }
        popup.showAsDropDown(this)
    }

    interface LanguageChangedListener {
        fun onLanguageChanged(src: String, dst: String)
    }
}
