/*
 * Does one of two jobs, chosen by mode. Mode 0 reads primary, secondary and extra as view model,
 * session id and phase type, then asks navRepository to create a new session phase with the given
 * callback. Any other mode reads them as error code, source and SpecificErrorData and writes them
 * onto a Sentry IScope.
 */
package com.melletra.mobile.production.ui.qanav

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase
import com.melletra.mobile.android_api.model.common.SpecificErrorData

import io.sentry.IScope

/**
 * With [mode] 0 creates a new session phase (view model, session id, phase type);
 * otherwise fills a Sentry scope (error code, source, error data).
 */
class QaNavPhaseErrorAction<T>(
    private val primary: Any?,
    private val secondary: Any?,
    private val mode: Int,
    private val extra: Any?
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (mode) {
            0 -> {
                val model = primary as QaNavViewModel
                val sessionId = secondary as Int
                val phaseType = extra as FlexiblePhaseType
                // Generic types are erased, so this cast is not checked when it runs. A callback
                // of the wrong type fails only later, when the repository delivers its result.
                @Suppress("UNCHECKED_CAST")
                val callback = input as NetworkSimplifiedCallback<FlexibleQAPhase>
                model.navRepository.createFlexibleNewSessionPhase(sessionId, phaseType, callback)
            }

            else -> {
                val errorCode = primary as String
                val source = secondary as String
                val data = extra as SpecificErrorData
                val scope = input as IScope
                scope.setTag("error_code", errorCode)
                scope.setTag("source", source)
                // error_type holds the exception's toString() text. A null errorMessage is stored
                // as an empty string, so the error_message extra is always set.
                scope.setTag("error_type", data.networkException.toString())
                scope.setExtra("error_message", data.specificError.errorMessage ?: "")
            }
        }
    }
}
