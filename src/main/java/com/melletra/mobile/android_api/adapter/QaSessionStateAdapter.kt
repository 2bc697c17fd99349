/*
 * Gson adapter that stores QaSessionState as a JSON integer, mapping numbers back through
 * QaSessionState.fromInt and writing the state's value field.
 */
package com.melletra.mobile.android_api.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melletra.mobile.android_api.model.QA.QaSessionState
import java.lang.reflect.Type

internal class QaSessionStateAdapter :
    JsonSerializer<QaSessionState>, JsonDeserializer<QaSessionState> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): QaSessionState {
        // A null element reaches fromInt as null; a string that is not numeric makes asInt throw
        // NumberFormatException.
        return QaSessionState.fromInt(json?.asInt)
    }

    override fun serialize(
        src: QaSessionState?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null state is written as UNKNOWN's value.
        return JsonPrimitive((src ?: QaSessionState.UNKNOWN).value)
    }
}
