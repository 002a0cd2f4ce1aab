/*
 * Gson adapter that reads numbers or numeric strings as a Double, with 0.0 for everything else.
 */
package com.tools.app.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class DoubleTypeAdapter : TypeAdapter<Double>() {

    override fun read(reader: JsonReader?) = when (reader?.peek()) {
        JsonToken.NUMBER -> reader?.nextDouble() ?: 0.0
        // Strings are parsed rather than rejected: "3.5" gives 3.5, while "" or "n/a" give 0.0.
        JsonToken.STRING -> reader?.nextString()?.takeIf {
            !it.isBlank()
        }?.toDoubleOrNull() ?: 0.0
        JsonToken.NULL -> {
            reader?.nextNull()
            0.0
        }
        else -> {
            reader?.skipValue()
            0.0
        }
    }

    override fun write(out: JsonWriter?, value: Double?) {
        out?.value(value)
    }
}
