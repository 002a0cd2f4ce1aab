/*
 * Gson adapter that reads numbers or whole-number strings as a Long, with 0 for everything else.
 */
package com.tools.app.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class LongTypeAdapter : TypeAdapter<Long>() {

    override fun read(reader: JsonReader?) = when (reader?.peek()) {
        JsonToken.NUMBER -> {
            // A fractional number makes nextLong fail, and the fallback truncates it, so 1.23
            // gives 1 and -2.7 gives -2. A value beyond the Long range saturates to
            // Long.MAX_VALUE.
            runCatching { reader?.nextLong() }
                .getOrElse {
                    // 兼容：1.23 ——> 1
                    reader?.nextDouble()?.toLong()
                } ?: 0L
        }
        // Unlike the number branch, "1.5" is not truncated here and gives 0.
        JsonToken.STRING -> {
            reader?.nextString()?.takeIf {
                !it.isBlank()
            }?.toLongOrNull() ?: 0L
        }
        JsonToken.NULL -> {
            reader?.nextNull()
            0L
        }
        else -> {
            reader?.skipValue()
            0L
        }
    }

    override fun write(out: JsonWriter?, value: Long?) {
        out?.value(value)
    }
}
