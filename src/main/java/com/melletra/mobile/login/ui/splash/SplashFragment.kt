/*
 * Shows the splash screen full screen with the action bar hidden and wires three one-shot events
 * of the splash view model to SplashEventHandler. It then starts the view model's work and
 * inflates the layout chosen by the shared login view model.
 */
package com.melletra.mobile.login.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.login.di.CustomKoinComponent
import com.melletra.mobile.login.ui.LoginSharedViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashFragment : Fragment(), CustomKoinComponent {

    /**
     * Scoped to the activity rather than this fragment, so its state outlives the splash screen.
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
        // EventObserver delivers each event once; SplashEventHandler hands the user over, opens
        // the login form or shows the dialog of the event.
        splashViewModel.navigateToNextFeature.observe(viewLifecycleOwner, EventObserver(
            SplashEventHandler(this, SplashEventHandler.NEXT_FEATURE)
        ))
        splashViewModel.navigateToLogin.observe(viewLifecycleOwner, EventObserver(
            SplashEventHandler(this, SplashEventHandler.NAV_LOGIN)
        ))
        // Every dialog here is non-cancelable; its buttons go through SplashDialogClickListener.
        splashViewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(
            SplashEventHandler(this, SplashEventHandler.DIALOG_EVENT)
        ))
        // Called only after all three observers are registered, so whatever it emits already has a
        // handler.
        splashViewModel.onResume()
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(loginSharedViewModel.splashLayout, container, false)
    }

}
