/*
 * Routes dialog clicks to one of six actions picked by an integer tag, using two untyped slots
 * whose meaning changes with that tag. The server picker pairs tag 0, which writes each tapped
 * list entry into a shared Ref box, with tag 1, which reads that box when OK is pressed. The other
 * tags close a session, start one, launch an activity, or ask a print-failure dialog for a
 * restart. Wrong slot types for a tag throw ClassCastException only at click time.
 */
package com.melletra.mobile.login.ui.login

import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.jakewharton.processphoenix.ProcessPhoenix
import com.melletra.mobile.core.ui.PrintFailureDialogFragment
import com.melletra.mobile.login.storage.SharedPreferencesHelper
import com.melletra.mobile.production.databinding.DialogCreateSessionBinding
import com.melletra.mobile.production.ui.flexible.ui.SessionDetailsFragment
import com.melletra.mobile.production.ui.flexible.ui.SessionListFragment
import kotlin.jvm.internal.Ref

class DialogClickListener(
    private val tag: Int,
    private val first: Any?,
    private val second: Any?
) : DialogInterface.OnClickListener {

    /**
     * Builds the server picker's OK handler. The slot order is the reverse of tag 0: the Ref comes
     * first and the fragment second.
     */
    constructor(fragment: LoginFragment, selectedServer: Ref.ObjectRef<String>) : this(1, selectedServer, fragment)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (tag) {
            // Remember the server picked in the single-choice list
            0 -> {
                (first as Ref.ObjectRef<String>).element = (second as Array<String>)[which]
            }
            // Switch to the selected server and restart the app
            1 -> {
                val fragment = second as LoginFragment
                val selectedServer = first as Ref.ObjectRef<String>
                dialog!!.dismiss()
                fragment.activity?.let {
                    val helper = SharedPreferencesHelper(it.applicationContext)
                    // The base URL is rebuilt with an https scheme and the saved token is removed
                    // before the restart, so the new process starts logged out against the chosen
                    // server.
                    helper.baseUrl = "https://" + selectedServer.element
                    helper.removeToken()
                    ProcessPhoenix.triggerRebirth(it.applicationContext)
                }
            }
            2 -> {
                val fragment = first as SessionDetailsFragment
                val sessionId = second as Int?
                dialog!!.dismiss()
                // Disabling the button keeps a second tap from sending another cancel while this
                // one is handled.
                fragment.binding!!.btnCloseSession.isEnabled = false
                fragment.sessionDetailsViewModel.cancelFlexibleSession(sessionId)
            }
            3 -> {
                val fragment = first as SessionListFragment
                val binding = second as DialogCreateSessionBinding
                fragment.sessionListViewModel.startSession(binding.etSessionRef.text.toString())
            }
            4 -> {
                val activity = first as FragmentActivity
                val intent = second as Intent
                activity.startActivity(intent)
                // finishAffinity runs after startActivity, so the activities below in this task
                // are cleared and back does not return to them.
                activity.finishAffinity()
            }
            else -> {
                val restartRequested = first as Ref.BooleanRef
                val fragment = second as PrintFailureDialogFragment
                restartRequested.element = true
                fragment.dismissWithResult("restart_qa_session")
            }
        }
    }
}
