/*
 * Writes error-level log lines, all under one fixed tag.
 */
package com.tools.app.utils

import android.util.Log

object Logger {
    private const val TAG = "flower"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
