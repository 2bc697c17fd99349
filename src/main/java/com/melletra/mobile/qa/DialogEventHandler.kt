/*
 * Turns the events StartActivity observes into alert dialogs or navigation. A version-update value
 * shows an update prompt that is either mandatory or optional. A network event shows a settings,
 * blocking or error dialog. Unit either shows the unsupported-phone dialog or, when caseIndex is
 * 1, routes to the guest, main or login screen. Any other event is treated as terms URLs and shows
 * a terms prompt with links. Every dialog is non-cancelable, and each button gets a
 * DialogOptionListener built with its own integer code, so those codes must stay in step with that
 * listener.
 */
package com.melletra.mobile.qa

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.melletra.mobile.common.data.User
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils

/**
 * The caseIndex matters only for Unit events. A value of 1 means route to the next screen, and any
 * other value means the device is unsupported.
 */
class DialogEventHandler(
    private val activity: StartActivity,
    private val caseIndex: Int
) : Function1<Any, Unit> {
    /**
     * The event arrives as Any, and its runtime type is checked in order. The final else casts to
     * TermsUrls, so an event of any unlisted type throws ClassCastException.
     */
    override fun invoke(event: Any) {

        when (event) {
            is StartViewModel.VersionUpdate -> {
                when (event) {
                    // NECESSARY offers only an OK button with code 0, and the dialog is
                    // non-cancelable, so back presses and outside taps cannot dismiss it.
                    StartViewModel.VersionUpdate.NECESSARY -> {
                        MaterialAlertDialogBuilder(
                            activity,
                            com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(activity.getString(R.string.update))
                            .setMessage(activity.getString(R.string.update_msg))
                            .setPositiveButton(
                                activity.getString(android.R.string.ok),
                                DialogOptionListener(
                                    activity,
                                    0
                                )
                            )
                            .setCancelable(false).show()
                    }
                    // RECOMMENDED puts a cancel button with code 2 beside the update button with
                    // code 1. Any other VersionUpdate value shows nothing.
                    StartViewModel.VersionUpdate.RECOMMENDED -> {
                        MaterialAlertDialogBuilder(
                            activity,
                            com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(activity.getString(R.string.update))
                            .setMessage(activity.getString(R.string.update_msg))
                            .setPositiveButton(
                                activity.getString(R.string.update),
                                DialogOptionListener(
                                    activity,
                                    1
                                )
                            )
                            .setNegativeButton(
                                activity.getString(android.R.string.cancel),
                                DialogOptionListener(
                                    activity,
                                    2
                                )
                            )
                            .setCancelable(false).show()
                    }
                    else -> Unit
                }
            }
            is DataCommonNetworkEventData -> {
                // Only these three dialog types produce a dialog. Any other network dialog type is
                // ignored.
                when (event.commonNetworkDialogType) {
                    // A connectivity problem offers two buttons: go-to-settings with code 6 and
                    // cancel with code 7.
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            activity,
                            com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(activity.getString(com.melletra.mobile.core.R.string.network_issue))
                            .setMessage(activity.getString(com.melletra.mobile.core.R.string.fix_network))
                            .setPositiveButton(
                                activity.getString(com.melletra.mobile.core.R.string.go_to_settings),
                                DialogOptionListener(
                                    activity,
                                    6
                                )
                            )
                            .setNegativeButton(
                                activity.getString(android.R.string.cancel),
                                DialogOptionListener(
                                    activity,
                                    7
                                )
                            )
                            .setCancelable(false).show()
                    }
                    // The message puts the blocking text, the error code and the formatted message
                    // on separate lines. For example, code 503 with message Timeout gives three
                    // lines ending in 503 and Timeout. The only button uses code 9.
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            activity,
                            com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(activity.getString(com.melletra.mobile.core.R.string.blocking_issue))
                            .setMessage(
                                activity.getString(com.melletra.mobile.core.R.string.blocking_issue_app_msg)
                                        + "\n" + event.errorCode + "\n" + event.formattedEMsg
                            )
                            .setPositiveButton(
                                activity.getString(android.R.string.ok),
                                DialogOptionListener(
                                    activity,
                                    9
                                )
                            )
                            .setCancelable(false).show()
                    }
                    // This shares the red-title style and the blocking-issue title with the case
                    // above, but uses the app's own error text and OK code 8. Two spaces come
                    // before the second line break.
                    CommonNetworkDialogTypes.ERROR -> {
                        MaterialAlertDialogBuilder(
                            activity,
                            com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(activity.getString(com.melletra.mobile.core.R.string.blocking_issue))
                            .setMessage(
                                activity.getString(R.string.error_msg)
                                        + "\n" + event.errorCode + "  \n" + event.formattedEMsg
                            )
                            .setPositiveButton(
                                activity.getString(android.R.string.ok),
                                DialogOptionListener(
                                    activity,
                                    8
                                )
                            )
                            .setCancelable(false).show()
                    }
                    else -> Unit
                }
            }
            is Unit -> {
                // With any caseIndex other than 1, Unit is the unsupported-device signal. The
                // dialog offers only the close-app button, with code 5.
                if (caseIndex != 1) {
                    MaterialAlertDialogBuilder(
                        activity,
                        com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_Default
                    )
                        .setTitle(activity.getString(R.string.unsupported_phone))
                        .setMessage(activity.getString(R.string.unsupported_msg))
                        .setPositiveButton(
                            activity.getString(R.string.close_app),
                            DialogOptionListener(
                                activity,
                                5
                            )
                        )
                        .setCancelable(false).show()
                } else {

                    // Crash reporting is started and collection is enabled only on this routing
                    // path, before any screen is chosen.
                    FirebaseApp.initializeApp(activity.applicationContext)
                    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

                    // If the core preferences token is empty, the user goes to the guest screen.
                    // Otherwise the stored user decides between the main screen and login.
                    val sharedPreferencesHelper = SharedPreferencesHelper(activity.applicationContext)

                    //open guest screen if token is empty
                    if (TextUtils.isEmpty(sharedPreferencesHelper.token)){
                        activity.startActivity(Intent(activity, MainGuestActivity::class.java))
                    } else {
                        try {
                            //Convert the stored user json to object.
                            val currentUser: String? = sharedPreferencesHelper.currentUser
                            // Gson returns null for a null or empty string. In that case
                            // userObj.email throws NullPointerException, which the catch below
                            // turns into a redirect to login.
                            val userObj = Gson().fromJson(currentUser, User::class.java)
                            // A parsed user without an email goes to the login screen, as the
                            // exception path below does.
                            if (userObj.email != null) {
                                // The parsed user is attached under a fixed extra key, together
                                // with a true flag keyed StartActivity.Intent.
                                activity.startActivity(
                                    Intent(activity, MainActivity::class.java)
                                        .putExtra(
                                            "com.melletra.modularization.login.extra.user",
                                            userObj
                                        )
                                        .putExtra("StartActivity.Intent", true)
                                )
                            } else {
                                activity.startActivity(utils.getLoginIntent(activity.applicationContext, false))
                                //Don't do any animation
                                activity.overridePendingTransition(0, 0)
                            }
                        } catch (ex: Exception) {
                            // Any failure in reading or parsing the stored user lands here,
                            // including malformed JSON and the null case above. All of them fall
                            // back to the login screen without animation.
                            ex.printStackTrace()
                            activity.startActivity(utils.getLoginIntent(activity.applicationContext, false))
                            //Don't do any animation
                            activity.overridePendingTransition(0, 0)
                        }
                    }
                    // StartActivity finishes after whichever screen was started, so it does not
                    // stay on the back stack.
                    activity.finish()
                }
            }
            else -> with(event as StartViewModel.TermsUrls){
                // The EULA URL is placed into an HTML string resource. show() returns the created
                // dialog, and its message view is adjusted below.
                val t =
                    MaterialAlertDialogBuilder(
                        activity,
                        com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_Default
                    )
                        .setTitle(activity.getString(R.string.show_terms_warning_dialog_title))
                        .setMessage(
                            Html.fromHtml(
                                activity.getString(
                                    R.string.show_terms_warning_dialog_context,
                                    eulaUrl
                                )
                            )
                        )
                        .setPositiveButton(
                            activity.getString(android.R.string.ok),
                            DialogOptionListener(
                                activity,
                                3
                            )
                        )
                        .setNegativeButton(
                            activity.getString(android.R.string.cancel),
                            DialogOptionListener(
                                activity,
                                4
                            )
                        )
                        .setCancelable(false)
                        .show()
                // The message TextView can be looked up because show() has already run.
                // LinkMovementMethod makes the HTML links respond to taps, and a missing view is
                // skipped.
                val messageView = t.findViewById<TextView>(android.R.id.message)
                if (messageView != null)
                    messageView.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
