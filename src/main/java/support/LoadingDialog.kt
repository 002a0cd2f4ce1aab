/*
 * Shows the loading layout in a dialog that cannot be cancelled, on a transparent window
 * background.
 */
package support

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import com.tools.pay.R

class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(R.layout.pay_dialog_loading)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable())
    }
}
