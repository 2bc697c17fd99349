package com.melletra.mobile.login.ui.setup

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.calibration.ui.sessions.SessionDialogClickListener
import com.melletra.mobile.common.R
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.login.databinding.Setup2FAWebFragmentBinding
import com.melletra.mobile.login.di.CustomKoinComponent
import com.melletra.mobile.login.ui.LoginActivity
import com.melletra.mobile.login.ui.TokenHandoffViewModel
import com.melletra.mobile.login.utils.LoginActions
import java.net.URLEncoder
import java.util.UUID
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class Setup2FAWebFragment : Fragment(), CustomKoinComponent {
    private val viewModel: TokenHandoffViewModel by viewModel()
    /**
     * Assigned only when the view model holds a non-blank auth code. PortalClient, which reads
     * `callback`, is installed only on that same path.
     */
    private lateinit var appState: String
    private lateinit var callback: Uri
    /**
     * A fragment field rather than view state, so it still blocks a second launch when the view is
     * recreated within this fragment instance.
     */
    private var loginCompleted = false
    /**
     * Stays non-null while a dialog is tracked. onDestroyView clears it, so a recreated view can
     * show a fresh dialog.
     */
    private var activeDialog: AlertDialog? = null

    /**
     * Non-null only between onCreateView and onDestroyView. showDialog returns early when it is
     * null.
     */
    private var binding: Setup2FAWebFragmentBinding? = null

    /**
     * `portal` is the origin that every main-frame http(s) navigation is compared against.
     */
    inner class PortalClient(private val portal: Uri) : WebViewClient() {

        fun effectivePort(uri: Uri): Int {
            if (uri.port != -1) return uri.port
            return when (uri.scheme) {
                "https" -> 443
                "http" -> 80
                else -> -1
            }
        }

        /**
         * Blocks main-frame http(s) loads that leave the Portal origin.
         */
        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            // Requests from subframes and non-http schemes pass through to the normal load. Only
            // top-level http(s) pages from another origin get an empty 403 response.
            val isWeb = request.url.scheme == "http" || request.url.scheme == "https"
            if (request.isForMainFrame && isWeb && !isSameOrigin(request.url)) {
                return WebResourceResponse(
                    "text/plain",
                    "utf-8",
                    403,
                    "Blocked",
                    emptyMap(),
                    "".byteInputStream()
                )
            }
            return null
        }

        private fun isSameOrigin(uri: Uri?): Boolean =
            uri != null &&
                    uri.scheme == portal.scheme &&
                    uri.host == portal.host &&
                    effectivePort(uri) == effectivePort(portal)

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // Report main-frame load failures.
            if (request.isForMainFrame) {
                // No dialog once the hand-off has started.
                if (!viewModel.handoffStarted) {
                    // Gives a NETWORK_ISSUE dialog. Failures after the hand-off begins stay
                    // silent, because the screen is then waiting on the view model rather than the
                    // page.
                    showDialog(CommonNetworkDialogTypes.NETWORK_ISSUE)
                }
            }
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            if (request.isForMainFrame) {
                if (!viewModel.handoffStarted) {
                    // Any HTTP error status on the top-level page gets the ERROR dialog, which
                    // showDialog renders with the blocking-issue text.
                    showDialog(CommonNetworkDialogTypes.ERROR)
                }
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Returning true cancels the navigation, so a request without a URL is never loaded.
            val url = request.url ?: return true

            // The hand-off callback: auth scheme with the callback's host and path.
            if (request.isForMainFrame && url.scheme == "auth" && url.host == callback.host &&
                (url.path ?: "").trimEnd(*charArrayOf()) == (callback.path ?: "").trimEnd(*charArrayOf())
            ) {
                // The redirect counts as success only with a non-blank access_token. A missing or
                // blank token leaves authCode untouched and shows ERROR instead.
                val accessToken = url.getQueryParameter("access_token")
                if (accessToken.isNullOrBlank()) {
                    val errorType = CommonNetworkDialogTypes.ERROR
                    if (!viewModel.handoffStarted) {
                        showDialog(errorType)
                    }
                } else {
                    // Can be null when the redirect carries no refresh_token. It is passed on
                    // unchanged.
                    val refreshToken = url.getQueryParameter("refresh_token")
                    viewModel.setTokenAndGetUser(accessToken, refreshToken)
                    // The auth code is single use.
                    viewModel.authCode = null
                }
                return true
            }
            if (url.scheme == "auth") {
                val errorType = CommonNetworkDialogTypes.ERROR
                if (!viewModel.handoffStarted) {
                    showDialog(errorType)
                }
                return true
            }
            // Subframe navigations are allowed. For the main frame, the return below is false
            // (load) only for the portal origin and true (cancel) for anything else.
            if (!request.isForMainFrame) return false

            // Main-frame navigations may only stay on the Portal origin.
            return !isSameOrigin(url)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before the collectors run, because they dereference it with `!!`.
        binding = Setup2FAWebFragmentBinding.inflate(inflater, container, false)

        (activity as LoginActivity).supportActionBar?.show()
        (activity as LoginActivity).supportActionBar?.title =
            getString(com.melletra.mobile.login.R.string.setting_up_2fa)
        setHasOptionsMenu(true)
        // repeatOnLifecycle restarts these collectors each time the view reaches STARTED and
        // cancels them below it, so a flow may be collected again after a stop and start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { setup2FAState ->
                        binding!!.progressbar.loadingLayout.visibility =
                            if (setup2FAState.isLoading) View.VISIBLE else View.GONE
                    }
                }
                launch {
                    viewModel.uniqueEvent.collect {
                        // Open the post-login screen only once.
                        if (loginCompleted) {
                            return@collect
                        }
                        // Set before startActivity so that a second emission arriving later is
                        // ignored by the check above.
                        loginCompleted = true
                        startActivity(
                            LoginActions.openFeatureAfterLoginIntent(requireContext(), it)
                        )
                        activity?.finish()
                    }
                }
                launch {
                    viewModel.showCommonDialog.collect {
                        showDialog(it)
                    }
                }
            }
        }

        // Both values are read once per view creation. A recreated view rebuilds `appState` from
        // the same code.
        val code = viewModel.authCode
        val portal = viewModel.portalBaseUrl

        if (!code.isNullOrBlank()) {
            // The callback URI is derived from the auth code.
            val packageName = requireContext().packageName
            appState = "auth://$packageName/2fa/callback/${
                UUID.nameUUIDFromBytes(code.toByteArray(Charsets.UTF_8)).toString()
            }"

            callback = Uri.parse(appState)
        }

        // When the hand-off has already started, nothing is loaded or shown here, and the
        // collectors above report its outcome. Otherwise a stored session takes precedence over
        // the code. A code with no portal URL shows a blocking dialog, and having neither shows
        // LOGOUT.
        if (!viewModel.handoffStarted) {
            when {
                viewModel.hasStoredSession -> viewModel.resumeHandoff()
                !code.isNullOrBlank() -> if (portal == null) {
                    showDialog(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
                } else {
                    // Clear any stale web storage first.
                    val webView = binding!!.webView
                    // Runs before the page loads so the portal starts without storage left from
                    // earlier pages.
                    WebStorage.getInstance().deleteAllData()
                    webView.settings.javaScriptEnabled = true
                    webView.settings.domStorageEnabled = true
                    webView.webViewClient = PortalClient(Uri.parse(portal))
                    val urlParams = buildString {
                        append("auth_code=")
                        append(URLEncoder.encode(code, "UTF-8"))
                        append("&app_state=")
                        append(URLEncoder.encode(appState, "UTF-8"))
                    }
                    webView.loadUrl("$portal/#/2fa-onboarding/?$urlParams")
                }

                else -> showDialog(CommonNetworkDialogTypes.LOGOUT)
            }
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        // Stop all WebView activity before dropping the binding.
        binding?.webView?.let { webView ->
            // Replacing the client stops callbacks into this fragment during teardown.
            webView.webViewClient = WebViewClient()
            // Replacing the client first means stopLoading and destroy cannot call back into
            // PortalClient, which reads `viewModel` and `callback`.
            webView.stopLoading()
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
        // Leave no web storage behind.
        WebStorage.getInstance().deleteAllData()
        // Dismissed before the binding is dropped, so no dialog outlives the view it belongs to.
        activeDialog?.dismiss()
        activeDialog = null
        binding = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow returns to the previous destination in the navigation
                // graph.
                findNavController().navigateUp()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * CALLBACK_PATH equals the `/2fa/callback/` segment that onCreateView places before the UUID.
     */
    companion object {
        // Path of the app-side hand-off callback URI.
        const val CALLBACK_PATH = "/2fa/callback/"
    }

    private fun showDialog(type: CommonNetworkDialogTypes) {
        // Error callbacks can still arrive after teardown, and this guard drops them.
        if (binding == null) return // View has been destroyed

        // Avoid showing multiple stacked dialogs
        if (activeDialog?.isShowing == true) return

        // Every dialog is non-cancelable, so OK is the only way out, handled by
        // SessionDialogClickListener.
        val builder = MaterialAlertDialogBuilder(
            requireContext(), R.style.Theme_ST_Dialog_Alert_Default
        ).apply {
            setCancelable(false)
            setPositiveButton(
                getString(android.R.string.ok),
                SessionDialogClickListener(this@Setup2FAWebFragment, 2)
            )
        }
        // Only NETWORK_ISSUE and LOGOUT have their own text. ERROR, ST_API_BLOCKING_ISSUE and
        // every other type share the blocking-issue title and message.
        when (type) {
            CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                builder.setTitle(getString(R.string.network_issue))
                    .setMessage(getString(R.string.fix_network))
            }

            CommonNetworkDialogTypes.LOGOUT -> {
                builder.setMessage(getString(R.string.error_msg_login_expired))
            }

            else -> {
                builder.setTitle(getString(R.string.blocking_issue))
                    .setMessage(getString(R.string.blocking_issue_app_msg))
            }
        }
        activeDialog = builder.show()
    }
}
