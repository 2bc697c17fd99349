/*
 * Handles the SSO deep link that opens this screen: reads the link, rejects it with a blocking
 * dialog when it is empty, points at the 2FA callback path or carries no access token, and
 * otherwise passes the tokens to TokenHandoffViewModel. The view model's flows are observed while
 * the activity is started: loading state toggles a progress view, a user event opens the
 * post-login screen in a fresh task, and dialog events show one non-cancelable alert at a time.
 * Collectors are set up before the link is handled, and currentDialog is shared by both dialog
 * paths so that only one alert shows.
 */
package com.melletra.mobile.login.ui.sso

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.login.R
import com.melletra.mobile.login.databinding.ActivitySsoCallbackBinding
import com.melletra.mobile.login.di.CustomKoinComponent
import com.melletra.mobile.login.ui.TokenHandoffViewModel
import com.melletra.mobile.login.utils.LoginActions
import java.net.URLDecoder
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.melletra.mobile.common.R as CommonR

/**
 * Landing activity for the SSO deep link.
 *
 * Behaviour:
 * 1. No link data → show a "blocking issue" dialog.
 * 2. Path starting with `/2fa/callback/` → show the "blocking issue" dialog as well.
 * 3. Read access_token (or token) and refresh_token from the query; no access token → "blocking issue" dialog.
 * 4. Hand the tokens to TokenHandoffViewModel, which loads the user.
 * 5. Navigate via LoginActions.openFeatureAfterLoginIntent(...).
 */
class SsoCallbackActivity : AppCompatActivity(), CustomKoinComponent {

    companion object {
        /**
         * Prefix checked against the link's decoded path; any link under it is refused instead of
         * being read for tokens.
         */
        const val callbackPath = "/2fa/callback/"
    }

    /**
     * Assigned in onCreate before subscribeUi, because the state collector writes to
     * binding.loading.
     */
    private lateinit var binding: ActivitySsoCallbackBinding
    /**
     * Resolved lazily through Koin the first time it is read, which happens in subscribeUi.
     */
    private val tokenViewModel by viewModel<TokenHandoffViewModel>()

    /**
     * Set by the first user event; any later user emission, including one seen after the
     * collectors restart on a return to STARTED, is ignored so navigation happens at most once per
     * activity instance.
     */
    private var launched = false

    /** Keep a reference so we don't stack up dialogs. */
    private var currentDialog: AlertDialog? = null

    /**
     * Inflation and toolbar setup come first, then the collectors, then the link, so the view
     * model's loading state and results have observers when setTokenAndGetUser starts its work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySsoCallbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = findViewById<Toolbar>(R.id.topAppBar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        subscribeUi()

        handleDeepLink()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        binding = ActivitySsoCallbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = findViewById<Toolbar>(R.id.topAppBar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        subscribeUi()

        handleDeepLink()
    }

    /**
     * Each child launch collects its own flow; since collect does not return, the three run side
     * by side, and repeatOnLifecycle cancels them all on stop and starts them again on the next
     * start.
     */
    private fun subscribeUi() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    tokenViewModel.state.collect {
                        binding.loading.visibility = if (it.isLoading) View.VISIBLE else View.GONE
                    }
                }
                launch {
                    // Each user emitted by the view model is turned into the post-login intent for
                    // that user.
                    tokenViewModel.uniqueEvent.collect { user ->
                        if (launched) return@collect
                        launched = true
                        val intent = LoginActions.openFeatureAfterLoginIntent(this@SsoCallbackActivity, user)
                        // NEW_TASK with CLEAR_TASK plus finishAffinity removes this activity and
                        // anything below it, so Back cannot return to the callback screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finishAffinity()
                    }
                }
                launch {
                    tokenViewModel.showCommonDialog.collect { dialogType ->
                        if (currentDialog?.isShowing == true) return@collect
                        // Each branch passes its own code (1 to 4) to
                        // SsoCallbackDialogClickListener, so one listener class can tell which
                        // alert was answered; the locally raised blocking dialog uses 0.
                        when (dialogType) {
                            CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                                currentDialog = MaterialAlertDialogBuilder(
                                    this@SsoCallbackActivity,
                                    CommonR.style.Theme_ST_Dialog_Alert_Default
                                ).setTitle(getString(CommonR.string.network_issue))
                                    .setMessage(getString(CommonR.string.fix_network))
                                    .setPositiveButton(
                                        getString(CommonR.string.go_to_settings),
                                        SsoCallbackDialogClickListener(this@SsoCallbackActivity, 1)
                                    )
                                    .setCancelable(false)
                                    .show()
                            }

                            CommonNetworkDialogTypes.LOGOUT -> {
                                currentDialog = MaterialAlertDialogBuilder(
                                    this@SsoCallbackActivity,
                                    CommonR.style.Theme_ST_Dialog_Alert_Default
                                ).setMessage(getString(CommonR.string.error_msg_login_expired))
                                    .setPositiveButton(
                                        getString(android.R.string.ok),
                                        SsoCallbackDialogClickListener(this@SsoCallbackActivity, 2)
                                    )
                                    .setCancelable(false)
                                    .show()
                            }

                            // Same title and style as ST_API_BLOCKING_ISSUE; only the message
                            // string differs.
                            CommonNetworkDialogTypes.ERROR -> {
                                currentDialog = MaterialAlertDialogBuilder(
                                    this@SsoCallbackActivity,
                                    CommonR.style.Theme_ST_Dialog_Alert_redTitle
                                ).setTitle(getString(CommonR.string.blocking_issue))
                                    .setMessage(getString(CommonR.string.blocking_issue_msg))
                                    .setPositiveButton(
                                        getString(android.R.string.ok),
                                        SsoCallbackDialogClickListener(this@SsoCallbackActivity, 3)
                                    )
                                    .setCancelable(false)
                                    .show()
                            }

                            CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                                currentDialog = MaterialAlertDialogBuilder(
                                    this@SsoCallbackActivity,
                                    CommonR.style.Theme_ST_Dialog_Alert_redTitle
                                ).setTitle(getString(CommonR.string.blocking_issue))
                                    .setMessage(getString(CommonR.string.blocking_issue_app_msg))
                                    .setPositiveButton(
                                        getString(android.R.string.ok),
                                        SsoCallbackDialogClickListener(this@SsoCallbackActivity, 4)
                                    )
                                    .setCancelable(false)
                                    .show()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun handleDeepLink() {
        // Example: melletra link with query "token=abc&refresh_token=xyz" yields access token
        // "abc" and refresh token "xyz"; a path such as "/2fa/callback/1" stops at step 2.
        val data: Uri? = intent?.data

        // 1) No data at all → generic blocking issue
        if (data == null) {
            showBlockingIssueDialog()
            return
        }

        // 2) 2FA callback path → blocking issue as well
        val path = data.path
        if (path != null && path.startsWith(callbackPath)) {
            showBlockingIssueDialog()
            return
        }

        // 3) Otherwise: extract tokens
        val params = data.getQueryParameters()
        // If both keys are present, access_token wins; the refresh token may be null and is still
        // passed on.
        val accessToken = params["access_token"] ?: params["token"]
        val refreshToken = params["refresh_token"]

        // Blank values are already dropped by getQueryParameters, but this also covers a link with
        // neither key.
        if (accessToken.isNullOrBlank()) {
            showBlockingIssueDialog()
            return
        }

        tokenViewModel.setTokenAndGetUser(
            accessToken,
            refreshToken
        )
    }

    /**
     * Shares the currentDialog guard with the view model dialogs, so a dialog already on screen
     * suppresses this one.
     */
    private fun showBlockingIssueDialog() {
        if (currentDialog?.isShowing == true) return
        currentDialog = MaterialAlertDialogBuilder(
            this,
            CommonR.style.Theme_ST_Dialog_Alert_redTitle
        )
            .setTitle(getString(CommonR.string.blocking_issue))
            .setMessage(getString(CommonR.string.blocking_issue_app_msg))
            .setPositiveButton(
                getString(android.R.string.ok),
                SsoCallbackDialogClickListener(this, 0)
            )
            .setCancelable(false)
            .show()
    }

    /**
     * Dismissing here keeps an open alert from outliving its window when the activity is
     * destroyed.
     */
    override fun onDestroy() {
        currentDialog?.dismiss()
        currentDialog = null
        super.onDestroy()
    }

    /**
     * Splits the still-encoded query on "&" and each part on its first "=", so encoded "&" or "="
     * inside a value survive until decoding. Pairs with a blank key or value are skipped, and
     * associate keeps the last value for a repeated key. Example: "a=1&b=&c=x%3Dy&a=2" gives
     * {a="2", c="x=y"}.
     */
    fun Uri.getQueryParameters(): Map<String, String> {
        // Opaque URIs such as "mailto:x" have no query component to read.
        if (isOpaque) return emptyMap()
        val q = encodedQuery ?: return emptyMap()
        return q.split("&")
            .map { it.split("=", limit = 2) }
            .filter { it.size == 2 && it.none { part -> part.isBlank() } }
            .associate {
                // URLDecoder turns "+" into a space and throws IllegalArgumentException on a
                // malformed percent escape, which is not caught here.
                URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it[1], "UTF-8")
            }
    }
}
