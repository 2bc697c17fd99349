/*
 * Shows a full-width failure dialog for a print scan that the user cannot cancel. A Type picks the
 * header color, icon and glow. newInstance packs the texts and metrics into the arguments but puts
 * the scan bitmap in a plain field, so a fragment rebuilt by the system has no bitmap and hides
 * the image area. onViewCreated fills the views from the arguments and shows one or two action
 * buttons, depending on the type. A tap posts the chosen action string to the parent fragment
 * manager under TAG and closes the dialog, so listeners register on that manager with TAG as the
 * request key and read RESULT_KEY.
 */
package com.melletra.mobile.core.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.melletra.mobile.core.R
import com.melletra.mobile.core.databinding.DialogPrintFailureBinding

class PrintFailureDialogFragment : DialogFragment() {

    /**
     * The ACTION_ strings are the values a result listener finds under RESULT_KEY.
     */
    companion object {
        const val TAG = "PrintFailureDialog"
        const val RESULT_KEY = "action"
        const val ACTION_SCAN_AGAIN = "scan_again"
        const val ACTION_RESTART = "restart_qa_session"
        const val ACTION_INVESTIGATE = "investigate"

        fun newInstance(
            type: Type,
            title: String,
            message: String,
            scanImage: Bitmap?,
            qualityIndex: String,
            toleranceMin: String,
            toleranceMax: String,
            surfaceCoverage: String
        ) = PrintFailureDialogFragment().apply {
            this.scanBitmap = scanImage
            arguments = Bundle().apply {
                putSerializable("type", type)
                putString("title", title)
                putString("message", message)
                putString("quality_index", qualityIndex)
                putString("tolerance_min", toleranceMin)
                putString("tolerance_max", toleranceMax)
                putString("surface_coverage", surfaceCoverage)
            }
        }
    }

    /**
     * Each constant bundles three resource ids. REPEATED_BAD_PRINT and STOP_PRODUCTION use
     * identical resources and differ only in which buttons onViewCreated shows.
     */
    enum class Type(
        @param:ColorRes val headerColorRes: Int,
        @param:DrawableRes val iconRes: Int,
        @param:DrawableRes val glowRes: Int
    ) {
        BAD_PRINT(
            R.color.orange,
            R.drawable.ic_result_bad,
            R.drawable.bg_orange_glow
        ),

        REPEATED_BAD_PRINT(
            R.color.red_failure,
            R.drawable.ic_result_stop,
            R.drawable.bg_red_glow
        ),

        STOP_PRODUCTION(
            R.color.red_failure,
            R.drawable.ic_result_stop,
            R.drawable.bg_red_glow
        )
    }

    /**
     * Non-null only between onCreateView and onDestroyView, and the many !! calls below depend on
     * that window.
     */
    private var binding: DialogPrintFailureBinding? = null
    private var alertDialog: AlertDialog? = null
    private var scanBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE drops the framework title because the layout draws its own header.
        setStyle(STYLE_NO_TITLE, R.style.Theme_ST_Dialog_Alert_Default)
        // Back presses and outside taps do nothing, so the user leaves only through an action
        // button.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPrintFailureBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        alertDialog?.dismiss()
        alertDialog = null
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog is showing, stretching its window to full width while the height
        // follows the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = requireArguments()
        // Arguments not built by newInstance lack "type", and the cast then throws instead of
        // yielding null.
        val type = args.getSerializable("type") as Type

        /* ---------------- HEADER ---------------- */

        binding!!.headerContainer.setBackgroundColor(
            ContextCompat.getColor(requireContext(), type.headerColorRes)
        )

        binding!!.headerIcon.setImageResource(type.iconRes)
        binding!!.titleTv.text = args.getString("title")
        // The "N" defaults apply only when a key is absent, and newInstance always puts all four.
        val qualityIndex: String = args.getString("quality_index", "N")
        val toleranceMin: String = args.getString("tolerance_min", "N")
        val toleranceMax: String = args.getString("tolerance_max", "N")
        val surfaceCoverage: String = args.getString("surface_coverage", "N")

        /* ---------------- MESSAGE ---------------- */

        binding!!.messageTv.text = args.getString("message")

        /* ---------------- IMAGE ---------------- */

        binding!!.imageGlowContainer.visibility =
            if (scanBitmap != null) View.VISIBLE else View.GONE

        // A null bitmap clears the image, and the container above is already gone in that case.
        binding!!.scanImage.setImageBitmap(scanBitmap)
        binding!!.imageGlowContainer.setBackgroundResource(type.glowRes)

        /* ---------------- TEST RESULTS ---------------- */

        binding!!.qualityIndexTv.text =
            getString(R.string.print_quality_index, qualityIndex, toleranceMin, toleranceMax)

        binding!!.surfaceCoverageTv.text =
            getString(R.string.print_surface_coverage, surfaceCoverage)

        /* ---------------- LOGIC ---------------- */

        when (type) {

            Type.BAD_PRINT -> {
                showActionButton(binding!!.rightActionBtn, R.string.scan_again, ACTION_SCAN_AGAIN)
            }

            Type.REPEATED_BAD_PRINT -> {
                showActionButton(
                    binding!!.leftActionBtn,
                    R.string.restart_qa_session,
                    ACTION_RESTART
                )
            }

            Type.STOP_PRODUCTION -> {
                showActionButton(binding!!.leftActionBtn, R.string.investigate, ACTION_INVESTIGATE)
                showActionButton(binding!!.rightActionBtn, R.string.scan_again, ACTION_SCAN_AGAIN)
            }
        }
    }

    private fun showActionButton(button: TextView, textRes: Int, action: String) {
        button.text = getString(textRes)
        button.visibility = View.VISIBLE
        button.setOnClickListener { dismissWithResult(action) }
    }

    /**
     * The isAdded check stops a tap arriving after detachment from reaching parentFragmentManager,
     * which would throw then. dismissAllowingStateLoss still closes the dialog if state was
     * already saved.
     */
    internal fun dismissWithResult(action: String) {
        if (!isAdded) return
        parentFragmentManager.setFragmentResult(
            TAG,
            Bundle().apply { putString(RESULT_KEY, action) }
        )
        dismissAllowingStateLoss()
    }
}
