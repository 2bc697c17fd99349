package com.melletra.mobile.login.ui.login

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.melletra.mobile.common.R as CommonR
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.login.R
import com.melletra.mobile.login.ui.login.PwdResetViewModel.PwdResetDialogType

/** Shows the message of a network dialog type on the password reset screen. */
fun showCommonNetworkSnackbar(context: Context, view: View, type: CommonNetworkDialogTypes) {
    // The when covers every type with no else, so a new enum value stops the build until it gets a
    // message.
    val message = when (type) {
        CommonNetworkDialogTypes.NETWORK_ISSUE -> CommonR.string.fix_network
        CommonNetworkDialogTypes.LOGOUT -> CommonR.string.error_msg_login_expired
        CommonNetworkDialogTypes.ERROR -> CommonR.string.blocking_issue_msg
        CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> CommonR.string.blocking_issue_app_msg
    }
    // As in PwdResetDialogObserver, the spinner goes before the message shows.
    view.findViewById<View>(R.id.loading)?.visibility = View.GONE
    // Snackbar.make throws if the view has no suitable parent to attach to.
    Snackbar.make(view, context.getString(message), Snackbar.LENGTH_LONG).show()
}

/** Shows the outcome of a password reset request. */
fun showPwdResetSnackbar(context: Context, view: View, type: PwdResetDialogType) {
    // Also covers every type with no else, so a new PwdResetDialogType value needs a message here.
    val message = when (type) {
        PwdResetDialogType.EMAIL_SENT -> R.string.pwd_reset_msg
        PwdResetDialogType.USER_NOT_FOUND -> R.string.incorrect_user
        PwdResetDialogType.DISABLED_ACCOUNT -> R.string.disabled_account
    }
    // As in PwdResetDialogObserver, the spinner goes before the message shows.
    view.findViewById<View>(R.id.loading)?.visibility = View.GONE
    Snackbar.make(view, context.getString(message), Snackbar.LENGTH_LONG).show()
}
