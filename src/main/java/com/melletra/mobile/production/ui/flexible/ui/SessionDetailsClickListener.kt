/*
 * Handles taps on the session details screen, with the action fixed by caseIndex when the listener
 * is built. Indices 0 and 3 navigate the fragment straight to the QA destination. Index 1, and any
 * index without its own branch, post a ToQaNav(FINISHING) event for the navigation observer to
 * handle. Index 2 asks the user to confirm closing the current session. Every branch works through
 * the fragment passed in: its nav controller, its view models and its progressDialog slot.
 */
package com.melletra.mobile.production.ui.flexible.ui

import android.view.View

import androidx.navigation.fragment.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.calibration.ui.other.DismissClickListener
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.login.ui.login.DialogClickListener
import com.melletra.mobile.production.R
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionDetailsViewModel

/**
 * SessionDetailsObserver builds this listener with 0, 1, 3 and 4; 4 has no branch of its own and
 * runs the else case.
 */
class SessionDetailsClickListener(val fragment: SessionDetailsFragment, val caseIndex: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(caseIndex){
            0 -> {
                // Navigates at once, while case 1 reaches the same action indirectly through a
                // navigation event.
                fragment.findNavController().navigate(R.id.action_session_details_to_old_qa_nav)
            }
            1 -> {
                // Wrapping the event in Event lets it be consumed only once;
                // SessionDetailsObserver's else branch handles ToQaNav by navigating to the same
                // action as case 0.
                fragment.sessionDetailsViewModel._navigationEvent.value = Event(SessionDetailsViewModel.NavigationEvent.ToQaNav(FlexiblePhaseType.FINISHING))
            }
            2 -> {
                // The dialog is stored in fragment.progressDialog so that SessionDetailsObserver
                // can dismiss it before it shows its own dialog; the session id goes into the
                // title and to the positive-button listener.
                fragment.qaSharedViewModel.currentSessionId?.let { sessionId ->
                    fragment.progressDialog = MaterialAlertDialogBuilder(
                        fragment.requireContext(),
                        R.style.Theme_ST_Dialog_Alert_Default
                    ).setTitle(fragment.getString(R.string.close_session_title_with_id, sessionId))
                        .setMessage(fragment.getString(R.string.close_session_dialog_message))
                        .setPositiveButton(
                            fragment.getString(R.string.close_session),
                            DialogClickListener(2, fragment, sessionId)
                        )
                        .setNegativeButton(
                            fragment.getString(android.R.string.cancel),
                            DismissClickListener(23)
                        )
                        .setCancelable(false)
                        .show()
                } ?: run {
                    // When there is no current session id, only a cancel button is offered, so no
                    // close request can start from this dialog.
                    fragment.progressDialog = MaterialAlertDialogBuilder(
                        fragment.requireContext(),
                        R.style.Theme_ST_Dialog_Alert_Default
                    ).setTitle(fragment.getString(R.string.close_session))
                        .setMessage(fragment.getString(R.string.close_session_error_null))
                        .setNegativeButton(
                            fragment.getString(android.R.string.cancel),
                            DismissClickListener(22)
                        )
                        .setCancelable(false)
                        .show()
                }
            }
            // The observer installs index 3 when this device owns the default referencing session.
            3 -> {
                fragment.findNavController().navigate(R.id.action_session_details_to_old_qa_nav)
            }
            else -> {
                // Reached by index 4, which the observer uses for joining the default referencing
                // session, and by any other index.
                fragment.sessionDetailsViewModel._navigationEvent.value = Event(SessionDetailsViewModel.NavigationEvent.ToQaNav(FlexiblePhaseType.FINISHING))
            }
        }
    }
}
