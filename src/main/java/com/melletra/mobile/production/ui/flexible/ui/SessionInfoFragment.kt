/*
 * Shows the details of one flexible QA session: when it was created, who created it and on which
 * device, and print-run figures. The session arrives two ways: as a serializable "sessionItem"
 * argument read in onViewCreated, and through the shared view model's current-session LiveData.
 * Both feed bindSession, so whichever arrives later overwrites the views. The argument is also
 * handed to the session view model, whose details, progress and dialog streams are observed for
 * the life of the view.
 */
package com.melletra.mobile.production.ui.flexible.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.util.DateUtils
import com.melletra.mobile.production.databinding.FragmentSessionInfoBinding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionInfoViewModel
import com.melletra.mobile.production.ui.workorder.WorkOrderListViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.NumberFormat
import java.util.Locale

class SessionInfoFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; bindSession dereferences it with !!,
     * so it must only run inside that window.
     */
    var binding: FragmentSessionInfoBinding? = null
    private val sharedViewModel by sharedViewModel<QaSharedViewModel>()

    /**
     * The activity-scoped shared view model is passed as a constructor parameter, so both view
     * models work from the same shared state.
     */
    private val sessionViewModel by viewModel<SessionInfoViewModel> { parametersOf(sharedViewModel) }
    private var sessionItem: FlexibleQaSession? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onOptionsItemSelected would not receive the toolbar Up button.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSessionInfoBinding.inflate(inflater, container, false)

        (activity as QaNavActivity).supportActionBar?.apply {
            // Set once from the session current at view creation; later emissions rebind the views
            // but leave the title unchanged.
            title = sharedViewModel.currentFlexibleQASession.value?.reference
        }

        sharedViewModel.currentFlexibleQASession.observe(viewLifecycleOwner) { session ->
            session?.let { bindSession(it) }
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow goes back one destination in the navigation graph and consumes the
            // event.
            android.R.id.home -> {
                findNavController().navigateUp()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    fun bindSession(session: FlexibleQaSession) {
        // Atualiza as views com os dados da sessão
        binding!!.apply {
            tvSessionId.text = session.id.toString()
            tvCreatedAt.text = DateUtils.getTime(session.createdAt)

            // A missing creator leaves the name empty, so the text becomes " - " followed by the
            // device name on a second line.
            val fName = session.createdBy?.firstName ?: ""
            tvCreatedBy.text = "$fName - \n${session.device?.name}"


            // Without a print run, the submit time and total impressions keep whatever text they
            // had before.
            session.printRun?.let { run ->
                tvSubmitAt.text = DateUtils.getTime(run.createdAt)
                // Uses the device locale's grouping, e.g. 12500 becomes "12,500" in an English
                // locale.
                tvTotalImpressions.text =
                    NumberFormat.getNumberInstance(Locale.getDefault()).format(run.printedQuantity)
            }

        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is absent, sessionItem is null, nothing is bound here, and null is still
        // passed to loadSessionDetails.
        sessionItem = arguments?.let {
            BundleCompat.getSerializable(it, "sessionItem", FlexibleQaSession::class.java)
        }
        sessionViewModel.loadSessionDetails(sessionItem)
        sessionItem?.let {
            bindSession(it)
        }

        // Tied to viewLifecycleOwner, so all three observers stop at onDestroyView; the last two
        // wrap the handler in EventObserver, while details call it for every value.
        sessionViewModel.currentSessionDetails.observe(viewLifecycleOwner) { SessionInfoObserver(this, 0)(it) }
        sessionViewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(SessionInfoObserver(this, 1)))
        sessionViewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(SessionInfoObserver(this, 2)))

    }
}
