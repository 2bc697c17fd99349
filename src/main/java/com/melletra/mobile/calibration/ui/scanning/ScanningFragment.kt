package com.melletra.mobile.calibration.ui.scanning

import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CaptureRequest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.databinding.ScanningFragmentBinding
import com.melletra.mobile.calibration.databinding.TextAndImageDialogLayoutBinding
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.CalibrationActivity
import com.melletra.mobile.common.utils.EventObserver
import java.io.ByteArrayOutputStream
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class  ScanningFragment: Fragment() {

    lateinit var viewModel: ScanningViewModel
    var binding: ScanningFragmentBinding? = null
    var dialogBinding: TextAndImageDialogLayoutBinding? = null

    val sharedViewModel: CalibSharedViewModel by sharedViewModel()

    lateinit var contentView: View

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.apply {
            cameraResult.observe(viewLifecycleOwner, EventObserver{
                Camera2Impl.onCameraResult(it)
            })

            showCommonDialog.observe(viewLifecycleOwner, EventObserver {

                dialogBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(requireContext()),
                    R.layout.text_and_image_dialog_layout, null, false
                )
                it.showCommonDialog(requireContext(), dialogBinding)
            })

            showDialog.observe(viewLifecycleOwner, EventObserver {
                dialogBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(requireContext()),
                    R.layout.text_and_image_dialog_layout, null, false
                )
                it.showDialog(requireContext(), dialogBinding)
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.scanning_fragment, container, false
        )
        // This early inflation is replaced by a fresh one each time a dialog event arrives.
        dialogBinding = DataBindingUtil.inflate(
            inflater, R.layout.text_and_image_dialog_layout, container, false
        )
        // The fragment itself is passed as a Koin parameter to build the view model; the result is
        // scoped to this fragment, unlike sharedViewModel.
        viewModel = getViewModel { parametersOf(this) }

        (activity as CalibrationActivity).supportActionBar?.let {
            it.title = (getString(R.string.proofsheet_scan))
        }

        setHasOptionsMenu(true);

        // binding was assigned two statements above and is non-null here.
        return binding!!.root
    }

    /**
     * Bindings are released with the view so the fragment holds no stale views while on the back
     * stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        dialogBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // respond to menu item selection
        if (id == android.R.id.home) {
            findNavController().navigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pause and resume are forwarded so the view model can track the fragment's foreground state.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.previewView.observe(viewLifecycleOwner) {
            // Each emitted preview view is added to the container; clearing binding in
            // onDestroyView turns late emissions into no-ops.
            binding?.previewContainer?.addView(it)
        }

        viewModel.instructionString.observe(viewLifecycleOwner, EventObserver {

            // A fresh dialog binding per event, inflated with no parent, since a view can only sit
            // inside one dialog at a time.
            dialogBinding = DataBindingUtil.inflate(
                LayoutInflater.from(requireContext()),
                R.layout.text_and_image_dialog_layout, null, false
            )

            dialogBinding?.let {
                it.imageView.visible(false)
                CustomDialog(context, "Alert", it.root).apply {
                    setPositiveButton(
                        "Confirm"
                    ) { dialog, _ ->
                        viewModel.doOnPositive()
                        dismiss()
                    }
                    setNegativeButton(
                        "Cancel"
                    ) { dialog, _ ->
                        dismiss()
                        viewModel.doOnNegative()
                        dialog.cancel()

                    }
                }.show()
                // The text is set after show(), so the dialog appears first and then displays the
                // scanning instruction.
                it.txt.text = it.root.context.getString(R.string.instraction_for_scanning)
                // Both callbacks are reset right after the dialog is built; the buttons read the
                // viewModel properties when clicked, so a later click runs these empty lambdas.
                viewModel.doOnPositive = {}
                viewModel.doOnNegative = {}
            }
        })

        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver {
            // contentView is lateinit and assigned here, so reading it before the first progress
            // event throws.
            contentView = it.getContentView(requireView())

            contentView.let { contentView ->
                contentView.background = ColorDrawable(
                    ContextCompat.getColor(
                        contentView.context,
                        R.color.orangeColor_30
                    )

                )
            }



            it.setObserver {
                DialogFactory.showDialog(it)
            }
        })

        viewModel.cameraConfigDone.observe(viewLifecycleOwner, EventObserver{
            it(view, viewModel.cameraParams)

            // The repeating request starts only after cameraConfigDone has attached the camera to
            // this view, so the session has a preview surface to target.
            Camera2Impl.setRepeatingRequest(object: RequestListener{
                override fun cameraCaptureSessionOnSuccess(session: CameraCaptureSessionNativePowerX) {
                    ImageReaderProviderX.initService(requireActivity())
                    // The command is set after initService and before the listener is added, so
                    // frames delivered to this listener arrive in scanning mode.
                    ImageReaderProviderX.PENCIL_NUMBER_CMD = APPCONSTANTS.SCANNING
                    ImageReaderProviderX.addReaderListener(object: ReaderStreamListener{
                        override fun onNewData(readerStream: ReaderStream) {
                            val length: Int = (readerStream.getBuffSize())
                            // The 1024 passed to ByteArrayOutputStream is only an initial
                            // capacity; the stream grows to hold all `length` bytes.
                            val out = ByteArrayOutputStream(1024).apply {
                                write(readerStream.getBuff(), 0, length)
                            }

                            // Decodes only the first `length` bytes; the stream's buffer may be
                            // larger than the frame, so the whole buffer is never handed to the
                            // decoder.
                            val bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0 , length)
                            viewModel.saveImage(bitmap)
                        }
                    })
                }

                override fun cameraCaptureSessionOnFailure(session: CameraCaptureSessionNativePowerX) {

                }

                override val params: List<Pair<CaptureRequest.Key<*>, Any>>
                    get() {

                        // An empty list adds no extra capture-request keys to the repeating
                        // request.
                        return listOf()
                    }
            })
        })
    }
}
