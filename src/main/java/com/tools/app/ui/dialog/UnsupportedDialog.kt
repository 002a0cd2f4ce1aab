/*
 * Shows a rounded, centered message that the given model is unsupported; the close button only
 * dismisses it.
 */
package com.tools.app.ui.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.bjhytc.ai.flower.R
import com.tools.app.base.CommonDialog
import com.tools.app.common.setRoundedCornersDp
import app.binding.UnsupportedDialogBinding

class UnsupportedDialog(context: Context) : CommonDialog(context) {

    private val binding = UnsupportedDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        binding.root.setRoundedCornersDp(10f)
        binding.close.setOnClickListener(::onCloseClick)
        window?.run {
            setBackgroundDrawable(ColorDrawable())
            setGravity(Gravity.CENTER)
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Formats the model into the ar_unsupported_content string and then shows the dialog, so
     * callers use this instead of show() to get the text filled in.
     */
    fun showUnsupportedContent(model: String) {
        binding.content.text = context.getString(R.string.ar_unsupported_content, model)
        super.show()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
