/*
 * Maps FlexiblePhaseType to and from its JSON integer for Gson, leaving the choice of type for a
 * given number to FlexiblePhaseType.fromInt.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class FlexiblePhaseTypeAdapter : JsonSerializer<FlexiblePhaseType>, JsonDeserializer<FlexiblePhaseType> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FlexiblePhaseType {
        // asInt also reads numeric strings such as "2"; a null element gives fromInt null.
        return FlexiblePhaseType.fromInt(json?.asInt)
    }

    override fun serialize(
        src: FlexiblePhaseType?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null type is written as UNKNOWN's value, not as JSON null.
        return JsonPrimitive((src ?: FlexiblePhaseType.UNKNOWN).value)
    }
}
