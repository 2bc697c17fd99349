/*
 * Handles every event of the QA navigation screen in one function object, choosing the handler by
 * the caseIndex fixed at construction. Cases 0 to 10 cast owner to QaNavFragment and input to that
 * case's event type, then change views on the fragment's binding, navigate with its NavController,
 * or build and show dialogs. Any other index casts owner to QaNavViewModel and passes input to
 * onSubmitWorkOrderResponse. Each instance therefore handles a single kind of event, and the
 * caller must pair the index with the matching owner and input types. Most cases read
 * fragment.binding with !!, so they must run while the fragment's view binding is set.
 */
package com.melletra.mobile.production.ui.qanav

import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.ui.showIn
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.R
import com.melletra.mobile.production.util.NextPhaseInfo
import com.melletra.mobile.production.view.widget.InputDialogFragment

/**
 * Shared callback for the QA navigation screen; [caseIndex] selects which event is handled
 * and [owner] is the fragment (or, for the submit response, the view model) it acts on.
 */
class QaNavFragmentLambda(private val caseIndex: Int, private val owner: Any) : Function1<Any?, Any?> {
    /**
     * The casts at the top of each branch run before any work, so a wrong owner or input type
     * throws ClassCastException and changes nothing. Cases 0 to 10 return Unit. Every other index
     * returns whatever onSubmitWorkOrderResponse returns.
     */
    override fun invoke(input: Any?): Any? = when (caseIndex) {
        0 -> {
            val fragment = owner as QaNavFragment
            // The callback is only type-checked and then ignored. The back press always leads to
            // the session list page.
            input as OnBackPressedCallback
            fragment.findNavController().navigate(R.id.action_qaNavFragment_to_sessionListPage)
            Unit
        }

        1 -> {
            val fragment = owner as QaNavFragment
            // Only the two progress events exist, and each sets the shared loading layout to fully
            // shown or fully gone.
            when (input as QaNavViewModel.QaNavProgressEvent) {
                QaNavViewModel.QaNavProgressEvent.SHOW_COMMON_PROGRESS ->
                    fragment.binding!!.loadingPb.loadingLayout.visibility = View.VISIBLE

                QaNavViewModel.QaNavProgressEvent.HIDE_COMMON_PROGRESS ->
                    fragment.binding!!.loadingPb.loadingLayout.visibility = View.GONE
            }
            Unit
        }

        2 -> {
            val fragment = owner as QaNavFragment
            val session = input as FlexibleQaSession
            val sessionView: TextView = fragment.binding!!.tvSessionAndPhase
            // The session id and reference form one format argument. For example, id 42 and
            // reference A7 pass "42 - [A7]" into the session_id_label string.
            sessionView.text = String.format(
                fragment.getString(R.string.session_id_label),
                "${session.id} - [${session.reference}]"
            )
            Unit
        }

        3 -> {
            val fragment = owner as QaNavFragment
            // A null value leaves the adapter's list as it is. A missing nextType builds the steps
            // as if the next phase were MAKE_READY.
            val info = input as NextPhaseInfo?
            if (info != null) {
                fragment.navAdapter.updateList(
                    fragment.buildPhaseSteps(info.nextType ?: FlexiblePhaseType.MAKE_READY)
                )
            }
            Unit
        }

        4 -> {
            val fragment = owner as QaNavFragment
            // The input Boolean maps directly to VISIBLE or GONE for the instructions view.
            if (input as Boolean) {
                fragment.binding!!.instructions.visibility = View.VISIBLE
            } else {
                fragment.binding!!.instructions.visibility = View.GONE
            }
            Unit
        }

        5 -> {
            val fragment = owner as QaNavFragment
            val showButton = input as Boolean
            // The complete button is shown only when three things hold: the session belongs to
            // this install, compared by its installUuid; the current phase is FINISHING; and the
            // input is true. If currentPhase is null, its type compares unequal to FINISHING, so
            // the button is hidden.
            val isMySession = fragment.sharedViewModel.checkIsMySession(
                SharedPreferencesHelper(fragment.requireContext()).installUuid
            )
            if (isMySession) {
                val currentPhase: FlexibleQAPhase? = fragment.sharedViewModel.currentPhase.value
                if (currentPhase?.type == FlexiblePhaseType.FINISHING) {
                    fragment.binding!!.completeQaBtn.visibility = if (showButton) View.VISIBLE else View.GONE
                } else {
                    fragment.binding!!.completeQaBtn.visibility = View.GONE
                }
            } else {
                fragment.binding!!.completeQaBtn.visibility = View.GONE
            }
            Unit
        }

        6 -> {
            val fragment = owner as QaNavFragment
            // MAKE_READY, REFERENCING and PRESS_RUN all go to the scanning screen. For FINISHING,
            // the owner of the session gets the introduction, and any other device goes straight
            // to finishing scanning. Any other phase type does nothing.
            when (input as FlexiblePhaseType) {
                FlexiblePhaseType.MAKE_READY,
                FlexiblePhaseType.REFERENCING,
                FlexiblePhaseType.PRESS_RUN ->
                    fragment.findNavController().navigate(R.id.action_qaNavFragment_to_scanningFragment)

                FlexiblePhaseType.FINISHING -> {
                    val isMySession = fragment.sharedViewModel.checkIsMySession(
                        SharedPreferencesHelper(fragment.requireContext()).installUuid
                    )
                    if (isMySession) {
                        fragment.findNavController()
                            .navigate(R.id.action_qaNavFragment_to_finishingIntroductionFragment)
                    } else {
                        fragment.findNavController()
                            .navigate(R.id.action_qaNavFragment_to_finishingScanningFragment)
                    }
                }

                else -> {}
            }
            Unit
        }

        7 -> {
            val fragment = owner as QaNavFragment
            val data = input as QaNavViewModel.CommonDialogData
            // Each network dialog type builds its own non-cancelable dialog. A type that is not
            // listed here shows nothing.
            when (data.dialogType) {
                CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                    MaterialAlertDialogBuilder(fragment.requireContext(), R.style.Theme_ST_Dialog_Alert_redTitle)
                        .setTitle(fragment.getString(R.string.blocking_issue))
                        .setMessage(fragment.getString(R.string.blocking_issue_app_msg) + data.isCanJoin)
                        .setPositiveButton(fragment.getString(android.R.string.ok), DismissClickListener(2))
                        .setCancelable(false)
                        .showIn(fragment)
                }

                CommonNetworkDialogTypes.LOGOUT -> {
                    val applicationContext = fragment.requireContext().applicationContext
                    fragment.showLoginExpiredDialog(utils.getLoginIntent(applicationContext))
                }

                CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                    MaterialAlertDialogBuilder(fragment.requireContext(), R.style.Theme_ST_Dialog_Alert_Default)
                        .setTitle(fragment.getString(R.string.network_issue))
                        .setMessage(fragment.getString(R.string.fix_network))
                        .setPositiveButton(
                            fragment.getString(R.string.go_to_settings),
                            QaNavClickListener(fragment, 0)
                        )
                        .setNegativeButton(
                            fragment.getString(android.R.string.cancel),
                            QaNavClickListener(fragment, 1)
                        )
                        .setCancelable(false)
                        .showIn(fragment)
                }

                CommonNetworkDialogTypes.ERROR -> {
                    // The error text is filled through safe calls, so a null errorDialogBinding
                    // skips the text without failing. The text is a newline, the subtitle, a
                    // newline, errorCode, a space and a newline, then formattedEMsg.
                    fragment.errorDialogBinding?.root
                        ?.findViewById<TextView>(R.id.dialog_custom_error_info)
                        ?.text = "\n" + fragment.getString(R.string.blocking_issue_sub_title) + "\n" +
                        data.errorCode + " \n" + data.formattedEMsg
                    // mustResetSession is checked first, so a reset takes priority even when
                    // isCanJoin is false. Only this branch places errorDialogBinding's root in the
                    // dialog, and it uses !!, so a null binding throws here.
                    if (data.mustResetSession) {
                        MaterialAlertDialogBuilder(fragment.requireContext(), R.style.Theme_ST_Dialog_Alert_redTitle)
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setView(fragment.errorDialogBinding!!.root)
                            .setPositiveButton(fragment.getString(android.R.string.ok), DismissClickListener(0))
                            .setCancelable(false)
                            .showIn(fragment)
                    } else if (!data.isCanJoin) {
                        MaterialAlertDialogBuilder(fragment.requireContext(), R.style.Theme_ST_Dialog_Alert_redTitle)
                            .setTitle(fragment.getString(R.string.qa_multiple_devices_can_not_join_error_title))
                            .setMessage(fragment.getString(R.string.qa_multiple_devices_can_not_join_error_message))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                QaNavClickListener(fragment, 2)
                            )
                            .setCancelable(false)
                            .showIn(fragment)
                    } else {
                        MaterialAlertDialogBuilder(fragment.requireContext(), R.style.Theme_ST_Dialog_Alert_redTitle)
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(fragment.getString(R.string.blocking_issue_msg))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                QaNavClickListener(fragment, 3)
                            )
                            .setCancelable(false)
                            .showIn(fragment)
                    }
                }
            }
            Unit
        }

        8 -> {
            val fragment = owner as QaNavFragment
            when (input as QaNavViewModel.WoOverviewDialogType) {
                QaNavViewModel.WoOverviewDialogType.SHOW_REF_WARNING -> {
                    // Only one reference warning at a time
                    if (fragment.refWarningDialog?.isShowing != true) {
                        fragment.refWarningDialog = MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.attention))
                            .setMessage(fragment.getString(R.string.ref_printing_quality))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                QaNavClickListener(fragment, 4)
                            )
                            .setNegativeButton(fragment.getString(android.R.string.cancel), null)
                            .setCancelable(false)
                            .showIn(fragment)
                    }
                }

                QaNavViewModel.WoOverviewDialogType.NB_IMPOSITION -> {
                    // Prompts for an imposition count and is shown on the child fragment manager
                    // under the tag "impositions".
                    InputDialogFragment(
                        fragment.getString(R.string.imposition_input),
                        fragment.getString(R.string.string_submit),
                        fragment.getString(R.string.back),
                        10000000L
                    ).show(fragment.childFragmentManager, "impositions")
                }

                QaNavViewModel.WoOverviewDialogType.NB_IMPOSITION_FOR_R -> {
                    val title = fragment.getString(R.string.attention)
                    val submitText = fragment.getString(R.string.string_submit)
                    val backText = fragment.getString(R.string.back)
                    // Joins the reference-quality warning and the imposition prompt with a blank
                    // line. This dialog uses its own tag, "impositions_for_r", so it is kept apart
                    // from the plain imposition dialog.
                    val message = fragment.getString(R.string.ref_printing_quality) + "\n\n" +
                        fragment.getString(R.string.imposition_input)
                    InputDialogFragment(title, submitText, backText, 10000000L, message)
                        .show(fragment.childFragmentManager, "impositions_for_r")
                }
            }
            Unit
        }

        9 -> {
            val fragment = owner as QaNavFragment
            val message = input as String
            // Unlike the network dialogs, this one never calls setCancelable(false), so it keeps
            // the builder's default and can be cancelled.
            MaterialAlertDialogBuilder(fragment.requireContext(), R.style.Theme_ST_Dialog_Alert_Default)
                .setTitle(fragment.getString(R.string.error))
                .setMessage(message)
                .setPositiveButton(fragment.getString(android.R.string.ok), DismissClickListener(1))
                .showIn(fragment)
            Unit
        }

        10 -> {
            val fragment = owner as QaNavFragment
            // The input is only checked to be Unit. The finish animation starts in every case, but
            // its layout is visible only when the session belongs to this install.
            input as Unit
            val animLayout = fragment.binding!!.qaFinished.animLayout
            animLayout.visibility = if (fragment.sharedViewModel.checkIsMySession(
                    SharedPreferencesHelper(fragment.requireContext()).installUuid
                )
            ) View.VISIBLE else View.GONE
            fragment.finishAnimation.start()
            Unit
        }

        else -> (owner as QaNavViewModel).onSubmitWorkOrderResponse(input as ApiSTResponse<*>)
    }
}
