/*
 * Gson adapter that reads strings, numbers and booleans as a Boolean, with false for null and any
 * other token.
 */
package com.tools.app.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class BooleanTypeAdapter : TypeAdapter<Boolean>() {

    override fun read(reader: JsonReader?) = when (reader?.peek()) {
        // Only "true" in any case gives true; "1" or "yes" give false.
        JsonToken.STRING -> reader?.nextString()?.toBoolean() ?: true
        // Any nonzero integer is true, for example 2 gives true and 0 gives false.
        JsonToken.NUMBER -> reader?.nextInt() != 0
        JsonToken.BOOLEAN -> reader?.nextBoolean() ?: true
        JsonToken.NULL -> {
            reader?.nextNull()
            false
        }
        else -> {
            reader?.skipValue()
            false
        }
    }

    override fun write(out: JsonWriter?, value: Boolean?) {
        out?.value(value)
    }
}
