/*
 * Wraps one pending network request or regex search as a no-argument function so it can be run
 * later through invoke. Each constructor fixes the kind and stores its receiver and arguments in
 * untyped fields. invoke casts those fields back according to kind. Every repository branch reads
 * the install id and token from the repository's prefs at call time, not at construction.
 */
package com.melletra.mobile.production.data

import okhttp3.RequestBody
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.production.defs.NextUrl

/**
 * Deferred call selected by [kind]: 0 scan list, 1 session start, 2 send scan,
 * 3 create phase; any other kind runs the regex lookup.
 */
class DeferredApiCall : Function0<Any?> {
    /**
     * The regex constructor always sets 4, so that call falls through to the else branch of
     * invoke.
     */
    private val kind: Int
    private val target: Any?
    private val index: Int
    private val payload: Any?

    constructor(repository: NavRepository, index: Int, payload: Any?, kind: Int) {
        this.kind = kind
        this.target = repository
        this.index = index
        this.payload = payload
    }

    constructor(regex: Regex, input: CharSequence, index: Int) {
        this.kind = 4
        this.target = regex
        this.payload = input
        this.index = index
    }

    /**
     * The casts assume the constructor matched the kind. For example, kind 3 with a payload that
     * is not a FlexiblePhaseType throws ClassCastException here, not when the object is built.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val repository = target as NavRepository
            // A null NextUrl sends null for both limit and offset.
            val nextUrl = payload as NextUrl?
            repository.webservice.getFlexibleScanList(
                "qa",
                repository.prefs.installUuid,
                "JWT " + repository.prefs.token,
                index,
                null,
                null,
                null,
                nextUrl?.limit,
                nextUrl?.offset
            )
        }

        1 -> {
            val repository = target as NavRepository
            // index is sent as a String here and in kind 3, while kinds 0 and 2 pass it as an Int.
            repository.webservice.postFlexibleSessionStart(
                "qa",
                repository.prefs.installUuid,
                "JWT " + repository.prefs.token,
                index.toString(),
                repository.isOpticsCompatible(),
                payload as String?
            )
        }

        2 -> {
            val repository = target as NavRepository
            @Suppress("UNCHECKED_CAST")
            val body = payload as Map<String, RequestBody>?
            repository.webservice.flexibleQASendScan(
                index,
                "qa",
                repository.prefs.installUuid,
                "JWT " + repository.prefs.token,
                body
            )
        }

        3 -> {
            val repository = target as NavRepository
            repository.webservice.postCreatePhase(
                "qa",
                repository.prefs.installUuid,
                "JWT " + repository.prefs.token,
                index.toString(),
                (payload as FlexiblePhaseType).value.toString()
            )
        }

        else -> (target as Regex).find(payload as CharSequence, index)
    }
}
