/*
 * Shows one QA session's details: a header taken from the shared view model's current session,
 * four phase status rows and a close-session button. On view creation it asks
 * SessionDetailsViewModel to load the session and its flexible phases for the shared current
 * session id. It then draws a waiting state and hands later updates to SessionDetailsObserver
 * instances and a SessionDetailsClickListener. The view binding and the lazily built dialog
 * binding are nullable and are cleared in onDestroyView, so code that touches them must run
 * between onCreateView and onDestroyView.
 */
package com.melletra.mobile.production.ui.flexible.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseState
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.calibration.ui.sessions.DispatchingSupplier
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.util.DateUtils
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentSessionDetailsBinding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayout2Binding
import com.melletra.mobile.production.databinding.ViewQaStatusItemBinding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionDetailsViewModel
import com.melletra.mobile.production.util.NextPhaseInfo
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SessionDetailsFragment : Fragment() {

    /**
     * Public and nullable. It is set in onCreateView and nulled in onDestroyView, so every
     * binding!! below throws if it runs outside that window.
     */
    var binding: FragmentSessionDetailsBinding? = null
    /**
     * Public so other code can assign it. This class only dismisses and clears it when the view
     * goes away, so a dialog left open does not outlive its view.
     */
    var progressDialog: AlertDialog? = null
    private var dialogBinding: TextAndImageDialogLayout2Binding? = null

    /**
     * Koin builds this view model with the parameters from DispatchingSupplier(4, this) and scopes
     * it to this fragment. qaSharedViewModel is obtained through sharedViewModel, so it is shared
     * with the host activity.
     */
    val sessionDetailsViewModel: SessionDetailsViewModel by viewModel(parameters = DispatchingSupplier(4, this))
    val qaSharedViewModel: QaSharedViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment would not get onOptionsItemSelected for the home button.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The action bar title is the current session's reference. If there is no session, the
        // chain yields null.
        binding = FragmentSessionDetailsBinding.inflate(inflater, container, false)
        (activity as QaNavActivity).supportActionBar?.title = qaSharedViewModel.currentFlexibleQASession.value?.reference

        return binding!!.root
    }

    override fun onDestroyView() {
        // The dialog is dismissed before super and before the bindings are cleared.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
        this.binding = null
        this.dialogBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) arrow pops the navigation back stack instead of going to the activity's
        // default handling.
        if (item.itemId == android.R.id.home) {
            findNavController().navigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both loads are skipped when the shared id is null. The id is converted with toInt before
        // it is passed on.
        qaSharedViewModel.currentSessionId?.let {
            sessionDetailsViewModel.loadSessionDetails(it.toInt())
        }
        qaSharedViewModel.currentSessionId?.let {
            sessionDetailsViewModel.getFlexiblePhasesBySessionId(it.toInt())
        }
        // When the id is null this label shows the text "null", because toString on a nullable
        // receiver returns that string.
        binding!!.tvSessionId.text = qaSharedViewModel.currentSessionId.toString()
        // A missing session or createdAt passes null to DateUtils.getTime.
        binding!!.tvCreatedAt.text = DateUtils.getTime(qaSharedViewModel.currentFlexibleQASession.value?.createdAt)
        binding!!.tvCreatedBy.text = qaSharedViewModel.currentFlexibleQASession.value?.createdBy?.firstName

        // These two calls draw a first screen before any observer delivers.
        setPhaseStatusList(NextPhaseInfo())
        showWaitingState()

        // The listener is attached here even though showWaitingState has just hidden and disabled
        // this button.
        binding!!.btnCloseSession.setOnClickListener(SessionDetailsClickListener(this, 2))

        // the index selects which handler of SessionDetailsObserver runs
        qaSharedViewModel.nextPhaseInfo.observe(viewLifecycleOwner, SessionDetailsObserver(this, 2))
        qaSharedViewModel.currentFlexibleQASession.observe(viewLifecycleOwner, SessionDetailsObserver(this, 3))
        // Progress and both dialog streams are wrapped in EventObserver. Phase info, session and
        // navigation reach their handlers directly.
        sessionDetailsViewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(SessionDetailsObserver(this, 4)))
        sessionDetailsViewModel.navigationEvent.observe(viewLifecycleOwner, SessionDetailsObserver(this, 5))
        sessionDetailsViewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(SessionDetailsObserver(this, 0)))
        sessionDetailsViewModel.showDialog.observe(viewLifecycleOwner, EventObserver(SessionDetailsObserver(this, 1)))
    }

    /**
     * Inflated on first call with the fragment's layoutInflater, then reused until onDestroyView
     * drops it.
     */
    fun getDialogBinding(): TextAndImageDialogLayout2Binding {
        if (dialogBinding == null) {
            dialogBinding = TextAndImageDialogLayout2Binding.inflate(layoutInflater)
        }

        return dialogBinding!!
    }

    /**
     * Grays out and disables the bottom button area, removes its click listener and hides the
     * close button. Nothing in that area responds until other code changes it again.
     */
    fun showWaitingState() {

        binding!!.llSessionDetailsButton.apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dark_gray))
            isEnabled = false
        }
        binding!!.tvTitle.text = getString(R.string.waiting)
        binding!!.tvDescription.apply {
            text = getString(R.string.waiting_session_sub)
            visibility = View.VISIBLE
        }
        binding!!.llSessionDetailsButton.setOnClickListener(null)
        binding!!.btnCloseSession.apply {
            isEnabled = false
            visibility = View.GONE }
    }

    /**
     * The default-session flag overrides nextPhaseInfo. Example for REFERENCING: make ready shows
     * a green check, referencing shows a blue play icon, and press run and finishing are BAD,
     * which setStatusItem draws as gray circles. FINISHING and PRESS_RUN give identical rows. Any
     * other type leaves the rows as they were.
     */
    fun setPhaseStatusList(nextPhaseInfo: NextPhaseInfo) {
        if (qaSharedViewModel.isReferencingDefaultSession) {
            setStatusItem(binding!!.itemMakeReady, requireContext().getString(R.string.make_ready), FlexiblePhaseState.OK)
            setStatusItem(binding!!.itemReferencing, requireContext().getString(R.string.referencing), FlexiblePhaseState.OK)
            setStatusItem(binding!!.itemPR, requireContext().getString(R.string.press_run), FlexiblePhaseState.OPEN)
            setStatusItem(binding!!.itemFinishing, requireContext().getString(R.string.finishing), FlexiblePhaseState.OPEN)
        } else {
            when (nextPhaseInfo.currentType) {
                FlexiblePhaseType.MAKE_READY ->  {
                    setStatusItem(binding!!.itemMakeReady, requireContext().getString(R.string.make_ready), FlexiblePhaseState.OPEN)
                    setStatusItem(binding!!.itemReferencing, requireContext().getString(R.string.referencing), FlexiblePhaseState.OPEN)
                    setStatusItem(binding!!.itemPR, requireContext().getString(R.string.press_run), FlexiblePhaseState.BAD)
                    setStatusItem(binding!!.itemFinishing, requireContext().getString(R.string.finishing), FlexiblePhaseState.BAD)
                }
                FlexiblePhaseType.REFERENCING ->  {
                    setStatusItem(binding!!.itemMakeReady, requireContext().getString(R.string.make_ready), FlexiblePhaseState.OK)
                    setStatusItem(binding!!.itemReferencing, requireContext().getString(R.string.referencing), FlexiblePhaseState.OPEN)
                    setStatusItem(binding!!.itemPR, requireContext().getString(R.string.press_run), FlexiblePhaseState.BAD)
                    setStatusItem(binding!!.itemFinishing, requireContext().getString(R.string.finishing), FlexiblePhaseState.BAD)
                }
                FlexiblePhaseType.FINISHING,
                FlexiblePhaseType.PRESS_RUN ->  {
                    setStatusItem(binding!!.itemMakeReady, requireContext().getString(R.string.make_ready), FlexiblePhaseState.OK)
                    setStatusItem(binding!!.itemReferencing, requireContext().getString(R.string.referencing), FlexiblePhaseState.OK)
                    setStatusItem(binding!!.itemPR, requireContext().getString(R.string.press_run), FlexiblePhaseState.OPEN)
                    setStatusItem(binding!!.itemFinishing, requireContext().getString(R.string.finishing), FlexiblePhaseState.OPEN)
                }
                else -> {}
            }
        }
    }

    /**
     * The binding parameter shadows the fragment field. Only OK and OPEN get their own icons; BAD,
     * null and any other state fall back to the gray circle.
     */
    private fun setStatusItem(binding: ViewQaStatusItemBinding, textTitle: String, state: FlexiblePhaseState?) {
        val iconView = binding.ivStatusIcon
        val textTitleView = binding.tvStatusLabel
        textTitleView.text = textTitle
        when(state) {
            FlexiblePhaseState.OK -> iconView.setImageResource(R.drawable.ic_check_green)
            FlexiblePhaseState.OPEN -> iconView.setImageResource(R.drawable.ic_play_blue)
            else -> iconView.setImageResource(R.drawable.ic_circle_gray)
        }
    }
}
