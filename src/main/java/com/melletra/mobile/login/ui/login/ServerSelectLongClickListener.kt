/*
 * Opens a server picker on long press and preselects the entry matched by the current base URL.
 * One Ref box is shared by the list handler and the OK handler, so the last tap is kept until OK
 * switches servers.
 */
package com.melletra.mobile.login.ui.login

import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.calibration.ui.other.DismissClickListener
import com.melletra.mobile.common.R
import kotlin.jvm.internal.Ref

class ServerSelectLongClickListener (
    private val serverUrls: Array<String>,
    private val fragment: LoginFragment
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // Preselect the server that the current base URL points to
        val selectedServer = Ref.ObjectRef<String>()
        // The first entry is the default, and the loop keeps the last entry found in the base URL.
        // With entries "a" then "ab" and a URL containing "ab", both match and "ab" wins.
        selectedServer.element = serverUrls[0]
        for (serverUrl in serverUrls) {
            if (fragment.viewModel.currentBaseUrl?.contains(serverUrl)!!) {
                selectedServer.element = serverUrl
            }
        }
        val checkedItem = serverUrls.indexOf(selectedServer.element)

        MaterialAlertDialogBuilder(
            fragment.requireContext(),
            R.style.Theme_ST_Dialog_Alert_Default
        )
            .setTitle("Select Server:")

            .setSingleChoiceItems(serverUrls, checkedItem, DialogClickListener(
                0, selectedServer, serverUrls
            ))
            .setPositiveButton(
                fragment.getString(android.R.string.ok),
                DialogClickListener(fragment, selectedServer)
            )
            .setNegativeButton(
                fragment.getString(android.R.string.cancel),
                DismissClickListener(9)
            )
            .show()
        // Returning true consumes the long press, so no ordinary click fires when the finger
        // lifts.
        return true
    }

}
