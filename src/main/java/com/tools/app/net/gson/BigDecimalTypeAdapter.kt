/*
 * Gson adapter that turns any JSON value into a non-null BigDecimal, falling back to zero.
 */
package com.tools.app.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.math.BigDecimal

class BigDecimalTypeAdapter : TypeAdapter<BigDecimal>() {

    override fun read(reader: JsonReader?) = when (reader?.peek()) {
        // Numbers are read through nextString, so the literal text is parsed: "12.50" gives 12.50,
        // while blank text or "abc" gives ZERO.
        JsonToken.STRING, JsonToken.NUMBER -> reader?.nextString()
            ?.takeIf {
                !it.isBlank()
            }?.toBigDecimalOrNull() ?: BigDecimal.ZERO

        JsonToken.NULL -> {
            reader?.nextNull()
            BigDecimal.ZERO
        }

        else -> {
            // Objects and arrays are skipped so the reader stays aligned.
            reader?.skipValue()
            BigDecimal.ZERO
        }
    }

    override fun write(out: JsonWriter?, value: BigDecimal?) {
        out?.value(value)
    }
}
