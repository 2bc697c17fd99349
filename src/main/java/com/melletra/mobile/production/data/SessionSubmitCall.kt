/*
 * Defers one session update until invoke runs. Kind 0 patches static impositions, and any other
 * kind submits the session, both sending "qa", the install UUID and the "JWT " token.
 */
package com.melletra.mobile.production.data

import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import kotlin.jvm.functions.Function0

class SessionSubmitCall(
    private val repository: NavRepository,
    private val sessionId: Int,
    private val amount: Long,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        // toInt keeps only the low 32 bits, so 2147483648 becomes -2147483648.
        0 -> repository.api.patchFlexibleSessionStaticImpositions(
            sessionId,
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}",
            FlexibleQaSession.StaticImpositionsPatch(amount.toInt())
        )
        else -> repository.api.submitFlexibleQaSession(
            sessionId,
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}",
            amount.toString()
        )
    }
}
