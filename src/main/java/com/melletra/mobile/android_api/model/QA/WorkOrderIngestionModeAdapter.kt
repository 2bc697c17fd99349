/*
 * Maps WorkOrderIngestionMode to and from its JSON string for Gson, leaving the choice of mode for
 * a given text to WorkOrderIngestionMode.fromString.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class WorkOrderIngestionModeAdapter : JsonSerializer<WorkOrderIngestionMode>, JsonDeserializer<WorkOrderIngestionMode> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WorkOrderIngestionMode {
        // A null element hands fromString a null string.
        return WorkOrderIngestionMode.fromString(json?.asString)
    }

    override fun serialize(
        src: WorkOrderIngestionMode?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null mode is written as UNKNOWN's value, not as JSON null, so the field always has a
        // string.
        return JsonPrimitive((src ?: WorkOrderIngestionMode.UNKNOWN).value)
    }
}
