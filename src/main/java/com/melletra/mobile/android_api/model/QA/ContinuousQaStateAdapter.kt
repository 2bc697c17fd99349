/*
 * Maps ContinuousQaState to and from its JSON string for Gson, leaving the choice of state for a
 * given text to ContinuousQaState.fromString.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ContinuousQaStateAdapter : JsonSerializer<ContinuousQaState>, JsonDeserializer<ContinuousQaState> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ContinuousQaState {
        // A null element hands fromString a null string.
        return ContinuousQaState.fromString(json?.asString)
    }

    override fun serialize(
        src: ContinuousQaState?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null state is written as UNKNOWN's value, not as JSON null, so the field always has a
        // string.
        return JsonPrimitive((src ?: ContinuousQaState.UNKNOWN).value)
    }
}
