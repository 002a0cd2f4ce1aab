/*
 * Gson adapter that reads numbers or numeric strings as a Float, with 0.0f for everything else.
 */
package com.tools.app.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class FloatTypeAdapter : TypeAdapter<Float>() {

    override fun read(reader: JsonReader?) = when (reader?.peek()) {
        // The number is read as a double and then narrowed, so 0.1 becomes the nearest float
        // value.
        JsonToken.NUMBER -> reader?.nextDouble()?.toFloat() ?: 0.0f
        JsonToken.STRING -> reader?.nextString()?.takeIf {
            !it.isBlank()
        }?.toFloatOrNull() ?: 0.0f
        JsonToken.NULL -> {
            reader?.nextNull()
            0.0f
        }
        else -> {
            reader?.skipValue()
            0.0f
        }
    }

    override fun write(out: JsonWriter?, value: Float?) {
        out?.value(value)
    }
}
