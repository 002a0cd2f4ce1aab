/*
 * Shows a short toast through the context stored in PaySdk.
 */
package support

import android.widget.Toast
import com.tools.pay.PaySdk

object ToastUtils {
    fun show(msg: String) {
        Toast.makeText(PaySdk.context, msg, Toast.LENGTH_SHORT).show()
    }
}
