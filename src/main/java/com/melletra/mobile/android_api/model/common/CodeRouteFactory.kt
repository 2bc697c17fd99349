/*
 * Resolves which API host and code space a code string should use. Construction copies the custom
 * prefixes into map and keyList. getPayload then lowercases the code and takes the first prefix
 * key the code contains, using that key's entry. When no prefix matches, it maps the host's last
 * two labels through endpoints, with a fixed default host as the fallback.
 */
package com.melletra.mobile.android_api.model.common

import java.io.Serializable
import java.util.HashMap

internal class CodeRouteFactory(cp: CustomPrefixes): Serializable {
    val map: MutableMap<String, Array<String?>> = HashMap()
    private var keyList: List<String> = listOf()

    init {
        cp.prefixes?.let { p ->
            p.keys.forEach { k ->
                map[k] = arrayOf(p[k]!!.api, p[k]!!.codeSpace)
            }
            keyList = p.keys.toList()
        }
    }

    private val endpoints = mapOf(
        "qr1.ch" to "api.staging.service.example",
        "st4.ch" to "api.service.example",
        "qr2.ch" to "api.dev.service.example"
    )

    fun getPayload(codeInput: String, host: String): CodeRoute {
        val code = codeInput.lowercase()
        // Keys are not lowercased, so a key with uppercase letters can never match.
        val prefixes = keyList.filter { code.contains(it) }

        return if(prefixes.isEmpty()) {
            // No custom prefix matched: pick the API host by the code host's last two domain labels
            CodeRoute(
                endpoints[host.split(".").takeLast(2).joinToString(".").lowercase()] ?: "api.service.example",
                host
            )
        } else {
            val prefix = prefixes.first()
            val api = map[prefix]
            CodeRoute(api?.get(0) ?: "api.service.example", api?.get(1) ?: host)
        }
    }
}
