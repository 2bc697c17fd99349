package com.melletra.mobile.login.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.login.R
import com.melletra.mobile.login.di.CustomKoinComponent
import com.melletra.mobile.login.ui.LoginSharedViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.melletra.mobile.common.R as CommonR

/**
 * Entry screen that hides system UI, wires navigation and error events, then starts the view
 * model's checks.
 */
class SplashFragment : Fragment(), CustomKoinComponent {

    /**
     * Shared with the activity scope so the layout chosen there is used below.
     */
    private val loginSharedViewModel by sharedViewModel<LoginSharedViewModel>()

    private val splashViewModel by viewModel<SplashViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //hide the status bar
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        (requireActivity() as AppCompatActivity).supportActionBar?.hide()
        // EventObserver delivers each event once; the activity cast assumes hosting by
        // LoginSplashActivity and throws otherwise.
        splashViewModel.navigateToNextFeature.observe(viewLifecycleOwner, EventObserver {
            (requireActivity() as LoginSplashActivity).moveToNextFeature()
        })
        splashViewModel.navigateToLogin.observe(viewLifecycleOwner, EventObserver {
            // Goes to the login navigation graph by id.
            findNavController().navigate(R.id.login_navigation)
        })
        // Every handled dialog here is non-cancelable and its button finishes the activity, so
        // these errors end the splash flow.
        splashViewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                // Unlike the reset screen, there is no settings button; the only action exits the
                // app.
                CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        CommonR.style.Theme_ST_Dialog_Alert_Default
                    )
                        .setTitle(
                            getString(CommonR.string.network_issue)
                        )
                        .setMessage(
                            getString(CommonR.string.fix_network)
                        )
                        .setPositiveButton(
                            getString(R.string.exit_app)
                        ) { _, _ ->
                            requireActivity().finish()
                        }
                        .setCancelable(false)
                        .show()
                }
                // The generic blocking error; OK closes the activity.
                CommonNetworkDialogTypes.ERROR -> {
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        CommonR.style.Theme_ST_Dialog_Alert_redTitle
                    )
                        .setTitle(
                            getString(CommonR.string.blocking_issue)
                        )
                        .setMessage(
                            getString(CommonR.string.blocking_issue_msg)
                        )
                        .setPositiveButton(
                            getString(android.R.string.ok)
                        ) { _, _ ->
                            requireActivity().finish()
                        }
                        .setCancelable(false)
                        .show()
                }
                // LOGOUT is not listed here and falls to the else branch, which shows nothing.
                CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        CommonR.style.Theme_ST_Dialog_Alert_redTitle
                    )
                        .setTitle(
                            getString(CommonR.string.blocking_issue)
                        )
                        .setMessage(
                            getString(CommonR.string.blocking_issue_app_msg)
                        )
                        .setPositiveButton(
                            getString(android.R.string.ok)
                        ) { _, _ ->
                            requireActivity().finish()
                        }
                        .setCancelable(false)
                        .show()
                }
                else -> {
                    //ignore for now
                }
            }
        })
        // Observers are registered first so that events onResume triggers reach them.
        splashViewModel.onResume()
        // The layout resource comes from the shared view model rather than being fixed in this
        // fragment.
        return inflater.inflate(loginSharedViewModel.splashLayout, container, false)
    }

}
