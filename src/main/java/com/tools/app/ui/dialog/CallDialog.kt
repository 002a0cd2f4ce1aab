/*
 * Shows a rounded, centered dialog with a phone number and two buttons: close dismisses it, and
 * call hands the number to the system dialer. The number is fixed at construction and serves as
 * both the label and the dial target.
 */
package com.tools.app.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.tools.app.base.CommonDialog
import com.tools.app.common.setRoundedCornersDp
import app.binding.CallDialogBinding

class CallDialog(private val phoneNumber: String, context: Context) : CommonDialog(context) {

    private val binding = CallDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        binding.root.setRoundedCornersDp(10f)
        binding.close.setOnClickListener(::onCloseClick)
        binding.phoneText.text = phoneNumber
        binding.call.setOnClickListener { onCallClick(context, this, it) }
        // A default ColorDrawable is transparent, so only the rounded root is visible; the window
        // is centered and only as tall as its content.
        window?.run {
            setBackgroundDrawable(ColorDrawable())
            setGravity(Gravity.CENTER)
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * ACTION_DIAL with a tel: URI opens the dialer with the number filled in rather than placing
     * the call, and the dialog stays open.
     */
    private fun onCallClick(context: Context, dialog: CallDialog, view: View) {
        context.startActivity(Intent().apply {
            action = Intent.ACTION_DIAL
            data = Uri.parse("tel:${dialog.phoneNumber}")
        })
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
