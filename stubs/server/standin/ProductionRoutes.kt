package standin

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.time.Instant

/**
 * Stand-in for the back end's production-QA API (api/v2/mobile/workorders/ and
 * api/v2/mobile/flexible-qa/...): the work-order list and details, flexible-QA sessions (list,
 * start, details, cancel, static impositions, submit), phases (list, create, accept, update
 * tolerances, codes-status, scan), device registration and the scans list. Work orders, their codes
 * (and any scans) are set up by the caller in [ProductionState]; devices, sessions, phases and scans
 * are created and updated by the requests.
 */
class ProductionState {
    class WorkOrder(
        val id: Int,
        val reference: String,
        var state: String = "ready_to_print",
        val quantity: Int = 1000,
        val isStaticPrint: Boolean = false,
        val isHybrid: Boolean = false,
        val externalId: String? = null,
        val companyName: String = "Client Co",
        val productName: String = "Product",
        val urlPrefix: String = "https://codes.example.test/",
        val encodedParameters: String = "",
    )
    class Device(val id: Int, var name: String, val type: Int, val modelNumber: String, val installId: String)
    class Session(val id: Int, val workOrder: Int, val reference: String, val withOptic: Boolean,
                  val device: Device, val createdAt: String) {
        /** QaSessionState values: 1 open, 2 canceled, 3 completed. */
        var state = 1
        var staticImpositions: Int? = null
        var printedQuantity: Long? = null
        var submittedAt: String? = null
    }
    class Phase(val id: Int, val session: Int, val type: Int, val createdAt: String) {
        /** FlexiblePhaseState values: 0 open, 1 ok (accepted). */
        var state = 0
        var tolerancesUpdated = false
    }
    class Scan(val id: Int, val session: Int, val phase: Int, val phaseType: Int, val ok: Boolean,
               val printQuality: Double, val coverage: Double, val code: String? = null,
               val location: String? = null)
    /**
     * A printed code of [workOrder]: what a scan of it measures. Print quality is on the scale of
     * the session's tolerances; a capture quality under 0.5 is a capture the server can't judge.
     */
    class Code(val workOrder: Int, var printQuality: Double = 60.0, var captureQuality: Double = 1.0,
               val coverage: Double = 0.5)

    val workOrders = sortedMapOf<Int, WorkOrder>()
    val devices = mutableMapOf<String, Device>()
    val sessions = sortedMapOf<Int, Session>()
    val phases = sortedMapOf<Int, Phase>()
    val scans = mutableListOf<Scan>()
    /** The codes the server knows, by code id (the scan's "message"). */
    val codes = mutableMapOf<String, Code>()
    var toleranceMin = 20
    var toleranceMax = 90
    private var lastId = 100
    fun nextId() = ++lastId
}

internal fun StandInServer.productionRoutes() {
    val woBase = "/api/v2/mobile/workorders/"
    route(woBase) { ex ->
        val prod = state.production
        val path = ex.requestURI.path.removePrefix(woBase).trimEnd('/')
        synchronized(state) {
            when {
                ex.requestMethod == "GET" && path.isEmpty() ->
                    paged(ex, prodQuery(ex.requestURI.rawQuery), prod.workOrders.values.toList(),
                        { "${baseUrl}api/v2/mobile/workorders/?$it" }) { workOrderJson(it) }
                ex.requestMethod == "GET" && path.toIntOrNull() != null ->
                    prod.workOrders[path.toInt()]?.let { reply(ex, 200, workOrderJson(it)) } ?: prodNotFound(ex)
                else -> prodNotFound(ex)
            }
        }
    }

    val base = "/api/v2/mobile/flexible-qa/"
    route(base) { ex ->
        val prod = state.production
        val path = ex.requestURI.path.removePrefix(base).trimEnd('/')
        val parts = path.split('/')
        val method = ex.requestMethod
        val installId = ex.requestHeaders.getFirst("x-melletra-install-id") ?: ""
        synchronized(state) {
            when {
                // devices
                method == "POST" && path == "device" -> {
                    val body = gson.fromJson(ex.requestBody.reader(), JsonObject::class.java)
                    val install = body.get("install_id")?.asString ?: installId
                    val device = prod.devices.getOrPut(install) {
                        ProductionState.Device(prod.nextId(), "", body.get("type")?.asInt ?: 0,
                            body.get("model_number")?.asString ?: "", install)
                    }
                    device.name = body.get("name")?.asString ?: device.name
                    reply(ex, 200, deviceJson(device))
                }
                method == "GET" && path == "device" ->
                    prod.devices[installId]?.let { reply(ex, 200, deviceJson(it)) }
                        ?: reply(ex, 400, mapOf("error_code" to "qa_session.device_not_registered",
                            "error_message" to "This device is not registered"))

                // sessions
                method == "GET" && path == "sessions" ->
                    listBy(ex, "workorder", prod.sessions.values, { it.workOrder }) { sessionJson(prod, it) }
                method == "POST" && path == "sessions/start" -> {
                    val form = prodQuery(ex.requestBody.reader().readText())
                    val wo = prod.workOrders[form["workorder"]?.toInt()]
                    when {
                        wo == null -> reply(ex, 400, mapOf("error_code" to "qa_session.invalid_workorder",
                            "error_message" to "Unknown work order"))
                        // an open session may be replaced (restart creates, then cancels the old one)
                        prod.sessions.values.any { it.workOrder == wo.id && it.state == 3 } ->
                            reply(ex, 400, mapOf("error_code" to "qa_session.completed_session_exists",
                                "error_message" to "A completed session exists for this work order"))
                        else -> {
                            val device = prod.devices.getOrPut(installId) {
                                ProductionState.Device(prod.nextId(), installId, 0, "", installId)
                            }
                            val session = ProductionState.Session(prod.nextId(), wo.id, form["reference"] ?: "",
                                form["with_optic"] == "true", device, Instant.now().toString())
                            prod.sessions[session.id] = session
                            reply(ex, 201, sessionJson(prod, session))
                        }
                    }
                }
                parts[0] == "sessions" && parts.size >= 2 && parts[1].toIntOrNull() != null -> {
                    val session = prod.sessions[parts[1].toInt()]
                    val action = parts.getOrNull(2)
                    when {
                        session == null -> prodNotFound(ex)
                        method == "GET" && action == null -> reply(ex, 200, sessionJson(prod, session))
                        method == "GET" && action == "cancel" -> {
                            session.state = 2
                            reply(ex, 200, null)
                        }
                        method == "PATCH" && action == "static-impositions" -> {
                            val body = gson.fromJson(ex.requestBody.reader(), JsonObject::class.java)
                            session.staticImpositions = body.get("static_impositions").asInt
                            reply(ex, 200, null)
                        }
                        method == "POST" && action == "submit" -> {
                            val form = prodQuery(ex.requestBody.reader().readText())
                            if (session.state != 1) {
                                reply(ex, 400, mapOf("error_code" to "qa_session.not_open",
                                    "error_message" to "The session is not open"))
                            } else {
                                session.printedQuantity = form["printed_quantity"]?.toLong()
                                session.submittedAt = Instant.now().toString()
                                session.state = 3
                                prod.phases.values.filter { it.session == session.id }.forEach { it.state = 1 }
                                reply(ex, 200, null)
                            }
                        }
                        else -> prodNotFound(ex)
                    }
                }

                // phases
                method == "GET" && path == "phases" ->
                    listBy(ex, "session", prod.phases.values, { it.session }) { phaseJson(prod, it) }
                method == "POST" && path == "phases/create" -> {
                    val form = prodQuery(ex.requestBody.reader().readText())
                    val session = prod.sessions[form["session"]?.toInt()]
                    val type = form["type"]?.toInt()
                    if (session == null || type == null || session.state != 1) {
                        reply(ex, 400, mapOf("error_code" to "qa_phase.invalid", "error_message" to "Cannot create this phase"))
                    } else {
                        val phase = ProductionState.Phase(prod.nextId(), session.id, type, Instant.now().toString())
                        prod.phases[phase.id] = phase
                        reply(ex, 201, phaseJson(prod, phase))
                    }
                }
                parts[0] == "phases" && parts.size == 3 && parts[1].toIntOrNull() != null -> {
                    val phase = prod.phases[parts[1].toInt()]
                    when {
                        phase == null -> prodNotFound(ex)
                        method == "PATCH" && parts[2] == "accept" -> {
                            phase.state = 1
                            reply(ex, 200, null)
                        }
                        method == "PATCH" && parts[2] == "update-tolerances" -> {
                            phase.tolerancesUpdated = true
                            reply(ex, 200, null)
                        }
                        method == "POST" && parts[2] == "scan" -> prodScan(ex, prod, phase)
                        method == "GET" && parts[2] == "codes-status" -> {
                            val scans = prod.scans.filter { it.phase == phase.id }
                            reply(ex, 200, mapOf(
                                "total_codes_scanned" to scans.size,
                                "total_codes_scanned_ok" to scans.count { it.ok },
                                "total_scans_performed" to scans.size,
                                "total_scans_performed_failure" to scans.count { !it.ok },
                                "total_scans_performed_ok" to scans.count { it.ok }))
                        }
                        else -> prodNotFound(ex)
                    }
                }

                // scans list
                method == "GET" && path == "scans" -> {
                    val q = prodQuery(ex.requestURI.rawQuery)
                    val session = q["session"]?.toInt()
                    paged(ex, q, prod.scans.filter { session == null || it.session == session },
                        { "${baseUrl}api/v2/mobile/flexible-qa/scans/?session=$session&$it" }) { s ->
                        mapOf("id" to s.id, "is_inspection" to false, "is_ok" to s.ok, "phase_type" to s.phaseType,
                            "core_response" to mapOf("print_quality" to s.printQuality, "surface_coverage" to s.coverage,
                                "capture_quality" to 1.0, "result" to if (s.ok) "ok" else "fail"))
                    }
                }
                else -> prodNotFound(ex)
            }
        }
    }
}

/**
 * A scan sent to a phase (flexibleQASendScan): a code of another work order, or none the server
 * knows, is a conflict (409); on a phase that is no longer open, or without an image, the answer is
 * "error"; else the code's capture quality, then its print quality against the session's
 * tolerances, give "capture_quality", "print_quality" or "ok". Each judged scan is recorded, and
 * good_scan_count counts the good scans of that code in the session.
 */
private fun StandInServer.prodScan(ex: HttpExchange, prod: ProductionState, phase: ProductionState.Phase) {
    val form = prodMultipart(ex)
    val session = prod.sessions.getValue(phase.session)
    val codeId = form["message"].orEmpty()
    val code = prod.codes[codeId]
    if (code == null || code.workOrder != session.workOrder) {
        reply(ex, 409, mapOf("detail" to "The code $codeId is not in this work order"))
        return
    }
    val status = when {
        phase.state != 0 || session.state != 1 || form["image"].isNullOrEmpty() -> "error"
        code.captureQuality < 0.5 -> "capture_quality"
        code.printQuality < prod.toleranceMin || code.printQuality > prod.toleranceMax -> "print_quality"
        else -> "ok"
    }
    var id = 0
    if (status != "error") {
        val location = form.filterKeys { it.startsWith("location") }.entries.joinToString(",") { "${it.key}=${it.value}" }
        id = prod.nextId()
        prod.scans.add(ProductionState.Scan(id, session.id, phase.id, phase.type, status == "ok",
            code.printQuality, code.coverage, codeId, location))
    }
    val good = prod.scans.count { it.session == session.id && it.code == codeId && it.ok }
    reply(ex, 201, mapOf("status" to status, "id" to id, "good_scan_count" to good,
        "core_response" to mapOf("print_quality" to code.printQuality, "capture_quality" to code.captureQuality,
            "surface_coverage" to code.coverage, "surface_coverage_otsu" to code.coverage, "result" to status)))
}

/** The parts of a multipart/form-data body by name; a file part's value is its bytes as ISO-8859-1 text. */
private fun prodMultipart(ex: HttpExchange): Map<String, String> {
    val boundary = "--" + (ex.requestHeaders.getFirst("Content-Type") ?: return emptyMap()).substringAfter("boundary=").trim('"')
    return String(ex.requestBody.readBytes(), Charsets.ISO_8859_1).split(boundary).mapNotNull { part ->
        val name = Regex("name=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n", ""))?.groupValues?.get(1)
        name?.let { it to part.substringAfter("\r\n\r\n").removeSuffix("\r\n") }
    }.toMap()
}

private fun StandInServer.prodNotFound(ex: HttpExchange) = reply(ex, 404, mapOf("detail" to "Not found."))

/** The page of [all] that the query's limit and offset name; [next] makes the link to the page after it. */
private fun <T> StandInServer.paged(ex: HttpExchange, q: Map<String, String>, all: List<T>, next: (String) -> String, json: (T) -> Any) {
    val limit = q["limit"]?.toInt() ?: all.size
    val offset = q["offset"]?.toInt() ?: 0
    val page = all.drop(offset).take(limit)
    val nextOffset = offset + page.size
    reply(ex, 200, mapOf("count" to all.size, "next" to (if (nextOffset < all.size) next("limit=$limit&offset=$nextOffset") else null),
        "previous" to null, "results" to page.map(json)))
}

/** One page of the items of [all] whose [key] is the query's [param] (all of them without it). */
private fun <T> StandInServer.listBy(ex: HttpExchange, param: String, all: Collection<T>, key: (T) -> Int, json: (T) -> Any) {
    val wanted = prodQuery(ex.requestURI.rawQuery)[param]?.toInt()
    val found = all.filter { wanted == null || key(it) == wanted }
    reply(ex, 200, mapOf("count" to found.size, "next" to null, "previous" to null, "results" to found.map(json)))
}

private fun prodQuery(raw: String?): Map<String, String> =
    raw.orEmpty().split('&').filter { it.contains('=') }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

private fun workOrderJson(wo: ProductionState.WorkOrder) = mapOf(
    "id" to wo.id, "reference" to wo.reference, "state" to wo.state, "quantity" to wo.quantity,
    "total_impressions" to wo.quantity, "activate_on_complete" to false, "due_date" to "2027-01-31",
    "remarks" to null, "url_prefix" to wo.urlPrefix, "is_static_print" to wo.isStaticPrint,
    "is_hybrid" to wo.isHybrid, "brand_name" to "Brand", "company_name" to wo.companyName,
    "product_name" to wo.productName, "external_id" to wo.externalId,
    "code_layout" to (if (wo.isHybrid) "hybrid" else "serialized"), "is_fp_serialized" to false,
    "continuous_qa" to false, "continuous_qa_state" to "none", "workorder_type" to "regular",
    "is_ingestion" to false, "blur_threshold_adjustment" to 0,
    "equipment" to mapOf("id" to 1, "resolution_dpi" to 600, "location" to "Line 1", "name" to "Press 1"),
    "substrate" to mapOf("id" to 1, "name" to "Carton", "description" to "Carton board"),
    "auth_settings" to mapOf("blur_threshold_adjustment" to 0, "encoded_parameters" to wo.encodedParameters))

private fun deviceJson(d: ProductionState.Device) = mapOf(
    "id" to d.id, "name" to d.name, "type" to d.type, "model_number" to d.modelNumber, "install_id" to d.installId)

private fun sessionJson(prod: ProductionState, s: ProductionState.Session): Map<String, Any?> {
    val wo = prod.workOrders.getValue(s.workOrder)
    return mapOf(
        "id" to s.id, "company" to 1, "mode" to "qa", "state" to s.state, "is_open" to (s.state == 1),
        "with_optic" to s.withOptic, "created_at" to s.createdAt,
        "created_by" to mapOf("id" to 1, "email" to "qa.user@example.test", "first_name" to "QA"),
        "device" to deviceJson(s.device), "tolerance_min" to prod.toleranceMin, "tolerance_max" to prod.toleranceMax,
        "reference" to s.reference, "continuous_qa_base" to false, "static_impositions" to s.staticImpositions,
        "workorder" to mapOf("id" to wo.id, "reference" to wo.reference, "quantity" to wo.quantity),
        "print_run" to s.printedQuantity?.let {
            mapOf("created_at" to s.submittedAt, "printed_quantity" to it, "notes" to "")
        })
}

private fun phaseJson(prod: ProductionState, p: ProductionState.Phase) = mapOf(
    "id" to p.id, "type" to p.type, "state" to p.state, "created_at" to p.createdAt, "session" to p.session,
    "created_by" to prod.sessions.getValue(p.session).device.id)
