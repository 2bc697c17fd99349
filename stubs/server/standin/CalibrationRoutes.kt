package standin

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.time.Instant

/**
 * Stand-in for the back end's calibration API (api/v2/mobile/calibration/...): code-info,
 * equipment, substrates, sessions (create, get, list, cancel, submit, codes-status) and capture.
 * Proofsheets, their codes, equipment and substrates are set up by the caller in [CalibrationState];
 * sessions are created and updated by the requests, and a capture marks its code in the session's
 * status grid.
 */
class CalibrationState {
    data class Equipment(val id: Int, val name: String)
    data class Substrate(val id: Int, val name: String, val equipment: Int, var status: Int = 0)
    /** A code printed on a proofsheet at [row], [column] (1-based). */
    data class Code(val proofsheet: Int, val row: Int, val column: Int, val batch: Int = 1)
    data class Proofsheet(val id: Int, val name: String, val equipment: Int, val rows: Int, val columns: Int,
                          val anySubstrate: Boolean, val substrates: List<Int>)
    class Session(val id: Int, val proofsheet: Int, val substrate: Int, val notes: String?, val email: String,
                  val grid: Array<BooleanArray>, val created: String) {
        /** 0 open, 1 submitted, 2 cancelled. */
        var status = 0
        var scans = 0
    }

    val equipment = mutableMapOf<Int, Equipment>()
    val substrates = mutableMapOf<Int, Substrate>()
    val proofsheets = mutableMapOf<Int, Proofsheet>()
    val codes = mutableMapOf<String, Code>()
    val sessions = mutableMapOf<Int, Session>()
    var userEmail = "qa.user@example.test"
    private var lastId = 0
    fun nextId() = ++lastId

    /** Adds a proofsheet with one code per cell, named "<prefix>-<row>-<column>". */
    fun addProofsheet(ps: Proofsheet, prefix: String) {
        proofsheets[ps.id] = ps
        for (r in 1..ps.rows) for (c in 1..ps.columns) codes["$prefix-$r-$c"] = Code(ps.id, r, c)
    }

    fun openSession(proofsheet: Int, substrate: Int) =
        sessions.values.firstOrNull { it.proofsheet == proofsheet && it.substrate == substrate && it.status == 0 }
}

internal fun StandInServer.calibrationRoutes() {
    val base = "/api/v2/mobile/calibration/"
    route(base) { ex ->
        val cal = state.calibration
        val path = ex.requestURI.path.removePrefix(base).trimEnd('/')
        val parts = path.split('/')
        synchronized(state) {
            when {
                ex.requestMethod == "POST" && path == "code-info" -> {
                    val code = gson.fromJson(ex.requestBody.reader(), JsonObject::class.java).get("code")?.asString
                    val info = cal.codes[code]
                    if (info == null) reply(ex, 400, mapOf("detail" to "Not a proofsheet code"))
                    else {
                        val ps = cal.proofsheets.getValue(info.proofsheet)
                        val substrate = if (ps.anySubstrate) 0 else ps.substrates.first()
                        reply(ex, 200, mapOf(
                            "code" to code, "row" to info.row, "column" to info.column, "batch" to info.batch,
                            "is_any_substrate" to ps.anySubstrate, "equipment_substrate" to substrate,
                            "session" to (if (ps.anySubstrate) 0 else cal.openSession(ps.id, substrate)?.id ?: 0),
                            "proofsheet" to mapOf("id" to ps.id, "equipment" to ps.equipment, "is_archived" to false)))
                    }
                }
                ex.requestMethod == "GET" && parts[0] == "equipment" && parts.size == 2 ->
                    cal.equipment[parts[1].toInt()]?.let { reply(ex, 200, it) } ?: notFound(ex)
                ex.requestMethod == "GET" && parts[0] == "equipment" && parts.size == 4 && parts[2] == "substrates" ->
                    cal.substrates[parts[3].toInt()]?.takeIf { it.equipment == parts[1].toInt() }
                        ?.let { reply(ex, 200, substrateJson(cal, it)) } ?: notFound(ex)
                ex.requestMethod == "GET" && parts[0] == "proofsheets" && parts.size == 3 && parts[2] == "substrates" ->
                    cal.proofsheets[parts[1].toInt()]?.let { ps ->
                        reply(ex, 200, ps.substrates.mapNotNull { cal.substrates[it] }.map { substrateJson(cal, it) })
                    } ?: notFound(ex)
                ex.requestMethod == "GET" && path == "sessions" -> {
                    val q = query(ex)
                    val found = cal.sessions.values.filter { s ->
                        q["status"].let { it.isNullOrEmpty() || it.toInt() == s.status } &&
                            q["proofsheet"].let { it.isNullOrEmpty() || it.toInt() == s.proofsheet } &&
                            q["substrate"].let { it.isNullOrEmpty() || it.toInt() == s.substrate }
                    }.sortedBy { it.id }.map { sessionJson(cal, it) }
                    reply(ex, 200, mapOf("count" to found.size, "next" to null, "previous" to null, "results" to found))
                }
                ex.requestMethod == "POST" && path == "sessions" -> {
                    val body = gson.fromJson(ex.requestBody.reader(), JsonObject::class.java)
                    val ps = cal.proofsheets[body.get("proofsheet").asInt]
                    val substrate = body.get("substrate").asInt
                    if (ps == null || substrate !in ps.substrates) reply(ex, 400, mapOf("detail" to "Unknown proofsheet or substrate"))
                    else {
                        val notes = body.get("notes")?.takeIf { !it.isJsonNull }?.asString
                        val s = CalibrationState.Session(cal.nextId(), ps.id, substrate, notes, cal.userEmail,
                            Array(ps.rows) { BooleanArray(ps.columns) }, Instant.now().toString())
                        cal.sessions[s.id] = s
                        reply(ex, 201, mapOf("id" to s.id, "notes" to notes, "proofsheet" to ps.id, "substrate" to substrate))
                    }
                }
                parts[0] == "sessions" && parts.size >= 2 -> {
                    val s = cal.sessions[parts[1].toInt()]
                    when {
                        s == null -> notFound(ex)
                        ex.requestMethod == "GET" && parts.size == 2 -> reply(ex, 200, sessionJson(cal, s))
                        ex.requestMethod == "GET" && parts[2] == "codes-status" ->
                            reply(ex, 200, mapOf("proofsheet" to s.proofsheet, "session" to s.id, "codes-status" to s.grid))
                        ex.requestMethod == "PATCH" && parts[2] == "cancel" -> {
                            s.status = 2
                            reply(ex, 204, null)
                        }
                        ex.requestMethod == "PATCH" && parts[2] == "submit" -> {
                            if (s.grid.all { row -> row.all { it } }) {
                                s.status = 1
                                cal.substrates[s.substrate]?.status = 1
                                reply(ex, 204, null)
                            } else reply(ex, 400, mapOf("detail" to "Not every code was captured"))
                        }
                        else -> notFound(ex)
                    }
                }
                ex.requestMethod == "POST" && path == "capture" -> {
                    val form = multipart(ex)
                    val s = form["session"]?.toIntOrNull()?.let { cal.sessions[it] }
                    val code = cal.codes[form["code"]]
                    if (s == null || code == null || code.proofsheet != s.proofsheet || s.status != 0 || form["image"] == null)
                        reply(ex, 400, mapOf("detail" to "Capture does not match an open session"))
                    else {
                        s.grid[code.row - 1][code.column - 1] = true
                        s.scans++
                        val blur = form["blur_score"]?.toDoubleOrNull() ?: 0.0
                        reply(ex, 201, mapOf("id" to cal.nextId(), "session" to s.id, "proofsheet" to s.proofsheet,
                            "row" to code.row, "column" to code.column, "blur_score" to blur,
                            "print_quality" to (100.0 - blur).coerceIn(0.0, 100.0), "creation_date" to Instant.now().toString()))
                    }
                }
                else -> notFound(ex)
            }
        }
    }
}

private fun StandInServer.notFound(ex: HttpExchange) = reply(ex, 404, mapOf("detail" to "Not found."))

private fun substrateJson(cal: CalibrationState, s: CalibrationState.Substrate) = mapOf(
    "id" to s.id, "name" to s.name, "status" to s.status, "is_archived" to false,
    "equipment" to cal.equipment[s.equipment])

private fun sessionJson(cal: CalibrationState, s: CalibrationState.Session): Map<String, Any?> {
    val ps = cal.proofsheets.getValue(s.proofsheet)
    return mapOf("id" to s.id, "notes" to s.notes, "status" to s.status, "scans_count" to s.scans,
        "creation_date" to s.created,
        "proofsheet" to mapOf("id" to ps.id, "name" to ps.name, "equipment" to ps.equipment, "is_archived" to false),
        "substrate" to cal.substrates[s.substrate]?.let { substrateJson(cal, it) },
        "equipment" to cal.equipment[ps.equipment]?.let { mapOf("id" to it.id, "name" to it.name) },
        "user" to mapOf("id" to 1, "email" to s.email, "name" to s.email.substringBefore('@')),
        "actions" to mapOf("cancel" to "sessions/${s.id}/cancel/", "submit" to "sessions/${s.id}/submit/"))
}

private fun query(ex: HttpExchange): Map<String, String> =
    (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
        java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

/** The parts of a multipart/form-data body by name; a file part's value is its bytes as ISO-8859-1 text. */
private fun multipart(ex: HttpExchange): Map<String, String> {
    val type = ex.requestHeaders.getFirst("Content-Type") ?: return emptyMap()
    val boundary = "--" + type.substringAfter("boundary=").trim('"')
    val body = String(ex.requestBody.readBytes(), Charsets.ISO_8859_1)
    return body.split(boundary).mapNotNull { part ->
        val head = part.substringBefore("\r\n\r\n", "")
        val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
        name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
    }.toMap()
}
