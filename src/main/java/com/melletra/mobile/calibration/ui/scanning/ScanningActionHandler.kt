/*
 * Bundles six small callbacks into one function object: kind picks the branch, first and second
 * hold the values that branch captured, and input is the argument of the call. Each branch casts
 * all three values, so pairing a kind with the wrong values throws ClassCastException when the
 * object is invoked. Most branches act by side effect and return Unit; branch 3 returns a Boolean,
 * and every kind outside 0 to 5 runs the else branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.melletra.mobile.calibration.ui.scanning

import android.util.Size
import android.view.View
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.WorkOrder
import com.melletra.mobile.calibration.util.CameraUtility
import com.melletra.mobile.core.util.TokenManager
import com.melletra.mobile.login.databinding.SsoFragmentBinding
import com.melletra.mobile.login.ui.sso.SsoFragment
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.ui.QaSharedViewModel
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import retrofit2.Call
import retrofit2.Callback

class ScanningActionHandler(val kind: Int, val first: Any?, val second: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val view = first as View?
                val fragment = second as ScanningFragment
                val result = input as CameraUtility.CamConfigResult
                // The update is posted to the view, so it runs later from the view's queue and
                // uses the preview size at that time; a null view skips it.
                view?.post {
                    // The scan window takes the code's proportion of the preview's current size.
                    fragment.binding?.scanningUi?.setWindowProportion(
                        result.codeProportionInPreview,
                        Size(fragment.contentView.width, fragment.contentView.height),
                    )
                }
                Unit
            }
            1 -> {
                val fragment = first as SsoFragment
                val binding = second as SsoFragmentBinding
                // The string argument is only type-checked; the slug comes from the company id
                // field.
                input as String
                fragment.viewModel.slugChanged(binding.companyId.editText?.text.toString())
                Unit
            }
            2 -> {
                val repository = first as NavRepository
                val model = second as QaSharedViewModel
                val callback = input as NetworkSimplifiedCallback<WorkOrder>
                repository.getWorkOrderDetails(model.workOrder.workOrderId, callback)
                Unit
            }
            3 -> {
                // drops only the first element equal to the captured value
                val ref = first as Ref.BooleanRef
                var keep = true
                // With values a, b, a and second equal to a, the first a returns false and sets
                // the shared flag, so b and the later a both return true.
                if (!ref.element && input == second) {
                    ref.element = true
                    keep = false
                }
                keep
            }
            4 -> {
                val context = first as HandlerContext
                val runnable = second as Runnable
                input as Throwable?
                context.handler.removeCallbacks(runnable)
                Unit
            }
            5 -> {
                val future = first as CompletableFuture<Any?>
                val deferred = second as Deferred<Any?>
                input as Throwable?
                try {
                    // getCompleted throws if the deferred failed or is still active, and that
                    // throwable then completes the future exceptionally.
                    future.complete(deferred.getCompleted())
                } catch (e: Throwable) {
                    future.completeExceptionally(e)
                }
                Unit
            }
            else -> {
                val function = first as () -> Any?
                val callback = second as NetworkSimplifiedCallback<Any?>
                val result = input as TokenManager.RefreshResult
                // A renewed token rebuilds the call through function and enqueues it with the same
                // callback; otherwise onError gets the refresh's code and message.
                if (result.renewed) {
                    (function.invoke() as Call<Any?>).enqueue(callback as Callback<Any?>)
                } else {
                    callback.onError(result.httpCode, result.message, null)
                }
                Unit
            }
        }
    }

}
