/*
 * Packs many unrelated one-argument callbacks into one class that dispatches on kind: fragment
 * navigation, Koin start-up, repository and view-model updates for QA scanning, and generic
 * helpers for rendering, membership tests, channel cancellation and future completion. Each branch
 * casts target and the argument to the types it expects, so a kind paired with the wrong target
 * fails with ClassCastException at its first cast. Side-effect branches yield Unit, while helper
 * branches yield a String, Boolean or element. The file-level suppression is what lets kind 17
 * reach cancelConsumed, which is otherwise not visible from here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // kind 17: the channels' cancelConsumed

package com.melletra.mobile.calibration.ui.sessions

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.calibration.data.ResultWithStatus
import com.melletra.mobile.core.def.Status
import com.melletra.mobile.login.data.InitKoinContentProvider
import com.melletra.mobile.login.di.loginModule
import com.melletra.mobile.production.R
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

/**
 * Shared one-argument callback: [kind] selects the behaviour and
 * [target] is the object it works on.
 */
class SessionCallbackRouter(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The result of this when is the callback's return value. Kinds 4 to 6 end in an
        // assignment or a navigate call, so they yield Unit, the same as the branches that state
        // Unit explicitly.
        return when (kind) {
            // NavigationCommand in SessionSummaryFragment —
            // translated into findNavController calls.
            0 -> {
                val target = target as com.melletra.mobile.calibration.ui.sessions.SessionSummaryFragment
                val it = p1 as com.melletra.mobile.calibration.util.NavigationCommand
                // NavigationCommand.To navigates by its actionId and BackTo navigates up. Any
                // other command is ignored.
                when (it) {
                    is com.melletra.mobile.calibration.util.NavigationCommand.To -> target.findNavController().navigate(it.actionId)
                    is com.melletra.mobile.calibration.util.NavigationCommand.BackTo -> target.findNavController().navigateUp()
                    else -> {}
                }
                Unit
            }

            // KoinApplication init lambda in InitKoinContentProvider.
            1 -> {
                val target = target as InitKoinContentProvider
                val receiver = p1 as KoinApplication
                receiver.androidLogger(Level.ERROR)
                // target.context!! throws if the provider has no context yet, so this lambda must
                // run only after the provider is attached.
                receiver.androidContext(target.context!!.applicationContext)
                receiver.androidFileProperties()
                receiver.modules(loginModule)
                Unit
            }

            // Requests the flexible QA device through the
            // SessionListViewModel's repository.
            2 -> {
                val target = target as com.melletra.mobile.production.ui.flexible.viewmodel.SessionListViewModel
                val callback = p1 as com.melletra.mobile.android_api.NetworkSimplifiedCallback<com.melletra.mobile.android_api.model.QA.FlexibleDevice>
                // The result reaches the caller only through the passed callback; this branch
                // itself returns Unit at once.
                target.navRepository.getFlexibleQADevice(callback)
                Unit
            }

            // Frame handler of QaScanningViewModel — dispatches on the
            // frame's processing status and code state.
            3 -> {
                val target = target as com.melletra.mobile.production.ui.prod.QaScanningViewModel
                val frameData = p1 as com.melletra.mobile.android_sdk.core.FrameData
                // The value of the inner when is discarded. The final let makes every handled
                // frame return a new Event(Unit) from invoke.
                return frameData.let {
                    when (it.processingStatus) {
                        com.melletra.mobile.android_sdk.def.ProcessingStatus.COMPLETED -> {
                            val codeData = it.relevantCodeData
                            target.onCompletedOk(codeData)
                        }
                        com.melletra.mobile.android_sdk.def.ProcessingStatus.BLOCKED -> {
                            val codeData = it.relevantCodeData
                            // A found code completes only when its origin is REGULAR; any other
                            // origin opens the NOT_IN_WO dialog. States not listed here do
                            // nothing.
                            when (codeData.state) {
                                com.melletra.mobile.android_sdk.def.CodeState.CODE_FOUND -> {
                                    if (codeData.origin != com.melletra.mobile.android_sdk.def.CodeOrigin.REGULAR) {
                                        target.showDialog.value = com.melletra.mobile.common.utils.Event(com.melletra.mobile.production.ui.common.QaScanningDialogTypeWithData(
                                            com.melletra.mobile.production.ui.common.QaScanningDialogType.NOT_IN_WO, codeData
                                        ))
                                    } else {
                                        target.onCompletedOk(codeData)
                                    }
                                }
                                // An unauthorized location and a non-proprietary code open the
                                // same NOT_IN_WO dialog as a found code with a non-REGULAR origin.
                                com.melletra.mobile.android_sdk.def.CodeState.UNAUTHORIZED_LOCATION,
                                com.melletra.mobile.android_sdk.def.CodeState.NOT_PROPRIETARY -> {
                                    target.showDialog.value = com.melletra.mobile.common.utils.Event(com.melletra.mobile.production.ui.common.QaScanningDialogTypeWithData(
                                        com.melletra.mobile.production.ui.common.QaScanningDialogType.NOT_IN_WO, codeData
                                    ))
                                }
                                else -> {}
                            }
                        }
                        com.melletra.mobile.android_sdk.def.ProcessingStatus.IN_PROGRESS -> {
                            // Instructions are posted only when the instructions manager allows
                            // it, but the progress event below is posted for every in-progress
                            // frame.
                            if (target.instructionsManager.showInstructions()) {
                                val codeData = it.relevantCodeData
                                // The cast lets the view model's instruction LiveData be written
                                // here; it fails if the object is not a MutableLiveData.
                                val instructionString = target.instructionString as androidx.lifecycle.MutableLiveData<com.melletra.mobile.common.utils.Event<Int>>
                                when (codeData.state) {
                                    com.melletra.mobile.android_sdk.def.CodeState.CODE_FOUND -> instructionString.value = com.melletra.mobile.common.utils.Event(R.string.please_dont_move)
                                    com.melletra.mobile.android_sdk.def.CodeState.TOO_SMALL -> instructionString.value = com.melletra.mobile.common.utils.Event(R.string.move_closer)
                                    com.melletra.mobile.android_sdk.def.CodeState.TOO_BIG -> instructionString.value = com.melletra.mobile.common.utils.Event(R.string.move_back)
                                    com.melletra.mobile.android_sdk.def.CodeState.MF_FLASH_REQUEST -> instructionString.value = com.melletra.mobile.common.utils.Event(R.string.touch_to_focus)
                                    // The glare hint is suppressed when the camera is in MACRO
                                    // mode.
                                    com.melletra.mobile.android_sdk.def.CodeState.GLARE_FOUND -> if (target.cameraUtility.deviceMode != com.melletra.mobile.android_sdk.def.QASupportMode.MACRO) {
                                        instructionString.value = com.melletra.mobile.common.utils.Event(R.string.glare_msg)
                                    }
                                    com.melletra.mobile.android_sdk.def.CodeState.NO_FP_IN_FRAME -> instructionString.value = com.melletra.mobile.common.utils.Event(R.string.fp_no_in_frame)
                                    else -> {}
                                }
                            }
                            val codeData = it.relevantCodeData
                            val blurScore = codeData.blurScore
                            val data = com.melletra.mobile.core.common.ProgressContent(
                                com.melletra.mobile.core.common.QaProgressEvent.SHOW_SCANNING_PROGRESS, null, blurScore.toInt()
                            )
                            // Example: a frame whose blurScore converts to 72 posts
                            // SHOW_SCANNING_PROGRESS with 72 as its value.
                            target.progressEvent.value = com.melletra.mobile.common.utils.Event(data)
                        }
                        else -> {
                            // Any processing status other than completed, blocked or in progress
                            // throws.
                            throw java.lang.RuntimeException("Unsupported phones can be used in QA")
                        }
                    }
                }.let { com.melletra.mobile.common.utils.Event(kotlin.Unit) }
            }

            // Enables or disables the back-press callback.
            4 -> {
                // A null argument fails this cast, so callers must pass a real Boolean.
                val b = p1 as Boolean
                (target as androidx.activity.OnBackPressedCallback).isEnabled = b
            }

            // CustomPrefixes in EmergencyQaInstructionsFragment —
            // hides the progress bar and opens the emergency QA scan.
            5 -> {
                val target = target as com.melletra.mobile.production.ui.troubleshoot.EmergencyQaInstructionsFragment
                val it = p1 as com.melletra.mobile.android_api.model.common.CustomPrefixes
                // The loading overlay is hidden before navigating, so it is not left showing when
                // the user returns to this fragment.
                target.binding.progressBar.loadingLayout.visibility = View.GONE
                // The work order id may be null through the nullable cast. bundleOf throws
                // IllegalArgumentException if the prefixes object is of a type a Bundle cannot
                // hold.
                val args = bundleOf(
                    "TROUBLESHOOT_WORK_ORDER_ID_KEY" to target.workOrderId.value as String?,
                    "TROUBLESHOOT_PREFIXES_ID_KEY" to it,
                )
                target.findNavController().navigate(R.id.nav_emergency_qa_scan, args)
            }

            // ApiSTResponse in CalibrationRepository — published as a
            // successful result.
            6 -> {
                val target = target as CalibrationRepository
                val it = p1 as ApiSTResponse<List<com.melletra.mobile.android_api.model.QA.Substrate>>
                // Every response that reaches this branch is wrapped as Status.SUCCESS, whatever
                // its contents.
                target.liveData.value = ResultWithStatus(Status.SUCCESS, it)
            }

            // Element rendering for the collection's toString.
            7 -> {
                val target = target as kotlin.collections.AbstractCollection<*>
                // The identity check stops endless recursion. Example: a list that contains itself
                // renders as [(this Collection)].
                if (p1 === target) "(this Collection)" else p1.toString()
            }

            // Entry rendering for the map's toString.
            8 -> {
                val target = target as kotlin.collections.AbstractMap<*, *>
                // A null entry throws here through !!.
                val element = p1!!
                buildString {
                    val e = element as kotlin.collections.Map.Entry<*, *>
                    // The same identity guard is applied to keys and values. Example: a map whose
                    // entry a holds the map renders as {a=(this Map)}.
                    append(if (e.key === target) "(this Map)" else e.key)
                    append('=')
                    append(if (e.value === target) "(this Map)" else e.value)
                }
            }

            // Type projection rendering, variance prefix included.
            9 -> {
                val projection = p1 as kotlin.reflect.KTypeProjection
                // A null variance marks a star projection, so invoke returns "*" at once without
                // rendering any type.
                val variance = projection.variance ?: return "*"
                // The type renders through its toString.
                val type = projection.type.toString()
                // Example: an OUT projection of kotlin.String renders as "out kotlin.String",
                // while an INVARIANT one renders as the bare type.
                when (variance) {
                    kotlin.reflect.KVariance.INVARIANT -> type
                    kotlin.reflect.KVariance.IN -> "in $type"
                    kotlin.reflect.KVariance.OUT -> "out $type"
                }
            }

            // Ignores the argument and invokes the captured function.
            10 -> (target as kotlin.jvm.functions.Function0<Any?>).invoke()

            // Class.isInstance predicate.
            11 -> (target as Class<*>).isInstance(p1)

            // Rejects null elements of the sequence.
            12 -> (target as kotlin.sequences.Sequence<*>).let {
                // The exception message includes the sequence's own toString. A non-null element
                // is passed through unchanged.
                if (p1 == null) throw IllegalArgumentException("null element found in $it.")
                p1
            }

            // Indexed predicate applied to an IndexedValue.
            13 -> (target as Function2<Int, Any?, Any?>).invoke((p1 as kotlin.collections.IndexedValue<Any?>).index, p1.value) as Boolean

            // Membership tests against an array, a collection or a list.
            14 -> (target as Array<Any?>).contains(p1)
            // Membership in kinds 14 to 16 is decided by equals, so an equal but distinct object
            // counts as present.
            15 -> (target as Collection<Any?>).contains(p1)
            16 -> (target as List<Any?>).contains(p1)

            // Cancels every channel, rethrowing the collected failures.
            17 -> {
                val channels = target as Array<ReceiveChannel<*>>
                val cause = p1 as Throwable?
                var exception: Throwable? = null
                // Every channel is cancelled even if an earlier one throws. Example: if the second
                // and third of three throw, the second's exception is thrown with the third's
                // attached as suppressed.
                for (element in channels) {
                    try {
                        element.cancelConsumed(cause)
                    } catch (ex: Throwable) {
                        if (exception == null)
                            exception = ex
                        else
                            exception.addSuppressed(ex)
                    }
                }
                // The exception is thrown only after the loop ends, so no channel is skipped.
                exception?.let { throw it }
                Unit
            }

            // Completes the future with Unit, or exceptionally with the failure.
            else -> {
                // A null failure means success and completes the future with Unit.
                // CompletableFuture ignores a completion that arrives after it is already done.
                val target = target as java.util.concurrent.CompletableFuture<Any?>
                val e = p1 as Throwable?
                if (e == null) target.complete(Unit) else target.completeExceptionally(e)
                Unit
            }
        }
    }
}
