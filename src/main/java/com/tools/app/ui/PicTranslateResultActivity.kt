/*
 * Shows the translated result for a recognized Document handed over through the Intent, and lets
 * the user switch between an image view and a text view of that result. onCreate reads the
 * document and language extras, gets an OcrPicTranslateModule from ModuleFactory and loads the
 * saved result. It then wires the footer buttons and the title bar's language listener. The module
 * does the rendering, translating and exporting; the activity only swaps which layout sits in
 * resultContent and shows or hides the loading indicator. isImageMode is shared by the toggle
 * button and the translation callback, and decides which layout a finished translation refreshes.
 */
package com.tools.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import databinding.LayoutPicTranslateImageResultBinding
import databinding.LayoutPicTranslateTextResultBinding
import app.binding.OcrTextResultFooterBinding
import app.binding.PicTranslateResultBinding
import widget.MessageDialog
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseActivity
import com.tools.app.common.FinishEvent
import com.tools.app.common.ModuleStateEvent
import com.tools.app.common.openFile
import com.tools.app.common.shareText
import com.tools.app.common.showToastRes
import com.tools.app.db.Document
import com.tools.app.factory.CallbackAdapter
import com.tools.app.factory.ModuleFactory
import com.tools.app.factory.OcrModule
import com.tools.app.factory.OcrPicTranslateModule
import com.tools.app.flowbus.FlowBus
import com.tools.app.ui.view.TranslateTitleBar
import analytics.EventTracker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PicTranslateResultActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initLayout, showResult or any listener is set up, so every later
     * method relies on onCreate having run.
     */
    private lateinit var mModule: OcrPicTranslateModule

    /**
     * The lazy bindings are inflated once and then reused, so switching modes reattaches the same
     * view trees rather than inflating new ones.
     */
    private val binding: PicTranslateResultBinding
        by lazy { PicTranslateResultBinding.inflate(layoutInflater) }
    private val mFootBinding: OcrTextResultFooterBinding
        by lazy { OcrTextResultFooterBinding.inflate(layoutInflater) }

    private val mImageBinding: LayoutPicTranslateImageResultBinding
        by lazy { LayoutPicTranslateImageResultBinding.inflate(layoutInflater) }
    private val mTextBinding: LayoutPicTranslateTextResultBinding
        by lazy { LayoutPicTranslateTextResultBinding.inflate(layoutInflater) }


    /**
     * Filled from the document in onCreate and passed to translate on every language change.
     */
    private var recognizedTexts: ArrayList<String>? = null
    /**
     * These defaults are replaced in onCreate by the intent extras, where a missing source
     * language falls back to "auto", not "en".
     */
    private var targetLang: String = "zh"
    private var sourceLang: String = "en"
    /**
     * Starts true because showResult displays the image layout first.
     */
    var isImageMode: Boolean = true
        private set

    private var document: Document? = null

    /**
     * The layout is swapped only when the image root is not already a child of resultContent;
     * removeAllViews first keeps a single result layout in the container. showImage runs on every
     * call, so the content refreshes even when nothing is swapped.
     */
    private fun showImageResult() {
        if (binding.resultContent.indexOfChild(mImageBinding.root) == -1) {
            binding.resultContent.removeAllViews()
            binding.resultContent.addView(mImageBinding.root,
                ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        mModule.showImage(mImageBinding)

    }

    private fun showTextResult() {
        if (binding.resultContent.indexOfChild(mTextBinding.root) == -1) {
            binding.resultContent.removeAllViews()
            binding.resultContent.addView(mTextBinding.root,
                ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        mModule.showText(mTextBinding)
    }

    /**
     * Loading is shown before the same-language check, which is why the early return has to
     * dismiss it. For example, with src "en" and dst "en" the spinner closes and translate is
     * never called.
     */
    private fun startTranslating() {
        showLoading(getString(R.string.translate_loading))
        mModule.setSrcLang(binding.topBar.srcLang)
        mModule.setDstLang(binding.topBar.dstLang)
        // Nothing to translate when both languages are the same
        if (binding.topBar.srcLang == binding.topBar.dstLang) {
            dismissLoading()
            return
        }

        // onFinished may fire off the main thread, so the view work is launched on
        // Dispatchers.Main within lifecycleScope, which ties it to this activity's lifecycle.
        mModule.setCallbacks(
            CallbackAdapter(OcrModule.Callbacks().apply {
                onFinished { success ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        dismissLoading()
                        if (success) {
                            // In image mode the image layout is reattached if needed and
                            // refreshed; in text mode only the text binding's content is
                            // refreshed.
                            if (isImageMode) showImageResult() else mModule.showText(mTextBinding)
                        } else {
                            showRecognitionError()
                        }
                    }
                }
            })
        )
        mModule.translate(recognizedTexts!!)
    }

    /**
     * The footer replaces whatever is in bottomLayout. The translate action is hidden and the
     * convert action is shown.
     */
    private fun initLayout() {
        binding.bottomLayout.removeAllViews()
        binding.bottomLayout.addView(mFootBinding.root,
            ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        mFootBinding.actionTranslate.visibility = View.GONE
        mFootBinding.actionConvert.visibility = View.VISIBLE

        mFootBinding.actionConvert.setOnClickListener { toggleResultMode(it) }
        mFootBinding.actionCopy.setOnClickListener { shareResult(it) }
        mFootBinding.actionSave.setOnClickListener { regenerateResult(it) }
        mFootBinding.actionWord.setOnClickListener { exportImage(it) }
        mFootBinding.actionPdf.setOnClickListener { exportText(it) }
    }

    /**
     * The flag is flipped first and the button then offers the opposite mode. After switching to
     * image mode, for example, the button reads convert-to-text with the show-text icon.
     */
    private fun toggleResultMode(view: View) {
        isImageMode = !isImageMode
        if (isImageMode) {
            showImageResult()
            mFootBinding.actionConvert.setText(R.string.result_operation_convert_to_text)
            mFootBinding.actionConvert.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_op_show_text,
                0,
                0)
        } else {
            showTextResult()
            mFootBinding.actionConvert.setText(R.string.result_operation_convert_to_image)
            mFootBinding.actionConvert.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_op_show_image,
                0,
                0)
        }
    }

    private fun shareResult(view: View) {
        shareText(this, mModule.getResultText(), title = mModule.getResultTitle())
    }

    /**
     * The loading indicator has an empty message. ExportPathListener dismisses it and opens the
     * file once the module reports a path.
     */
    private fun exportImage(view: View) {
        showLoading("")
        lifecycleScope.launch {
            mModule.exportImage(ExportPathListener(this@PicTranslateResultActivity))
        }
    }

    private fun exportText(view: View) {
        showLoading("")
        lifecycleScope.launch {
            mModule.exportText(SharePathListener(this@PicTranslateResultActivity))
        }
    }


    /**
     * An untitled document asks for confirmation, and confirming opens MainActivity with "OCR" and
     * finishes. A document with a title finishes directly.
     */
    fun confirmExit() {
        if (document!!.title.isNullOrEmpty()) {
            MessageDialog(this).apply {
                setMessage(getString(R.string.recognition_result_exit_tips))
                setPositiveButton(getString(R.string.common_confirm)) { returnToMainActivity(it) }
                setCancel(getString(R.string.common_cancel))
                show()
            }
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        EventTracker.track("pzfy")

        // These fallbacks match the defaults in Launcher.launch.
        targetLang = intent.getStringExtra("lang_to") ?: "zh"
        sourceLang = intent.getStringExtra("lang_from") ?: "auto"
        document = intent.getSerializableExtra("recognized_doc") as Document

        // The `as` cast throws ClassCastException if the factory returns a different module type
        // for "pzfy".
        mModule = ModuleFactory.create(this, "pzfy") as OcrPicTranslateModule
        mModule.setDstLang(targetLang)
        mModule.setSrcLang(sourceLang)
        binding.topBar.setSrcLanguage(sourceLang)
        binding.topBar.setDstLanguage(targetLang)

        if (document == null) {
            finish()
            return
        }
        // The document path is used as the module's document id, and the document's texts become
        // the input for any later translation.
        mModule.setDocumentId(document!!.path)
        recognizedTexts = document!!.texts
        initLayout()
        showResult()
        setupLanguageListener()

        // Both observers are bound to this activity's lifecycle. FinishEvent closes the screen,
        // and ModuleStateEvent clears the module's busy flag when it is not loaded.
        FlowBus.observe(this, FinishEvent) {
            finish()
        }
        FlowBus.observe(this, ModuleStateEvent) {
            if (!mModule.isLoaded()) {
                mModule.setBusy(false)
            }
        }
    }

    private fun setupLanguageListener() {
        binding.topBar.setLanguageChangedListener(object :
            TranslateTitleBar.LanguageChangedListener {
            // The module languages are set here, and startTranslating then sets them again from
            // topBar.
            override fun onLanguageChanged(src: String, dst: String) {
                mModule.setSrcLang(src)
                mModule.setDstLang(dst)
                startTranslating()
            }
        })
    }

    private fun showRecognitionError() {
        showToastRes(R.string.recog_error_toast_common)
    }

    /**
     * Loads the result already stored in the document rather than translating again. On success it
     * shows the image layout, matching the initial isImageMode.
     */
    private fun showResult() {
        mModule.setSavedResult(document!!) {
            onFinished { success ->
                if (success) showImageResult() else showRecognitionError()
            }
        }

    }

    private fun returnToMainActivity(view: View) {
        MainActivity.start(this, "OCR")
        finish()
    }

    private fun regenerateResult(view: View) {
        mModule.regenerate()
    }


    /**
     * Back goes through the same exit check as confirmExit.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Holds a reference to the activity; when the export path is ready it dismisses loading and
     * opens the file.
     */
    class ExportPathListener(val activity: PicTranslateResultActivity) :
        OcrPicTranslateModule.PathListener {
        override fun onPathReady(path: String) {
            activity.dismissLoading()
            openFile(activity, File(path))
        }
    }

    /**
     * Behaves the same as ExportPathListener: it dismisses loading and opens the file at the given
     * path.
     */
    class SharePathListener(val activity: PicTranslateResultActivity) :
        OcrPicTranslateModule.PathListener {
        override fun onPathReady(path: String) {
            activity.dismissLoading()
            openFile(activity, File(path))
        }
    }

    /**
     * The extra keys must match those read in onCreate. The document is read back with
     * getSerializableExtra there, so Document has to be Serializable.
     */
    companion object Launcher {
        fun launch(
            context: Context,
            doc: Document,
            from: String = "auto",
            to: String = "zh"
        ) {
            context.startActivity(Intent(context, PicTranslateResultActivity::class.java).apply {
                putExtra("recognized_doc", doc)
                putExtra("lang_from", from)
                putExtra("lang_to", to)
            })
        }
    }

}
