/*
 * Turns untyped events for the session list screen into navigation, dialogs, list updates and view
 * state; the type number given at construction picks which of eleven branches runs and how the
 * event is cast. Several branches write state held elsewhere: the fragment's dialog field, its
 * reusable dialogBinding, the shared QA view model's session and phase, and the list view model's
 * navigation event. Branches 7, 8 and 9 clear the shared session state and then set the clicked
 * session before moving on. Any type number not handled explicitly submits the event to the
 * adapter as its list.
 */
package com.melletra.mobile.production.ui.flexible.ui

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.android_api.model.QA.QaSessionState
import com.melletra.mobile.calibration.ui.other.DismissClickListener
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.R
import com.melletra.mobile.production.ui.common.ProgressEvent
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionItemUiModel
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionListViewModel

/**
 * Branches 0 and 1 never read the event, so any emission, null included, triggers them.
 */
class SessionListObserver(val fragment: SessionListFragment, val type: Int) :
    (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (type) {
            // activity is null when the fragment is detached, and then the safe call does nothing.
            0 -> {
                // Handle back press - close the app
                fragment.activity?.finish()
            }

            // Event content is ignored; each call navigates to the old QA graph.
            1 -> {
                // Navigate to old QA navigation
                fragment.findNavController().navigate(R.id.action_sessionList_to_old_qa_nav)
            }

            // The three branches below share the title text and the grey or green background, and
            // differ in enabling, listener and subtitle.
            2 -> {
                // Update UI based on whether user can navigate to create new session
                when (event as Boolean?) {
                    // Null and false both grey out and disable the button; they differ only in
                    // that false shows the explanatory subtitle while null hides it.
                    null -> {
                        val llSessionListButton: View = fragment.sessionListBinding!!.llSessionListButton
                        llSessionListButton.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.dark_gray
                            )
                        )
                        llSessionListButton.isEnabled = false
                        // Removes any listener set by the true branch, so taps on the greyed
                        // button no longer start session creation.
                        fragment.sessionListBinding!!.llSessionListButton.setOnClickListener(null)
                        fragment.sessionListBinding!!.tvTitle.text = fragment.getString(R.string.create_new_session)
                        fragment.sessionListBinding!!.tvDescription.visibility = View.GONE
                    }

                    // Only true enables the button and wires it to handleCreateNewAndNavigate.
                    true -> {
                        val llSessionListButton: View = fragment.sessionListBinding!!.llSessionListButton
                        llSessionListButton.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.session_ok_green
                            )
                        )
                        llSessionListButton.isEnabled = true
                        fragment.sessionListBinding!!.tvTitle.text = fragment.getString(R.string.create_new_session)
                        fragment.sessionListBinding!!.tvDescription.visibility = View.GONE
                        // Each true emission replaces the previous listener, so repeated events do
                        // not stack handlers.
                        fragment.sessionListBinding!!.llSessionListButton.setOnClickListener {
                            fragment.handleCreateNewAndNavigate()
                        }
                    }

                    // Same disabled look as null, but with a subtitle explaining why a new session
                    // cannot be created.
                    false -> {
                        val llSessionListButton: View = fragment.sessionListBinding!!.llSessionListButton
                        llSessionListButton.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.dark_gray
                            )
                        )
                        llSessionListButton.isEnabled = false
                        fragment.sessionListBinding!!.llSessionListButton.setOnClickListener(null)
                        fragment.sessionListBinding!!.tvTitle.text = fragment.getString(R.string.create_new_session)
                        val tvDescription: TextView = fragment.sessionListBinding!!.tvDescription
                        tvDescription.text =
                            fragment.getString(R.string.create_new_session_sub)
                        tvDescription.visibility = View.VISIBLE
                    }
                }
            }

            // Each dialog built here is not cancelable, so it closes only through its own buttons.
            3 -> {
                // Handle common network dialog events
                val eventData = event as DataCommonNetworkEventData
                when (eventData.commonNetworkDialogType) {
                    // Both buttons go to SessionListClickListener, with selectors 0 for settings
                    // and 1 for cancel.
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.network_issue))
                            .setMessage(fragment.getString(R.string.fix_network))
                            .setPositiveButton(
                                fragment.getString(R.string.go_to_settings),
                                SessionListClickListener(fragment, 0)
                            )
                            .setNegativeButton(
                                fragment.getString(R.string.cancel),
                                SessionListClickListener(fragment, 1)
                            )
                            .setCancelable(false)
                            .show()
                    }

                    // Builds the login intent from the application context and hands it to
                    // showLoginExpiredDialog.
                    CommonNetworkDialogTypes.LOGOUT -> {
                        val applicationContext =
                            fragment.requireContext().applicationContext
                        fragment.showLoginExpiredDialog(
                            utils.getLoginIntent(applicationContext)
                        )
                    }

                    // The text is written into the fragment's dialogBinding rather than a message,
                    // giving a leading blank line, the subtitle, the code followed by a space,
                    // then the message.
                    CommonNetworkDialogTypes.ERROR -> {
                        // Reuse the fragment's custom error dialog layout
                        fragment.dialogBinding?.root?.findViewById<TextView>(R.id.dialog_custom_error_info)?.text =
                            "\n" + fragment.getString(R.string.blocking_issue_sub_title) + "\n" +
                                eventData.errorCode + " \n" + eventData.formattedEMsg

                        // The same dialogBinding root becomes the dialog's content view; the safe
                        // calls above skip the text when dialogBinding is null, but the !! here
                        // throws in that case.
                        val mDialog = MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setView(fragment.dialogBinding!!.root)
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                SessionListClickListener(fragment, 2)
                            )
                            .setCancelable(false)
                        // OK goes to SessionListClickListener with selector 2.
                        mDialog.show()
                    }

                    // Uses a plain three-line message instead of the custom layout, closed through
                    // DismissClickListener(26).
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                        val mDialog = MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(
                                fragment.getString(R.string.blocking_issue_app_msg) +
                                        "\n" + eventData.errorCode +
                                        "\n" + eventData.formattedEMsg
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DismissClickListener(26)
                            )
                            .setCancelable(false)
                        mDialog.show()
                    }
                }
            }

            // Unlike branch 3, this branch reacts only to ERROR; every other dialog type falls
            // into the empty else and shows nothing.
            4 -> {
                // Show a generic error dialog for error events only
                val eventData = event as DataCommonNetworkEventData
                when (eventData.commonNetworkDialogType) {
                    CommonNetworkDialogTypes.ERROR -> {
                        // Uses the core module's Default style by its full name; the message
                        // starts with a blank line, then code, then formatted message.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.error))
                            .setMessage("\n" + eventData.errorCode + "\n" + eventData.formattedEMsg)
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                SessionListClickListener(fragment, 4)
                            )
                            .setCancelable(false)
                            .show()

                    }

                    else -> {}
                }
            }

            // The event must be a non-null Int, the session limit, or the cast throws.
            5 -> {
                // Handle limit reached alert dialog
                val limit = event as Int
                // Closes any dialog the fragment still holds, and the new dialog is stored back in
                // that field below, so repeated limit events replace rather than stack dialogs.
                fragment.dialog?.dismiss()
                val builder = MaterialAlertDialogBuilder(
                    fragment.requireContext(),
                    R.style.Theme_ST_Dialog_Alert_Default
                )
                    .setTitle(fragment.getString(R.string.cannot_create_qa_session_title))
                // Formats the limit into the string resource and then finds it by text search so
                // it can be styled.
                val message = fragment.getString(R.string.cannot_create_qa_session_message, limit)
                val limitString = limit.toString()
                // indexOf returns the first match; for limit 5 in "Only 5 sessions", start is 5
                // and characters 5 up to 6 get styled.
                val start = message.indexOf(limitString)
                // When the number does not appear in the formatted text, start is -1 and the
                // unstyled message is shown.
                val spannableMessage: CharSequence = if (start >= 0) {
                    val spannable = SpannableStringBuilder(message)
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold and black styles from spreading to
                    // text inserted at the span's edges.
                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        start + limitString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        ForegroundColorSpan(Color.BLACK),
                        start,
                        start + limitString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable
                } else {
                    message
                }
                // OK goes to SessionListClickListener with selector 3.
                fragment.dialog = builder
                    .setMessage(spannableMessage)
                    .setPositiveButton(
                        fragment.getString(android.R.string.ok),
                        SessionListClickListener(fragment, 3)
                    )
                    .setCancelable(false)
                    .show()
            }

            // Non-null cast; the binding!! below throws if sessionListBinding is null.
            6 -> {
                // Handle progress visibility based on ProgressEvent
                when (event as ProgressEvent) {
                    ProgressEvent.SHOW_COMMON_PROGRESS -> fragment.sessionListBinding!!.loadingPb.loadingLayout.visibility = View.VISIBLE
                    ProgressEvent.HIDE_COMMON_PROGRESS -> fragment.sessionListBinding!!.loadingPb.loadingLayout.visibility = View.GONE
                }
            }

            // The event must be a SessionItemUiModel; only its session is read here, not its open
            // phase.
            7 -> {
                // Handle click on a session: open session details or session info
                val uiModel = event as SessionItemUiModel
                val sessionItem = uiModel.session

                // Sync the shared QA view model with the clicked session to avoid stale state
                fragment.qaSharedViewModel.clearSessionState()
                // Set after clearSessionState, so the clicked session is what stays in the shared
                // model.
                fragment.qaSharedViewModel.currentFlexibleQASession.value = sessionItem

                // Only OPEN sessions open the details screen. Every other state, including
                // ones not listed here, opens session info with the same bundle.
                when (sessionItem.state) {
                    QaSessionState.OPEN -> {
                        // Every state passes the session under the key "sessionItem", so both
                        // destinations must read that key; bundleOf throws for value types a
                        // Bundle cannot hold.
                        val bundle = bundleOf("sessionItem" to sessionItem)
                        fragment.findNavController().navigate(R.id.action_session_list_to_session_details_fragment, bundle)
                    }
                    QaSessionState.COMPLETED,
                    QaSessionState.CANCELED,
                    QaSessionState.ERROR,
                    QaSessionState.OTHER -> {
                        val bundle = bundleOf("sessionItem" to sessionItem)
                        // Same action and bundle as the else branch below, so those states behave
                        // identically.
                        fragment.findNavController().navigate(R.id.action_sessionList_to_session_info, bundle)
                    }
                    else -> {
                        val bundle = bundleOf("sessionItem" to sessionItem)
                        fragment.findNavController().navigate(R.id.action_sessionList_to_session_info, bundle)
                    }
                }
            }

            // Unlike branch 7, this also restores the open phase and hands navigation to the view
            // model as an event instead of using the NavController directly.
            8 -> {
                // Pre-populate QA session data
                val uiModel = event as SessionItemUiModel
                fragment.qaSharedViewModel.clearSessionState()
                fragment.qaSharedViewModel.currentFlexibleQASession.value = uiModel.session
                // A null phase skips the write, so currentPhase keeps whatever the clear left.
                uiModel.currentOpenPhase?.let {
                    fragment.qaSharedViewModel.currentPhase.value = it
                }

                // Request navigation to the QA flow
                fragment.sessionListViewModel.setNavigationEvent(Event(
                    SessionListViewModel.NavigationEvent.ToQaNav()
                ))
            }

            // Runs exactly the same steps as branch 8, so the two type numbers have the same
            // effect.
            9 -> {
                // Pre-populate QA session data
                val uiModel = event as SessionItemUiModel
                fragment.qaSharedViewModel.clearSessionState()
                fragment.qaSharedViewModel.currentFlexibleQASession.value = uiModel.session
                uiModel.currentOpenPhase?.let {
                    fragment.qaSharedViewModel.currentPhase.value = it
                }

                // Request navigation to the QA flow
                fragment.sessionListViewModel.setNavigationEvent(Event(
                    SessionListViewModel.NavigationEvent.ToQaNav()
                ))
            }

            else -> {
                // Submit the list of sessions to the adapter
                @Suppress("UNCHECKED_CAST")
                fragment.sessionAdapter.submitList(event as List<SessionItemUiModel>)
            }
        }
    }
}
