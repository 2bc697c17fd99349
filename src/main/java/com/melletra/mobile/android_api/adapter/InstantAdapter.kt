/*
 * Converts between Instant and JSON strings for Gson: reading goes through OffsetDateTime so the
 * text's offset is applied, and writing uses Instant's own UTC form.
 */
package com.melletra.mobile.android_api.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.Instant
import java.time.OffsetDateTime

/**
 * Reads and writes Instant as an ISO-8601 date-time string ("2024-05-01T10:00:00Z"); an offset
 * such as "+02:00" is accepted when reading.
 */
internal class InstantAdapter : JsonSerializer<Instant>, JsonDeserializer<Instant> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Instant? {
        // A missing or JSON null value becomes a null Instant instead of a parse error.
        if (json == null || json.isJsonNull) {
            return null
        }
        // The text needs an offset or Z, else parsing throws; "2024-05-01T12:00:00+02:00" reads as
        // 10:00Z.
        return OffsetDateTime.parse(json.asString).toInstant()
    }

    override fun serialize(
        src: Instant?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null Instant writes nothing; any offset read in is lost, as output always ends in Z.
        return src?.let { JsonPrimitive(it.toString()) }
    }
}
