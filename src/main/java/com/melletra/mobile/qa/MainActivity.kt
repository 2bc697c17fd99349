/*
 * Builds the signed-in home screen. On a fresh launch from login, it first copies the tokens, the
 * server and the user into the core preferences. It then picks the drawer menu and the navigation
 * graph by the stored phone-support flag, ties the action bar to the drawer and fills the drawer
 * header from the stored user. Later user changes arrive through _userInfo and rewrite the header.
 * logoutPopupTask sends the server sign-out with the stored token.
 */
package com.melletra.mobile.qa

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.login.utils.LoginActivities
import com.melletra.mobile.login.utils.web.CustomTabActivityHelper
import com.melletra.mobile.qa.databinding.ActivityMainBinding
import com.melletra.mobile.qa.databinding.NavHeaderMainBinding

/**
 * Home of a signed-in user: the drawer on mobile_navigation, or on mobile_navigation_unsupported
 * when the start gate found the phone unsupported. Login hands the user over to it with the
 * action com.melletra.modularization.login.handover.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var header: NavHeaderMainBinding
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Lazy because applicationContext is only available once the activity is attached, which
     * happens before onCreate.
     */
    private val prefs by lazy { SharedPreferencesHelper(applicationContext) }

    /** Switch company posts the reloaded user here; the header and the company name follow it. */
    val _userInfo = MutableLiveData<Event<User>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start; after a recreation the preferences already hold the copied
        // values.
        if (savedInstanceState == null && intent.action == HANDOVER_ACTION) keepSignedInUser()

        binding = BindingFactory(0, this).invoke() as ActivityMainBinding
        setSupportActionBar(binding.appBar.toolbar)

        val supported = prefs.isPhoneSupported
        binding.navView.inflateMenu(
            if (supported) R.menu.activity_main_drawer else R.menu.activity_main_drawer_unsupported
        )
        val navController = findNavController(R.id.nav_host_fragment)
        navController.setGraph(
            if (supported) R.navigation.mobile_navigation else R.navigation.mobile_navigation_unsupported
        )
        // On these destinations the toolbar shows the drawer toggle instead of an up arrow.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_workorders,
                R.id.nav_calibration,
                R.id.nav_auth,
                R.id.nav_troubleshoot,
                R.id.nav_switch_company,
                R.id.nav_about
            )
        ).setOpenableLayout(binding.drawerLayout).build()
        setupActionBarWithNavController(navController, appBarConfiguration)

        // Logout only asks for confirmation; any other item id is navigated to directly, so it
        // must name a destination in the current graph or navigate throws.
        binding.navView.setNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.nav_logout -> MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.confirm_logout)
                    .setPositiveButton(R.string.log_out, DialogClickListener(this, 0))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
                else -> navController.navigate(it.itemId)
            }
            binding.drawerLayout.close()
            true
        }

        // currentUser holds the JSON written by keepSignedInUser; Gson returns null for a null
        // string, and the header then falls back to empty text.
        val signedIn = Gson().fromJson(prefs.currentUser, com.melletra.mobile.common.data.User::class.java)
        // bound once: binding clears the layout tag that a second bind needs
        header = NavHeaderMainBinding.bind(binding.navView.getHeaderView(0))
        header.apply {
            // The active company name, set on handover or by a company switch, takes precedence
            // over the signed-in user's company.
            company.text = prefs.activeCompanyName ?: signedIn?.company?.name ?: ""
            email.text = signedIn?.email ?: ""
        }
        // A missing package info only leaves the version label unset; the screen still opens.
        try {
            val version = packageManager.getPackageInfo(packageName, 0).versionName
            binding.appVersion.text = getString(R.string.v_string, version, EnterpriseApiManager.MOBILE_API_VERSION)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        _userInfo.observe(this, EventObserver { user ->
            // The same two steps as KoinStarter case 0.
            prefs.activeCompanyName = user.company.name ?: ""
            updateUser(user)
        })

        // The warning shows on every creation of the activity, rotations included, for as long as
        // the flag stays false.
        if (!supported) {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.unsupported_phone)
                .setMessage(R.string.unsupported_msg)
                .setPositiveButton(R.string.see_supported_phones, DialogClickListener(this, 2))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    /**
     * The tokens that login stored, the user and the server go to the core preferences, which
     * TokenManager and the repositories read.
     */
    private fun keepSignedInUser() {
        // These are the login module's own preferences, a different class from the core prefs
        // despite the shared name.
        val loginPrefs = com.melletra.mobile.login.storage.SharedPreferencesHelper(applicationContext)
        prefs.baseUrl = loginPrefs.baseUrl
        prefs.token = loginPrefs.token
        prefs.refreshToken = loginPrefs.refreshToken
        val user = intent.getParcelableExtra<com.melletra.mobile.common.data.User>(LoginActivities.Login.EXTRA_USER)
        // Without a user extra, only the server and the tokens move over; currentUser and the
        // company name keep their earlier values.
        if (user != null) {
            prefs.currentUser = Gson().toJson(user)
            prefs.activeCompanyName = user.company?.name ?: ""
        }
    }

    fun updateUser(user: User) {
        // Uses the header bound in onCreate; a call before that throws, because header is
        // lateinit.
        header.apply {
            company.text = user.company.name ?: ""
            email.text = user.email ?: ""
        }
    }

    /**
     * The sign-out call; DialogClickListener runs it on an IO thread before it clears the tokens.
     */
    fun logoutPopupTask() {
        // Without a stored token no request is made.
        val token = prefs.token ?: return
        try {
            // execute() blocks until the server answers, so this must stay off the main thread.
            EnterpriseApiManager.getLoginApi(prefs.baseUrl)
                .sentinelLogout("qa", prefs.installUuid, token)
                .execute()
        } catch (e: Exception) {
            // Signed out locally all the same.
            e.printStackTrace()
        }
    }

    /** Opens the compatible-phones page in a browser when no browser offers Custom Tabs. */
    fun unsupportedDialogAction(): CustomTabActivityHelper.CustomTabFallback =
        object : CustomTabActivityHelper.CustomTabFallback {
            override fun openUri(context: Context, uri: Uri) {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // The nav controller goes first, so on a top-level destination Up opens the drawer; the
        // activity default runs only when the controller cannot navigate.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    companion object {
        const val HANDOVER_ACTION = "com.melletra.modularization.login.handover"

        @JvmField
        var requestCode = 1
    }
}
