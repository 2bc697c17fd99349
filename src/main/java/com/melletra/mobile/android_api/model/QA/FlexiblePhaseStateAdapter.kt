/*
 * Maps FlexiblePhaseState to and from its JSON integer for Gson, leaving the choice of state for a
 * given number to FlexiblePhaseState.fromInt.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class FlexiblePhaseStateAdapter : JsonSerializer<FlexiblePhaseState>, JsonDeserializer<FlexiblePhaseState> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FlexiblePhaseState {
        // asInt also reads numeric strings such as "2"; a null element gives fromInt null.
        return FlexiblePhaseState.fromInt(json?.asInt)
    }

    override fun serialize(
        src: FlexiblePhaseState?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null state is written as BAD's value, not as JSON null.
        return JsonPrimitive((src ?: FlexiblePhaseState.BAD).value)
    }
}
