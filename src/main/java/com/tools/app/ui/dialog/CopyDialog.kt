/*
 * Shows a rounded, centered dialog whose text is set through setContent. Its copy button puts that
 * text on the clipboard via copyText and closes the dialog, while close only dismisses it.
 */
package com.tools.app.ui.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.tools.app.base.CommonDialog
import com.tools.app.common.copyText
import com.tools.app.common.setRoundedCornersDp
import app.binding.CopyDialogBinding

class CopyDialog(context: Context) : CommonDialog(context) {

    private val binding = CopyDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        binding.root.setRoundedCornersDp(10f)
        binding.close.setOnClickListener(::onCloseClick)
        binding.copy.setOnClickListener { onCopyClick(this, it) }
        window?.run {
            setBackgroundDrawable(ColorDrawable())
            setGravity(Gravity.CENTER)
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Copies whatever the content view shows at click time, so a later setContent call changes
     * what is copied.
     */
    private fun onCopyClick(dialog: CopyDialog, view: View) {
        dialog.context.copyText(dialog.binding.content.text.toString())
        dialog.dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Returns the dialog itself so the call can be chained, for example with show().
     */
    fun setContent(text: String): CopyDialog {
        binding.content.text = text
        return this
    }
}
