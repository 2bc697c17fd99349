/*
 * Shows the sessions of the shared view model's current work order in a list and routes the user's
 * actions to the view model and the navigation graph. onCreateView inflates the bindings and sets
 * the title from the work order. onViewCreated then wires back-press, adapter callbacks and every
 * view-model stream to numbered SessionListObserver instances. onResume reloads the list, and
 * onDestroyView drops the bindings and any open dialog. The work order must already be set in
 * QaSharedViewModel before the view is created, because the title and the load both read its id.
 */
package com.melletra.mobile.production.ui.flexible.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.login.ui.login.DialogClickListener
import com.melletra.mobile.production.databinding.DialogCreateSessionBinding
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.melletra.mobile.calibration.ui.sessions.DispatchingSupplier
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentSessionListBinding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayout2Binding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.flexible.ui.adapter.SessionAdapter
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionListViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SessionListFragment : Fragment() {

    val TAG = "SessionListFragment"

    /**
     * Non-null only between onCreateView and onDestroyView, so any !! on these outside that window
     * throws.
     */
    var sessionListBinding: FragmentSessionListBinding ?= null
    var dialogBinding : TextAndImageDialogLayout2Binding ?= null


    /**
     * Scoped to the host activity through Koin, so workOrder here is the same object other screens
     * of that activity see.
     */
    val qaSharedViewModel: QaSharedViewModel by sharedViewModel()
    // The view model's construction parameters come from the supplier
    val sessionListViewModel: SessionListViewModel by viewModel(parameters = DispatchingSupplier(6, this))

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var sessionAdapter: SessionAdapter
    /**
     * Only the most recent dialog is kept; a second create dialog replaces this reference, and
     * onDestroyView dismisses only the one held here.
     */
    var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, neither onCreateOptionsMenu nor onOptionsItemSelected is called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.session_list_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        sessionListBinding = FragmentSessionListBinding.inflate(inflater, container, false)
        dialogBinding = TextAndImageDialogLayout2Binding.inflate(inflater, container, false)
        (activity as QaNavActivity).supportActionBar?.title =
            getString(R.string.wo_id, qaSharedViewModel.workOrder.workOrderId.toString())
        // Non-null here because the binding was assigned just above.
        return sessionListBinding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing before dropping the reference keeps the dialog from outliving the view it was
        // shown over.
        dialog?.dismiss()
        dialog = null
        dialogBinding = null
        sessionListBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
      // The home (Up) item finishes the whole activity instead of popping the back stack;
      // unmatched ids fall through to super.
      when (item.itemId){
          android.R.id.home->{activity?.finish()
              return true}
          R.id.workorderDetails -> {
              findNavController().navigate(R.id.action_sessionList_to_workorderDetails)
              return true}
          R.id.wo_verify->{
              findNavController().navigate(R.id.action_sessionList_to_workOrderVerify)
              return true
          }
          else-> return super.onOptionsItemSelected(item)
      }
    }

    override fun onResume() {
        super.onResume()
        // Running in onResume reloads the list on every return to the foreground, for example
        // after coming back from work order details.
        sessionListViewModel.loadSessions(SharedPreferencesHelper(requireContext()).installUuid,
            qaSharedViewModel.workOrder.workOrderId)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the callback is removed with the view and back presses
        // are handled by observer 0 only while the list is shown.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            onBackPressed = SessionListObserver(this@SessionListFragment, 0))


        // The adapter gets three separate callbacks (codes 7, 8, 9). It receives the nullable
        // context, which is set while attached.
        sessionAdapter = SessionAdapter(context,
            SessionListObserver(this@SessionListFragment, 7),
            SessionListObserver(this@SessionListFragment, 8),
            SessionListObserver(this@SessionListFragment, 9))

        with (sessionListBinding?.rvSessions!!){
            layoutManager = LinearLayoutManager(requireContext())
            adapter = sessionAdapter
        }

        // sessionItems and isCanCreateSession use a plain Observer, while the remaining streams
        // are wrapped in EventObserver. All are tied to the view lifecycle, so none fire after
        // onDestroyView.
        sessionListViewModel.sessionItems.observe(viewLifecycleOwner, Observer(SessionListObserver(this@SessionListFragment, 10)))
        sessionListViewModel.navigationEvent.observe(viewLifecycleOwner, EventObserver(SessionListObserver(this@SessionListFragment, 1)))
        sessionListViewModel.isCanCreateSession.observe(viewLifecycleOwner, Observer(SessionListObserver(this@SessionListFragment, 2)))
        sessionListViewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(SessionListObserver(this@SessionListFragment, 3)))
        sessionListViewModel.showDialog.observe(viewLifecycleOwner, EventObserver(SessionListObserver(this@SessionListFragment, 4)))
        sessionListViewModel.showCannotCreateSessionDialog.observe(viewLifecycleOwner, EventObserver(SessionListObserver(this@SessionListFragment, 5)))

        sessionListViewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(SessionListObserver(this@SessionListFragment, 6)))
        // Both arguments are the same stored install UUID, read through a fresh helper each time.
        sessionListViewModel.reregisterDevice(SharedPreferencesHelper(requireContext()).installUuid,
            SharedPreferencesHelper(requireContext()).installUuid)

    }

    /**
     * Asks for the new session's reference; confirming starts the session, which then opens the
     * QA stepper.
     */
    fun handleCreateNewAndNavigate() {
        // The binding is handed to the confirm listener below, which lets it read what was entered
        // in the dialog.
        val createBinding = DialogCreateSessionBinding.inflate(layoutInflater)
        // The cancel button has no listener, so it only closes the dialog. Storing the dialog lets
        // onDestroyView dismiss it if the view goes away while it is open.
        dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Theme_ST_Dialog_Alert_Default)
            .setTitle(getString(R.string.create_new_session))
            .setView(createBinding.root)
            .setPositiveButton(getString(R.string.confirm), DialogClickListener(3, this, createBinding))
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

}
