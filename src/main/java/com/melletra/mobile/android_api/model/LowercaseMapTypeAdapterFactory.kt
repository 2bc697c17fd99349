/*
 * Reads JSON objects into maps whose keys are lowercased, so lookups need not match the server's
 * key casing. create handles only parameterized types whose raw type is exactly Map. For any other
 * type it returns null, so Gson tries other factories.
 */
package com.melletra.mobile.android_api.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.lang.reflect.ParameterizedType
import java.util.HashMap

class LowercaseMapTypeAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
        val type = typeToken.type
        return if (typeToken.rawType != Map::class.java || type !is ParameterizedType) {
            null
        } else {
            // Index 1 is the map's value type, while keys are always read as strings.
            val elementAdapter = gson.getAdapter(TypeToken.get(type.actualTypeArguments[1]))
            val mapAdapter = gson.getAdapter(typeToken)
            LowercaseAdapter(mapAdapter, elementAdapter as TypeAdapter<Any?>) as TypeAdapter<T>
        }
    }

    class LowercaseAdapter<E, T>(
        private val mapAdapter: TypeAdapter<T>,
        private val elementAdapter: TypeAdapter<E>
    ): TypeAdapter<Map<String, E>>() {

        override fun read(input: JsonReader): Map<String, E>? {
            if (input.peek() == JsonToken.NULL) {
                input.nextNull()
                return null
            }
            val map = HashMap<String, E>()
            input.beginObject()
            while (input.hasNext()) {
                // lowercase() is locale-invariant. Keys that differ only in case collide and the
                // later one wins, so {"Id":1,"id":2} reads as {"id":2}.
                val key = input.nextName().toString().lowercase()
                val value = elementAdapter.read(input)
                map[key] = value
            }
            input.endObject()
            return map
        }

        override fun write(out: JsonWriter, value: Map<String, E>?) {
            // An empty map is written as JSON null, the same as a null map, so it reads back as
            // null.
            if (value == null || value.isEmpty()) {
                out.nullValue()
            } else {
                (mapAdapter as TypeAdapter<Map<String, E>>).write(out, value)
            }
        }
    }
}
