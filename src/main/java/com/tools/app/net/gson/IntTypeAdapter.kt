/*
 * Gson adapter that reads numbers or whole-number strings as an Int, with 0 for everything else.
 */
package com.tools.app.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class IntTypeAdapter : TypeAdapter<Int>() {

    override fun read(reader: JsonReader?) = when (reader?.peek()) {
        JsonToken.NUMBER -> {
            // nextInt fails on 1.23, and nextDouble then reads the same token and truncates it,
            // giving 1; 3000000000 saturates to Int.MAX_VALUE.
            runCatching { reader?.nextInt() }
                .getOrElse {
                    // 兼容：1.23 ——> 1
                    reader?.nextDouble()?.toInt()
                } ?: 0
        }
        // Strings accept only whole numbers: "12" gives 12, but "1.23" gives 0.
        JsonToken.STRING -> reader?.nextString()?.takeIf {
            !it.isBlank()
        }?.toIntOrNull() ?: 0
        JsonToken.NULL -> {
            reader?.nextNull()
            0
        }
        else -> {
            reader?.skipValue()
            0
        }
    }

    override fun write(out: JsonWriter?, value: Int?) {
        out?.value(value)
    }
}
