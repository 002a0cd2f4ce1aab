/*
 * A base dialog that passes the platform dismiss callback on to any number of listeners. Its show
 * and dismiss tolerate a host activity that is finishing or whose window is gone.
 */
package com.tools.app.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import kotlinx.coroutines.Job

open class CommonDialog(context: Context) : Dialog(context) {
    /**
     * This is 80% of the screen width in pixels, e.g. a 1080 px wide screen gives 864.
     */
    protected val width = (context.resources.displayMetrics.widthPixels * 0.8f).toInt()
    private val dismissListeners = mutableSetOf<DialogInterface.OnDismissListener>()
    private val jobs = mutableSetOf<Job>()

    init {
        // This is registered once through super, because the override below only collects
        // listeners and never reaches the platform.
        super.setOnDismissListener {
            notifyDismissListeners(it)
        }
    }

    private fun notifyDismissListeners(di: DialogInterface?) {
        dismissListeners.forEach { it.onDismiss(di) }
        jobs.forEach {
            it.cancel()
        }
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        window?.setDimAmount(0.7f)
        window?.setWindowAnimations(R.style.CommonDialogAnimation)
    }

    override fun show() {
        val activity = context
        if (activity is Activity && (activity.isFinishing || activity.isDestroyed)) {
            return
        }
        
        try {
            super.show()
        } catch (e: WindowManager.BadTokenException) {
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {

        }
        
    }

    /**
     * Adds rather than replaces: a null listener is ignored and the set drops repeats of the same
     * listener.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        if (listener != null) {
            dismissListeners.add(listener)
        }
    }
}
