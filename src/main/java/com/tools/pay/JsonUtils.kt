/*
 * Shares one default-configured Gson instance among all callers through gson().
 */
package com.tools.pay

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    fun gson(): Gson = gson
}
