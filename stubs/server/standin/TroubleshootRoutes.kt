package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Stand-in for the Zendesk requests API (api/v2/requests.json) that emergency QA files its report
 * through; the app's consumer calls (pre-check, verify, sync qr-image) are served by the
 * authentication routes from [AuthState]. Each request with a subject and a comment body becomes a
 * ticket with the next id.
 */
class TroubleshootState {
    class Ticket(val id: Long, val subject: String, val body: String, val requester: String?)

    val tickets = mutableListOf<Ticket>()
}

internal fun StandInServer.troubleshootRoutes() {
    route("/api/v2/requests.json") { ex ->
        if (ex.requestMethod != "POST") {
            reply(ex, 405, mapOf("error" to "MethodNotAllowed"))
            return@route
        }
        val request = runCatching {
            JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject.getAsJsonObject("request")
        }.getOrNull()
        val subject = request?.get("subject")?.asString
        val body = request?.getAsJsonObject("comment")?.get("body")?.asString
        if (subject.isNullOrBlank() || body.isNullOrBlank()) {
            reply(ex, 422, mapOf("error" to "RecordInvalid", "description" to "Subject and comment are required"))
            return@route
        }
        val requester = (request.get("requester") as? JsonObject)?.get("name")?.asString
        val ticket = synchronized(state) {
            val tickets = state.troubleshoot.tickets
            TroubleshootState.Ticket((tickets.lastOrNull()?.id ?: 0) + 1, subject, body, requester).also { tickets += it }
        }
        // Answers only the id and url; Zendesk's reply holds the whole request, with its subject,
        // description, status and more.
        reply(ex, 201, mapOf("request" to mapOf("id" to ticket.id, "url" to "${baseUrl}api/v2/requests/${ticket.id}.json")))
    }
}
