/*
 * Asks the user to accept or reject the privacy terms and reports the choice through the callback.
 * Back presses and outside touches cannot cancel the dialog, so one of the two buttons must close
 * it. Its message is built from three string resources. The middle one carries two clickable
 * ranges, which open the privacy policy and the user agreement.
 */
package com.tools.app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bjhytc.ai.flower.R
import com.tools.app.common.openPrivacyPolicy
import com.tools.app.common.openUserAgreement

class PrivacyDialog(context: Context, callback: (agree: Boolean) -> Unit) :
    Dialog(context) {
    init {
        setContentView(R.layout.dialog_privacy_step1)
        window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable())
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val reject = findViewById<View>(R.id.reject)
        val accept = findViewById<View>(R.id.accept)
        // One listener serves both buttons; onOptionClick tells them apart by comparing the
        // clicked view with accept.
        val listener = View.OnClickListener { view -> onOptionClick(this, accept, callback, view) }
        reject.setOnClickListener(listener)
        accept.setOnClickListener(listener)

        val content = findViewById<TextView>(R.id.content)
        val spannable = SpannableStringBuilder(
            context.getString(R.string.splash_privacy_step1_1, context.getString(R.string.app_name))
        )
        // start marks where the second string begins, so the span offsets below are relative to
        // it; e.g. if the first string is 40 characters, the first link covers indices 41 to 44.
        val start = spannable.length
        spannable.append(context.getString(R.string.splash_privacy_step1_2))
        // Link ranges are fixed character offsets inside splash_privacy_step1_2
        spannable.setSpan(
            PrivacySecondLinkSpan(context, this),
            start + 1,
            start + 5,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            PrivacyFirstLinkSpan(context, this),
            start + 8,
            start + 12,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.append(context.getString(R.string.splash_privacy_step1_3))
        content.text = spannable
        // LinkMovementMethod is what routes taps on the text to the spans' onClick.
        content.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onOptionClick(
        dialog: PrivacyDialog,
        accept: View,
        callback: (agree: Boolean) -> Unit,
        view: View
    ) {
        // The dialog is dismissed before the callback runs, and any view other than accept, here
        // reject, counts as a refusal.
        dialog.dismiss()
        if (view === accept) {
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }
    }

    class PrivacyFirstLinkSpan(
        private val context: Context,
        private val dialog: PrivacyDialog
    ) : ClickableSpan() {
        /**
         * Keeps the default link style from super and replaces only the color with colorPrimary.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(dialog.context, R.color.colorPrimary)
        }

        override fun onClick(widget: View) {
            context.openUserAgreement()
        }
    }

    class PrivacySecondLinkSpan(
        private val context: Context,
        private val dialog: PrivacyDialog
    ) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(dialog.context, R.color.colorPrimary)
        }

        override fun onClick(widget: View) {
            context.openPrivacyPolicy()
        }
    }
}
