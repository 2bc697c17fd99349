package standin

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.util.UUID

/**
 * Stand-in for the back end's consumer authentication API (api/scan/pre-check, verify,
 * unsupported-phone, sync/qr-image), the enterprise code-info lookup (api/v2/mobile/code-info, with
 * the work order of a code that the production state holds) and
 * the custom-prefix file of the download host (mobile/prefix/<env>.json). The codes are set up by
 * the caller in [AuthState]; verdicts are computed from what it holds about each code, and verify
 * issues the scan uuids that the carrier sync then fills.
 */
class AuthState {
    /**
     * A code the server knows. [activation]: 0 inactive, 1 active, 2 blacklisted; [training]: 2 trained,
     * anything else untrained; [genuine] false marks prints that fail authentication.
     */
    data class Code(
        val extendedId: String,
        val activation: Int = 1,
        val training: Int = 2,
        val genuine: Boolean = true,
        val encodedParameters: String = "",
        val blurThresholdAdjustment: Int = 0,
        val product: String = "Product",
        val brand: String = "Brand"
    )

    /** A scan that verify answered, waiting for its carrier image. */
    class Scan(val extendedId: String) {
        var carrierImageBytes = 0
    }

    val codes = mutableMapOf<String, Code>()
    val scans = mutableMapOf<String, Scan>()
    /** Prefix -> regex pattern of the custom-prefix file; empty serves a file with no prefixes. */
    val prefixes = mutableMapOf<String, String>()
    /** The verdicts given, in order (extended id to result), for tests to read. */
    val verdicts = mutableListOf<Pair<String, String>>()

    fun add(code: Code) { codes[code.extendedId] = code }
}

internal fun StandInServer.authRoutes() {
    route("/api/scan/pre-check/") { ex ->
        val form = authForm(ex)
        val code = synchronized(state) { state.auth.codes[form["extended_id"]] }
        if (code == null) reply(ex, 200, mapOf("exists" to false))
        else reply(ex, 200, mapOf(
            "exists" to true,
            "activation_status" to code.activation,
            "training_status" to code.training,
            "blur_threshold_adjustment" to code.blurThresholdAdjustment,
            "settings_key" to code.extendedId,
            "auth_settings" to mapOf(
                "encoded_parameters" to code.encodedParameters,
                "blur_threshold_adjustment" to code.blurThresholdAdjustment)))
    }
    scanRoute("/api/scan/verify/") { ex, parts, code ->
        val unreadable = parts["unreadable"]?.let { String(it) } == "true"
        val failureMode = when {
            unreadable -> "unreadable"
            code.training != 2 -> "untrained"
            !code.genuine -> "auth-failed"
            else -> null
        }
        val ok = failureMode == null && code.activation == 1
        val uuid = UUID.randomUUID().toString()
        state.auth.scans[uuid] = AuthState.Scan(code.extendedId)
        state.auth.verdicts += code.extendedId to (if (ok) "ok" else "fail")
        reply(ex, 200, authResult(code, uuid, if (ok) "ok" else "fail", "auth", failureMode))
    }
    scanRoute("/api/scan/unsupported-phone/") { ex, _, code ->
        reply(ex, 200, authResult(code, UUID.randomUUID().toString(), if (code.activation == 1) "ok" else "fail", "query", null))
    }
    route("/api/scan/sync/qr-image/") { ex ->
        val parts = authMultipart(ex)
        synchronized(state) {
            // A String @Part goes through the Gson converter, so the uuid arrives as a JSON string.
            val scan = state.auth.scans[parts["uuid"]?.let { String(it).trim('"') }]
            val image = parts["image"]
            if (scan == null || image == null) reply(ex, 404, mapOf("detail" to "Not found."))
            else {
                scan.carrierImageBytes = image.size
                reply(ex, 200, emptyMap<String, Any>())
            }
        }
    }
    route("/api/v2/mobile/code-info/") { ex ->
        val id = authForm(ex)["extended_id"]
        // a code of the production state answers with its work order
        val (code, workOrder) = synchronized(state) { state.auth.codes[id] to state.production.codes[id]?.workOrder }
        when {
            ex.requestHeaders.getFirst("Authorization")?.startsWith("JWT ") != true ->
                reply(ex, 401, mapOf("detail" to "Authentication credentials were not provided."))
            code == null && workOrder == null -> reply(ex, 404, mapOf("detail" to "Not found."))
            else -> reply(ex, 200, mapOf(
                "extended_id" to id,
                "is_my_code" to true,
                "workorder" to workOrder?.let { mapOf("id" to it) },
                "product" to code?.let { mapOf("name" to it.product, "brand" to mapOf("name" to it.brand)) },
                "code" to code?.let { mapOf("activation_status" to it.activation) }))
        }
    }
    route("/mobile/prefix/") { ex ->
        val prefixes = synchronized(state) { state.auth.prefixes.toMap() }
        reply(ex, 200, mapOf("format" to 1, "prefixes" to prefixes.mapValues { (_, pattern) ->
            mapOf("code_space" to "", "regex" to mapOf("pattern" to pattern, "id_group" to 1, "custom_key_group" to 2))
        }))
    }
}

/** A scan route: [handle] gets the multipart's parts and the code their extended_id names; an unknown code is not found. */
private fun StandInServer.scanRoute(path: String, handle: (HttpExchange, Map<String, ByteArray>, AuthState.Code) -> Unit) =
    route(path) { ex ->
        val parts = authMultipart(ex)
        synchronized(state) {
            val code = state.auth.codes[parts["extended_id"]?.let { String(it) }]
            if (code == null) reply(ex, 404, mapOf("detail" to "Not found.")) else handle(ex, parts, code)
        }
    }

private fun authResult(code: AuthState.Code, uuid: String, result: String, reason: String, failureMode: String?) = mapOf(
    "uuid" to uuid,
    "result" to result,
    "reason" to reason,
    "auth_failure_mode" to failureMode,
    "activation_status" to code.activation,
    "training_status" to code.training.toString(),
    "is_blacklisted" to (code.activation == 2),
    "product" to mapOf("name" to code.product),
    "brand" to mapOf("name" to code.brand))

/** The fields of a url-encoded form body. */
private fun authForm(ex: HttpExchange): Map<String, String> =
    ex.requestBody.readBytes().toString(Charsets.UTF_8).split('&').filter { it.contains('=') }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

/** The parts of a multipart/form-data body, by name. */
private fun authMultipart(ex: HttpExchange): Map<String, ByteArray> {
    val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")
        ?.trim('"')?.takeIf { it.isNotEmpty() } ?: return emptyMap()
    val body = ex.requestBody.readBytes()
    // Latin-1 maps each byte to one char, so offsets in the text are offsets in the bytes.
    val text = String(body, Charsets.ISO_8859_1)
    val parts = mutableMapOf<String, ByteArray>()
    for (chunk in text.split("--$boundary").drop(1)) {
        if (chunk.startsWith("--")) break
        val headerEnd = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
        val name = Regex("name=\"([^\"]*)\"").find(chunk.substring(0, headerEnd))?.groupValues?.get(1) ?: continue
        parts[name] = chunk.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }
    return parts
}
