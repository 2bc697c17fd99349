/*
 * Shows a summary of the current calibration session, read from the activity-scoped
 * CalibSharedViewModel, and offers a dropdown to resume or cancel and start again. The chosen
 * index lives in selectedIndex and is passed to SessionSummaryViewModel when the next button is
 * clicked. That view model emits navigation commands, which SessionCallbackRouter handles.
 * onCreateView must run before onActivityCreated because it sets the binding and the view model.
 */
package com.melletra.mobile.calibration.ui.sessions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.databinding.SessionSummaryFragmentBinding
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.CalibrationActivity
import com.melletra.mobile.common.utils.EventObserver
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class SessionSummaryFragment : Fragment() {
    /**
     * Index into the dropdown options: 0 resumes the session and 1 cancels and starts over. It
     * sets the dropdown's initial text and is read again at each next-button click.
     */
    var selectedIndex = 0

    /**
     * Cleared in onDestroyView; every binding!! call assumes it runs between onCreateView and
     * onDestroyView.
     */
    private var binding: SessionSummaryFragmentBinding? = null

    private lateinit var viewModel: SessionSummaryViewModel

    private val calibViewModel: CalibSharedViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.session_summary_fragment, container, false
        )
        binding!!.equipment.text = calibViewModel.equipment?.name
        binding!!.substrate.text = calibViewModel.substrate?.name
        binding!!.email.text = getString(R.string.by, calibViewModel.calibSession?.user?.email)
        binding!!.sessionNotes.text = calibViewModel.calibSession?.notes
        binding!!.scansMade.text = getString(R.string.scans_made, calibViewModel.calibSession?.scansCount)

        // The Z pattern letter expects a numeric offset, so a trailing "Z" in the creation date is
        // replaced with "+0000" before parsing.
        val originalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.getDefault())
        val targetFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())

        // Stays null when there is no session or creation date, or when parsing throws, so the
        // date view gets null text.
        var formattedDate: String? = null
        calibViewModel.calibSession?.creationDate?.let {
            try {
                val date: Date? = originalFormat.parse(it.replace("Z$".toRegex(), "+0000"))
                formattedDate = date?.let { date -> targetFormat.format(date) }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        binding!!.date.text=formattedDate

        // The array order must match the indices buttonClicked expects: resume is 0 and cancel is
        // 1.
        val sessionText = arrayOf<String>(getString(R.string.yes_resume), getString(R.string.cancel_and_start));
        val adapter = ArrayAdapter(requireContext(), R.layout.dropdown_menu_popup_item, sessionText)
        binding!!.filledExposedDropdown.apply {
            setAdapter(adapter)
            // Passing false sets the text without filtering the dropdown list.
            setText(sessionText[selectedIndex], false)
            setOnItemClickListener(SessionItemClickListener(this@SessionSummaryFragment))
        }
        // Koin passes the shared view model as this view model's constructor parameter.
        viewModel = getViewModel { parametersOf(calibViewModel) }
        // A host other than CalibrationActivity makes this cast throw.
        with(activity as CalibrationActivity) {
            this@with.supportActionBar?.apply {
                title =
                    this@SessionSummaryFragment.getString(R.string.ps_id, calibViewModel.psInfo?.proofsheet?.id)

            }
        }
        // Needed so onOptionsItemSelected receives the toolbar home item.
        setHasOptionsMenu(true)


        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // selectedIndex is read when the button is clicked, not when the listener is attached.
        binding!!.nextButton.setOnClickListener { viewModel.buttonClicked(selectedIndex) }
        viewModel.navigationCommands.observe(viewLifecycleOwner, EventObserver { SessionCallbackRouter(0, this)(it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the whole activity instead of returning to a previous fragment.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
