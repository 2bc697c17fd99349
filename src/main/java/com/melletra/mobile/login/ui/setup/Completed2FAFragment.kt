/*
 * Shows the final screen of 2FA setup. It inflates the view binding, turns the button into a back
 * press, shows the hosting LoginActivity's action bar with the 2FA setup title and opts into
 * options menu callbacks. The binding exists only between onCreateView and onDestroyView.
 */
package com.melletra.mobile.login.ui.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melletra.mobile.login.R
import com.melletra.mobile.login.databinding.Completed2FAFragmentBinding
import com.melletra.mobile.login.di.CustomKoinComponent
import com.melletra.mobile.login.ui.LoginActivity
import com.melletra.mobile.login.ui.LoginSharedViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class Completed2FAFragment : Fragment(), CustomKoinComponent {


    private var binding: Completed2FAFragmentBinding? = null


    private val viewModel: LoginSharedViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = Completed2FAFragmentBinding.inflate(inflater, container, false)

        binding!!.button.setOnClickListener {
            requireActivity().onBackPressed()
        }

        (activity as LoginActivity).supportActionBar?.show()
        (activity as LoginActivity).supportActionBar?.title =
            getString(R.string.setting_up_2fa)

        setHasOptionsMenu(true)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        binding = null
    }
}
