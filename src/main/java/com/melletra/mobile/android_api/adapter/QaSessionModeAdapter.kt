/*
 * Gson adapter that reads and writes QaSessionMode as a JSON string, handing parsing to
 * QaSessionMode.fromString and writing the mode's value field.
 */
package com.melletra.mobile.android_api.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melletra.mobile.android_api.model.QA.QaSessionMode
import java.lang.reflect.Type

internal class QaSessionModeAdapter
    : JsonSerializer<QaSessionMode>, JsonDeserializer<QaSessionMode> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): QaSessionMode {
        // A null element passes null to fromString; JSON that is not a primitive makes asString
        // throw.
        return QaSessionMode.fromString(json?.asString)
    }

    override fun serialize(
        src: QaSessionMode?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null mode is written as UNKNOWN's value, so serialization always yields a string
        // primitive.
        val mode = src?.value ?: QaSessionMode.UNKNOWN.value
        return JsonPrimitive(mode)
    }
}
