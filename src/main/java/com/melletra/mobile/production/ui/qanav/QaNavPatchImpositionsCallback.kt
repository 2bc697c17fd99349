/*
 * Wraps the static-imposition patch for one work order and session as a function that takes the
 * network callback. invoke forwards both ids to navRepository together with the callback.
 */
package com.melletra.mobile.production.ui.qanav

import com.melletra.mobile.android_api.NetworkSimplifiedCallback

class QaNavPatchImpositionsCallback<T>(
    private val model: QaNavViewModel,
    private val workOrderId: Int,
    private val sessionId: Long
) : (NetworkSimplifiedCallback<T>) -> Unit {
    override fun invoke(callback: NetworkSimplifiedCallback<T>) {
        // The cast to Void? is unchecked at runtime, so a callback of any T is passed through.
        model.navRepository.patchStaticImpositions(workOrderId, sessionId, callback as NetworkSimplifiedCallback<Void?>)
    }
}
