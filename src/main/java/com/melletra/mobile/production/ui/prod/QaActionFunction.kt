/*
 * Dispatches a single-argument call to one of three actions chosen by the constructor's selector,
 * casting the captured receiver, argument and call parameter to the types that action expects.
 * Selector 0 cancels a session through CancelSessionAndRestartAction, 1 passes a scan response to
 * OnCompletedOkAction, and any other value posts a CodeProportionUpdater to the view. If a value
 * has the wrong type for the chosen selector, its cast throws ClassCastException.
 */
package com.melletra.mobile.production.ui.prod

import android.view.View
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.production.util.CameraUtility

// Runs one of several callbacks picked by selector on the captured receiver and argument
class QaActionFunction(
    private val selector: Int,
    private val receiver: Any?,
    private val argument: Any?
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (selector) {
            0 -> {
                return CancelSessionAndRestartAction.cancelSession(
                    receiver as QaScanningViewModel,
                    argument as FlexibleQaSession,
                    p1 as NetworkSimplifiedCallback<Void?>
                )
            }
            1 -> {
                return OnCompletedOkAction.onScanResponse(
                    receiver as QaScanningViewModel,
                    argument as CodeData2D,
                    p1 as ApiSTResponse<*>
                )
            }
            else -> {
                // The receiver may be null on this branch; then nothing is posted, but Unit is
                // still returned.
                val view = receiver as View?
                val fragment = argument as ScanningFragment
                val result = p1 as CameraUtility.CamConfigResult
                // View.post runs the updater later on the UI thread, so the camera result is
                // applied after this call returns.
                view?.post(
                    CodeProportionUpdater(
                        fragment,
                        result
                    )
                )
                // The function type returns non-null Any, so Unit is returned where there is no
                // result.
                return Unit
            }
        }
    }
}
