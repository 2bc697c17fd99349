/*
 * Shows a screen for guests asking them to sign in, and opens the login activity when the button
 * is tapped. The fragment keeps no state and returns the inflated root as its view.
 */
package com.melletra.mobile.qa.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.qa.R
import com.melletra.mobile.qa.databinding.GuestNeedLoginFragmentBinding

class GuestNeedLoginFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The with block just returns the inflated binding, so this is the same as calling inflate
        // directly. attachToRoot is false because the fragment manager adds the view itself.
        val binding = with(
            DataBindingUtil.inflate<GuestNeedLoginFragmentBinding>(
                inflater,
                R.layout.guest_need_login_fragment, container, false
            )
        ) {
            return@with this
        }
        // The button is found by id from the root view, not through a generated binding field.
        val loginButton = binding.root.findViewById<MaterialButton>(R.id.need_login_button)
        loginButton.setOnClickListener {
            // Login runs in LoginActivity, opened by the login intent, from any graph location this
            // fragment is placed in.
            startActivity(utils.getLoginIntent(requireContext()))
        }
        return binding.root
    }

}
