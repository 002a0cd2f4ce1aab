/*
 * Reads a whole asset as UTF-8 text; use closes the reader even on failure.
 */
package com.tools.app.utils

import android.content.Context

object AssetUtils {
    fun readAsset(context: Context, name: String): String =
        context.assets.open(name).bufferedReader().use { it.readText() }
}
