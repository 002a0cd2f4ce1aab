/*
 * Stores a message, then builds a MessageDialog that shows it with one positive button;
 * buildWithAction wraps a no-argument action as the click listener.
 */
package widget

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * 支付结果提示框
 */
class PayDialogBuilder(private val context: Context) {
    /**
     * Stays empty until setMessage is called, so building first gives an empty message.
     */
    private var message = ""

    fun setMessage(message: String): PayDialogBuilder {
        this.message = message
        return this
    }

    fun buildWithButton(text: String, listener: ((View) -> Unit)?): Dialog =
        MessageDialog(context).setMessage(message).setPositiveButton(text, listener)

    fun buildWithAction(text: String, action: () -> Unit): Dialog =
        MessageDialog(context).setMessage(message).setPositiveButton(text) { action() }
}
