/*
 * Runs one authorized call on repository.api, chosen by kind, as a zero-argument function. The
 * single integer serves as the id for every endpoint. The install UUID and token are read from
 * prefs on each invoke, so they reflect the current values.
 */
package com.melletra.mobile.production.data

import kotlin.jvm.functions.Function0

/**
 * Builds the authorized QA api call selected by [kind] for the given id.
 */
class QaSessionApiCall(
    private val repository: NavRepository,
    private val workOrderId: Int,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> repository.api.acceptFlexibleQaPhase(
            workOrderId,
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}"
        )
        // Kinds 1 and 4 make the same patchUpdateTolerances call with the same arguments, so they
        // behave identically.
        1 -> repository.api.patchUpdateTolerances(
            workOrderId,
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}"
        )
        2 -> repository.api.cancelFlexibleQaSession(
            workOrderId,
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}"
        )
        3 -> repository.api.getFlexibleQaPhaseStatus(
            workOrderId,
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}"
        )
        4 -> repository.api.patchUpdateTolerances(
            workOrderId,
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}"
        )
        // Here the id is the last argument rather than the first.
        5 -> repository.api.getAllSessionsByWOid(
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}",
            workOrderId
        )
        // The same integer field is passed as the session id for this endpoint.
        6 -> repository.api.getSessionDetailsById(
            workOrderId,
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}"
        )
        // The fallback branch below handles every other kind, including negatives and values above
        // 7. It sends the id as a decimal string, for example 42 as "42".
        7 -> repository.api.getWorkOrder(
            workOrderId,
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}"
        )
        else -> repository.api.getAllPhasesListBySessionId(
            workOrderId.toString(),
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}"
        )
    }
}
