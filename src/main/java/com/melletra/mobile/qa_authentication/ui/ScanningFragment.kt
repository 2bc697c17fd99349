package com.melletra.mobile.qa_authentication.ui

import android.app.AlertDialog
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.qa_authentication.AuthActivity
import com.melletra.mobile.qa_authentication.AuthMode
import com.melletra.mobile.qa_authentication.R
import com.melletra.mobile.qa_authentication.databinding.AuthScanningFragmentBinding
import com.melletra.mobile.qa_authentication.databinding.TextAndImageDialogLayoutAuthBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ScanningFragment : Fragment() {

    lateinit var viewModel: ScanningViewModel

    var authScanningBinding: AuthScanningFragmentBinding? = null

    var dialogBinding: TextAndImageDialogLayoutAuthBinding? = null

    lateinit var previewView: View

    fun updateWindowProportion() {
        // The window takes 0.8 of the preview size, so this runs only after the preview view has
        // been laid out and assigned; before that, previewView is uninitialized.
        authScanningBinding!!.scanningUi.setWindowProportion(0.8f, Size(previewView.width, previewView.height))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Camera configuration finishing is the signal that the preview has real dimensions to
        // measure.
        viewModel.cameraConfigDone.observe(viewLifecycleOwner, EventObserver { updateWindowProportion() })
        viewModel.showResult.observe(viewLifecycleOwner, EventObserver { (codeInfo, mode, authOutcome) ->
            val action = ScanningFragmentDirections.actionAuthScanningFragmentToAuthResultFragment(codeInfo, mode,  authOutcome)
            findNavController().navigate(action)
        })

        // A null message id clears the instruction text instead of leaving the previous
        // instruction visible.
        viewModel.instructionString.observe(viewLifecycleOwner, EventObserver { msg -> authScanningBinding?.scanningText?.text = if (msg != null) resources.getString(msg) else "" } )

        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver { progress ->
            authScanningBinding?.scanningUi?.setProgress(progress)
        })

        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver { (stringId, mode, authOutcome) ->
            val message = when(stringId){
                -1 -> viewModel.decodeLite.decodedCode?.code
                0 -> getString(stringId)
                else -> getString(stringId)
            }

            val dialog = AlertDialog.Builder(this.context)
                .setMessage(message)
                .create()
            dialog.show()
        })

        viewModel.showDialog.observe(viewLifecycleOwner, EventObserver{ (showImage, drawable, msgId, _) ->
            val context = this.context!!
            val dialogBuilder = AlertDialog.Builder(context)
            // The paused state is captured before the dialog opens, so dismissing restarts the
            // auto shutter only if this dialog was the one that paused it.
            val isPaused = viewModel.shutter.isPaused
            if (!isPaused){
                viewModel.pauseAutoShutter()
            }


            when {
                msgId != null -> dialogBuilder.setMessage(msgId)
                else -> {
                    showImage?.let{ dialogBinding?.dialogImage?.visibility = View.GONE  }
                }
            }
            drawable?.let{ dialogBinding?.dialogImage?.setImageDrawable(drawable)}

            val alertDialog = dialogBuilder.create()
            alertDialog.show()
            // The listener is set after show(); the dismiss handler still fires because dismissal
            // happens later, on user action.
            alertDialog?.setOnDismissListener {if (!isPaused) viewModel.startAutoShutter()}

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        authScanningBinding = DataBindingUtil.inflate(inflater, R.layout.auth_scanning_fragment, container, false)
        dialogBinding = DataBindingUtil.inflate(inflater, R.layout.text_and_image_dialog_layout_auth, container, false)


        // A missing argument falls back to OPTICS; an unknown string makes valueOf throw
        // IllegalArgumentException.
        val authModeString = arguments?.getString("auth_mode") ?: "OPTICS"
        val authMode: AuthMode = AuthMode.valueOf(authModeString)
        // The argument key is spelled "custom_prefixs" and must match the key the caller writes.
        val prefixes = arguments?.getSerializable("custom_prefixs") as CustomPrefixes?
        authScanningBinding?.authMode!!.text = when (authMode){
            AuthMode.OPTICS -> getString (R.string.optics_mode)
            AuthMode.REGULAR -> getString(R.string.no_optics_mode)
            AuthMode.MACRO -> getString(R.string.macro_mode)
        }

        val viewModelParamProvider = ScanningParamsProvider(this, authMode, prefixes)

        // The view model is created here, before onActivityCreated registers its observers,
        // because those observers dereference viewModel.
        viewModel = getViewModel<ScanningViewModel>(
            parameters = viewModelParamProvider
        )

        // viewLifecycleOwner is already available because the view is being created; each emitted
        // preview view is appended to the preview container.
        viewModel.previewView.observe(viewLifecycleOwner) { view ->
            previewView = view!!
            authScanningBinding!!.preview.addView(view)
        }

        (activity as AuthActivity).supportActionBar?.setTitle(getString(R.string.authentication))
        setHasOptionsMenu(true)
        return (authScanningBinding!!.root)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Bindings are dropped with the view so they do not hold the old view hierarchy; observers
        // use safe calls for this reason.
        authScanningBinding = null
        dialogBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up from this screen leaves the whole activity rather than popping back within
                // the navigation graph.
                activity?.finish();
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }
}
