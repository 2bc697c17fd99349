/*
 * Shows the auth modes in a list and opens AuthActivity for the one the user picks. A row click
 * goes to the view model, which emits a one-shot event holding the mode and the prefixes it
 * loaded, and the fragment turns that event into the activity's extras. The progress overlay
 * follows the view model's loading flag. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.melletra.mobile.qa_authentication

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.qa_authentication.databinding.FragmentIntroBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The authentication entry (drawer item nav_auth): pick a mode, then AuthActivity scans with it.
 */
class IntroFragment : Fragment(), AuthAdapter.OnItemClickListener {

    private val viewModel by viewModel<IntroViewModel>()

    private var binding: FragmentIntroBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentIntroBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_intro, container, false)
        this.binding = binding
        binding.modeList.layoutManager = LinearLayoutManager(requireContext())
        // The fragment itself receives the row clicks, through onItemClick below.
        binding.modeList.adapter = AuthAdapter(viewModel.modes, this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to the view lifecycle, so they stop once the view is destroyed
        // and the binding is null.
        viewModel.showProgress.observe(viewLifecycleOwner) { show ->
            binding?.progress?.loadingLayout?.visibility = if (show) View.VISIBLE else View.GONE
        }
        viewModel.startAuth.observe(viewLifecycleOwner, EventObserver { (mode, prefixes) ->
            val intent = Intent(requireContext(), AuthActivity::class.java)
            // The mode is sent as its enum name. The prefixes may be null when they could not be
            // loaded.
            intent.putExtra(Constants.AUTH_MODE_BUNDLE_KEY, mode.name)
            intent.putExtra(Constants.AUTH_PREFIXES_BUNDLE_KEY, prefixes)
            startActivity(intent)
        })
    }

    override fun onItemClick(mode: AuthMode) = viewModel.onModeSelected(mode)

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so that the fragment keeps no destroyed views between
        // onDestroyView and the next onCreateView.
        binding = null
    }
}
