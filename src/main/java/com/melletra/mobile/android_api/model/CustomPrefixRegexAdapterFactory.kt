/*
 * Builds CustomPrefixes.Regex objects from JSON by hand and writes them through Gson's usual
 * adapter. create looks up the adapter Gson would otherwise use and wraps it. read walks the
 * object's fields one by one, while write simply forwards to that delegate.
 */
package com.melletra.mobile.android_api.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.melletra.mobile.android_api.model.common.CustomPrefixes

class CustomPrefixRegexAdapterFactory : TypeAdapterFactory {

    class CustomPrefixRegexAdapter<T>(val delegate: TypeAdapter<T>) :
        TypeAdapter<CustomPrefixes.Regex>() {

        override fun read(reader: JsonReader): CustomPrefixes.Regex? {
            // A JSON null is consumed so the reader stays in step, and no object is produced.
            if (reader.peek() === JsonToken.NULL) {
                reader.nextNull()
                return null
            }

            // These are the defaults for absent fields, so {"pattern":"(\\d+)"} alone gives id
            // group 1 and custom key group -1.
            var pattern = ""
            var idGroup = 1
            var customKeyGroup = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "pattern" -> {
                        pattern = reader.nextString()
                    }
                    "id_group" -> {
                        idGroup = reader.nextInt()
                    }
                    "custom_key_group" -> {
                        customKeyGroup = reader.nextInt()
                    }
                    else -> {
                        // Unknown keys are skipped so extra server fields don't break the loop,
                        // and a repeated key keeps its last value.
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            return if (pattern.isEmpty()) {
                // Without a pattern the parsed groups are ignored
                CustomPrefixes.Regex()
            } else {
                CustomPrefixes.Regex().apply {
                    setPattern(pattern)
                    setIdGroup(idGroup)
                    setCustomKeyGroup(customKeyGroup)
                }
            }
        }

        override fun write(out: JsonWriter, value: CustomPrefixes.Regex) {
            (delegate as TypeAdapter<CustomPrefixes.Regex>).write(out, value)
        }
    }

    /**
     * getDelegateAdapter skips this factory, so the delegate never points back to this adapter.
     */
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        val delegate = gson.getDelegateAdapter(this, type)
        return CustomPrefixRegexAdapter<T>(delegate) as TypeAdapter<T>
    }
}
