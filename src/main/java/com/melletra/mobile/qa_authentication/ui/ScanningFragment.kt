/*
 * Hosts the camera scanning screen. It inflates its layouts, reads the auth mode and custom
 * prefixes from its arguments, and has Koin build a ScanningViewModel from them. It then routes
 * each view model stream to a ScanningEventHandler with its own mode number. The preview stream is
 * observed in onCreateView, right after viewModel is assigned. The other streams are observed in
 * onActivityCreated, which runs later and relies on that assignment. Pause and resume are
 * forwarded to the view model, and the preview layout listener is removed when the view is
 * destroyed.
 */
package com.melletra.mobile.qa_authentication.ui

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.qa_authentication.AuthActivity
import com.melletra.mobile.qa_authentication.AuthMode
import com.melletra.mobile.qa_authentication.R
import com.melletra.mobile.qa_authentication.databinding.AuthScanningFragmentBinding
import com.melletra.mobile.qa_authentication.databinding.TextAndImageDialogLayoutAuthBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ScanningFragment : Fragment() {

    /**
     * Assigned in onCreateView; onActivityCreated, onPause and onResume all depend on that having
     * run first.
     */
    lateinit var viewModel: ScanningViewModel

    lateinit var authScanningBinding: AuthScanningFragmentBinding

    /**
     * Inflated with attachToRoot false and never added to the returned root.
     */
    lateinit var dialogBinding: TextAndImageDialogLayoutAuthBinding

    /**
     * May never be set, which is why onDestroyView checks isInitialized before using it.
     */
    lateinit var previewView: View
    /** The one layout listener this fragment keeps on the preview view, which outlives its views. */
    val previewLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateWindowProportion() }

    /**
     * Sizes the scanning overlay window to 0.8 of the preview's current pixel size. The listener
     * calls it on every preview layout change, so the overlay follows resizes.
     */
    fun updateWindowProportion() {
        authScanningBinding.scanningUi.setWindowProportion(0.8f, Size(previewView.width, previewView.height))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each ViewModel stream has its ScanningEventHandler mode (0-5).
        viewModel.cameraConfigDone.observe(viewLifecycleOwner, EventObserver(ScanningEventHandler(this, 0)))
        viewModel.showResult.observe(viewLifecycleOwner, EventObserver(ScanningEventHandler(this, 1)))
        viewModel.instructionString.observe(viewLifecycleOwner, EventObserver(ScanningEventHandler(this, 2)))
        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(ScanningEventHandler(this, 3)))
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(ScanningEventHandler(this, 4)))
        viewModel.showDialog.observe(viewLifecycleOwner, EventObserver(ScanningEventHandler(this, 5)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        authScanningBinding = DataBindingUtil.inflate(inflater, R.layout.auth_scanning_fragment, container, false)
        dialogBinding = DataBindingUtil.inflate(inflater, R.layout.text_and_image_dialog_layout_auth, container, false)


        // A missing arguments bundle or key falls back to OPTICS. An unknown string makes valueOf
        // throw IllegalArgumentException.
        val authModeString = arguments?.getString("auth_mode") ?: "OPTICS"
        val authMode: AuthMode = AuthMode.valueOf(authModeString)
        val prefixes = arguments?.getSerializable("custom_prefixs") as CustomPrefixes?
        authScanningBinding.authMode.text = when (authMode){
            AuthMode.OPTICS -> getString (R.string.optics_mode)
            AuthMode.REGULAR -> getString(R.string.no_optics_mode)
            AuthMode.MACRO -> getString(R.string.macro_mode)
        }

        // Carries this fragment, the mode and the possibly null prefixes to Koin as the view
        // model's construction parameters.
        val viewModelParamProvider = ScanningParamsProvider(this, authMode, prefixes)

        viewModel = getViewModel<ScanningViewModel>(
            parameters = viewModelParamProvider
        )

        // Uses a plain Observer, not EventObserver, so a value already held is delivered again
        // whenever the view is recreated.
        viewModel.previewView.observe(viewLifecycleOwner, Observer(ScanningEventHandler(this, 6)))

        (activity as AuthActivity).supportActionBar?.setTitle(getString(R.string.authentication))
        // Required for onOptionsItemSelected to receive the home item.
        setHasOptionsMenu(true)
        return (authScanningBinding.root)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home finishes the whole activity instead of navigating up within the fragment
                // stack.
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the listener stops later preview layouts from calling updateWindowProportion on
        // a binding from a destroyed view.
        if (::previewView.isInitialized) previewView.removeOnLayoutChangeListener(previewLayoutListener)
    }
}
