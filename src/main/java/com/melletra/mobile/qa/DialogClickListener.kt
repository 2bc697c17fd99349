/*
 * Handles a button press on a MainActivity dialog. The caseIndex fixed at construction chooses one
 * of three behaviors: a background logout that clears both stored tokens and restarts at the login
 * screen, an immediate token clear followed by closing the app, or opening a page in a Custom Tab
 * tinted with the theme's primary color. The which argument is never read, so the listener acts
 * the same for any button it is attached to.
 */
package com.melletra.mobile.qa

import android.content.DialogInterface
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.login.utils.web.CustomTabActivityHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DialogClickListener(
    private val activity: MainActivity,
    private val caseIndex: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (caseIndex) {
            0 -> {
                // The work runs on a new IO scope that is not tied to the activity's lifecycle.
                // logoutPopupTask and both token removals finish before the switch to Main, and
                // only then is the login screen started.
                CoroutineScope(Dispatchers.IO + Job()).launch {
                    activity.logoutPopupTask()
                    SharedPreferencesHelper(activity.applicationContext).removeToken(
                        activity.applicationContext
                    )
                    com.melletra.mobile.login.storage.SharedPreferencesHelper(
                        activity.applicationContext
                    ).removeToken()
                    withContext(Dispatchers.Main) {
                        activity.startActivity(utils.getLoginIntent(activity.applicationContext))
                        activity.finishAffinity()
                    }
                }
            }
            // Unlike case 0, this path does not redirect to login. It clears the login module's
            // token, blanks the core token, and then closes every activity in the task's affinity.
            1 -> {
                com.melletra.mobile.login.storage.SharedPreferencesHelper(
                    activity.applicationContext
                ).removeToken()
                SharedPreferencesHelper(
                    activity.applicationContext
                ).token = ""
                activity.finishAffinity()
            }
            else -> {
                val customTabIntent = CustomTabsIntent.Builder()

                //get color of primary
                val typedValue = TypedValue()
                val theme: Resources.Theme = activity.theme
                // Passing resolveRefs as true follows attribute references, so typedValue.data
                // ends up holding the final color int used for the toolbar.
                theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue, true)

                val params: CustomTabColorSchemeParams = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(typedValue.data)
                    .build()

                customTabIntent.setDefaultColorSchemeParams(params)

                val uri: Uri = Uri.parse("https://sites.vendor.example/vendor/compatible-devices-app/qa.html")

                CustomTabActivityHelper.openCustomTab(
                    activity,
                    customTabIntent.build(),
                    uri,
                    activity.unsupportedDialogAction()
                )
                // Once the tab launch has been handed off, the dialog is dismissed explicitly.
                dialogInterface.dismiss()
            }
        }
    }
}
