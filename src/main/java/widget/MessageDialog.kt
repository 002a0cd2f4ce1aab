/*
 * Builds a message dialog whose setters return the dialog, so calls can be chained. Both buttons
 * dismiss it, and setPositiveButton adds a listener that runs after dismissal. title and setCancel
 * also force their views visible.
 */
package widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.tools.pay.R

/**
 * 提示框：标题、消息、确定和取消按钮，点按钮后关闭
 */
class MessageDialog(context: Context) : Dialog(context) {
    private val titleView: TextView
    private val messageView: TextView
    private val positiveButton: TextView
    private val cancelButton: TextView

    init {
        setContentView(R.layout.pay_dialog_message)
        window?.setBackgroundDrawable(ColorDrawable())
        titleView = findViewById(R.id.title)
        messageView = findViewById(R.id.message)
        positiveButton = findViewById(R.id.positive)
        cancelButton = findViewById(R.id.cancel)
        // Default listeners, so each button closes the dialog even when no listener is set.
        positiveButton.setOnClickListener { dismiss() }
        cancelButton.setOnClickListener { dismiss() }
    }

    fun title(title: String): MessageDialog {
        titleView.text = title
        titleView.visibility = View.VISIBLE
        return this
    }

    fun setMessage(message: String): MessageDialog {
        messageView.text = message
        return this
    }

    // 追加一段消息
    fun addMessage(message: String): MessageDialog {
        // E.g. existing text "a" plus "b" becomes "a\nb", while empty text takes the new message
        // alone.
        messageView.text = if (messageView.text.isEmpty()) message else "${messageView.text}\n$message"
        return this
    }

    fun setPositiveButton(text: String, listener: ((View) -> Unit)? = null): MessageDialog {
        positiveButton.text = text
        // Replaces the default listener, and dismiss runs before the callback.
        positiveButton.setOnClickListener {
            dismiss()
            listener?.invoke(it)
        }
        return this
    }

    fun setCancel(text: String): MessageDialog {
        cancelButton.text = text
        cancelButton.visibility = View.VISIBLE
        return this
    }
}
