/*
 * Lets the user pick which company to switch to. The view model loads the memberships, and its
 * event streams are observed here. Radio changes go to CompanyRadioListener, and a flow of special
 * dialog events shows a dialog that cannot be cancelled. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.melletra.mobile.qa.ui.switch_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.qa.R
import com.melletra.mobile.qa.databinding.SwitchCompanyFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class SwitchCompanyFragment : Fragment() {

    /**
     * The view model is supplied by Koin and is scoped to this fragment.
     */
    val viewModel: SwitchCompanyViewModel by viewModel()
    /**
     * This is null whenever there is no view, so it must not be used outside the view lifecycle.
     */
    var binding: SwitchCompanyFragmentBinding? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The load starts before the observers are attached. LiveData passes its latest value to
        // an observer when it becomes active, so a result that arrives early is still shown.
        viewModel.getCompanies()
        // Each stream gets its own SwitchCompanyStateObserver, built with this fragment and a code
        // from 0 to 4 that tells them apart. Observing with viewLifecycleOwner ties the observers
        // to the view, which already exists here.
        viewModel.memberships.observe(
            viewLifecycleOwner,
            EventObserver(SwitchCompanyStateObserver(this, 0))
        )

        viewModel.switched.observe(
            viewLifecycleOwner,
            EventObserver(SwitchCompanyStateObserver(this, 1))
        )

        viewModel.qaUserInfo.observe(
            viewLifecycleOwner,
            EventObserver(SwitchCompanyStateObserver(this, 2))
        )

        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(SwitchCompanyStateObserver(this, 3)))

        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(SwitchCompanyStateObserver(this, 4)))

        // The dialog cannot be cancelled, so it is closed only through its OK button, whose
        // listener gets code 3.
        collectLifecycleFlow(viewModel.specialDialog) {
            MaterialAlertDialogBuilder(
                requireContext(),
                com.melletra.mobile.production.R.style.Theme_ST_Dialog_Alert_redTitle
            )
                .setTitle(getString(com.melletra.mobile.production.R.string.error))
                .setMessage(getString(R.string.sso_auth_required))
                .setPositiveButton(
                    getString(android.R.string.ok),
                    SwitchDialogClickListener(this, 3)
                )
                .setCancelable(false)
                .show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SwitchCompanyFragmentBinding.inflate(inflater, container, false)

        // Every change of radio selection is sent to CompanyRadioListener.
        binding!!.switchRadioGroup.setOnCheckedChangeListener(CompanyRadioListener(this))

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared here so the fragment does not keep the destroyed view alive.
        binding = null
    }
}
