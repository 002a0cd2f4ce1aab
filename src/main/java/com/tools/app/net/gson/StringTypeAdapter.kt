/*
 * Gson adapter that turns any JSON value into a non-null String, with empty text for null, objects
 * and arrays.
 */
package com.tools.app.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class StringTypeAdapter : TypeAdapter<String>() {

    override fun read(reader: JsonReader?) = when (reader?.peek()) {
        // Numbers keep their literal text, so 12.0 becomes "12.0".
        JsonToken.STRING, JsonToken.NUMBER -> reader?.nextString() ?: ""
        // A boolean becomes "true" or "false".
        JsonToken.BOOLEAN -> (reader?.nextBoolean() ?: true).toString()
        JsonToken.NULL -> {
            reader?.nextNull()
            ""
        }
        else -> {
            reader?.skipValue()
            ""
        }
    }

    override fun write(out: JsonWriter?, value: String?) {
        out?.value(value)
    }
}
