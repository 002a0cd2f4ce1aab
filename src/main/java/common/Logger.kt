/*
 * Writes debug logs under tag PaySdk, silent until enabled is set true.
 */
package common

import android.util.Log

object Logger {
    var enabled = false

    fun log(msg: String) {
        if (enabled) Log.d("PaySdk", msg)
    }
}
