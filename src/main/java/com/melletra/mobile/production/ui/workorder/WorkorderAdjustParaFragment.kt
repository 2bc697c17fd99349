/*
 * Shows a screen for changing a work order's adjustment value next to its default QR blur
 * threshold, both read from the activity-scoped QaSharedViewModel. onCreateView inflates the
 * binding, creates the screen's view model, fills the labels and wires the minus, plus and save
 * views to AdjustClickListener with codes 0, 1 and 2. Progress events then go to
 * WorkorderVerifyCallback, and each onResume calls getData before initData.
 */
package com.melletra.mobile.production.ui.workorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.android_ui.R
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.production.databinding.FragmentWorkorderAdjustBinding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class WorkorderAdjustParaFragment(
) : Fragment() {

    lateinit var viewModel: WorkorderAdjustParaViewModel
    var binding : FragmentWorkorderAdjustBinding? = null
    /**
     * Renames the generated getter of this delegated property so it does not clash on the JVM with
     * getSharedViewModel() below.
     */
    @get:JvmName("sharedViewModelDelegate")
    private val sharedViewModel by sharedViewModel<QaSharedViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Relies on viewModel, a lateinit set in onCreateView, which the framework calls before
        // this method.
        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver<ProgressEvent> { WorkorderVerifyCallback(1, this)(it) })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWorkorderAdjustBinding.inflate(inflater, container, false)
        // The shared view model is passed as the constructor parameter, so both view models read
        // the same work order.
        viewModel = getViewModel<WorkorderAdjustParaViewModel> { parametersOf(getSharedViewModel()) }
        binding?.apply {
            adjustComments.isHorizontalScrollBarEnabled=false
            adjustComments.isVerticalScrollBarEnabled=false
            // The comment string is wrapped in a gray ul block and rendered as HTML in the web
            // view.
            adjustComments.loadData("<ul style=\"line-height:140%;color:gray\">" + getString(com.melletra.mobile.production.R.string.adjust_comments) + "</ul>", "text/html", "utf-8")
        }
        binding?.currentValueValue?.text = "${sharedViewModel.workOrder.localDefaultQrBlurThreshold}"
        updateAdjustmentDisplay(sharedViewModel.workOrder.localAdjustment)
        binding?.adjustValueLabelMinus?.setOnClickListener(AdjustClickListener(this,0))
        binding?.adjustValueLabelPlus?.setOnClickListener(AdjustClickListener(this,1))
        val ab = (activity as QaNavActivity).supportActionBar
        ab?.title = getString(com.melletra.mobile.production.R.string.qa_details_title_adjust)
        binding?.buttonSave?.setOnClickListener(AdjustClickListener(this,2))

        setHasOptionsMenu(true)
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to the destroyed views.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            findNavController().navigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The order holds on every resume, so the shared scanning threshold is reset from the work
        // order whenever the screen is shown again.
        viewModel.getData()
        viewModel.initData()
    }

    fun getSharedViewModel(): QaSharedViewModel {
        return sharedViewModel
    }
    /**
     * Only 5 and 6 disable plus and only -5 and -6 disable minus, each turning the value red; for
     * example 6 greys plus, while 4, 7 or -7 take the else branch and enable both.
     */
    fun updateAdjustmentDisplay(currentAdjustmentValue: Int) {


        var adjustment= currentAdjustmentValue

        binding?.adjustValueValue?.text = "${adjustment}"
        // At the upper or lower limit, the matching button is disabled and the value shown in red
        if(7>adjustment&&adjustment>=5)
        {
            // This branch leaves the minus button as it was, so it keeps the state set by an
            // earlier call.
            binding!!.adjustValueLabelPlus.isEnabled=false
            binding!!.adjustValueLabelPlus.setTextColor(resources.getColor(R.color.gray))
            binding!!.adjustValueValue.setTextColor(resources.getColor(com.melletra.mobile.production.R.color.red))
        }
        else if(-4 > adjustment&&adjustment>=-6)
        {
            binding!!.adjustValueLabelMinus.isEnabled=false
            binding!!.adjustValueLabelMinus.setTextColor(resources.getColor(R.color.gray))
            binding!!.adjustValueValue.setTextColor(resources.getColor(com.melletra.mobile.production.R.color.red))
        }
        else{
            binding!!.adjustValueLabelMinus.isEnabled=true
            binding!!.adjustValueLabelMinus.setTextColor(resources.getColor(com.melletra.mobile.production.R.color.black))

            binding!!.adjustValueLabelPlus.isEnabled=true
            binding!!.adjustValueLabelPlus.setTextColor(resources.getColor(com.melletra.mobile.production.R.color.black))

            binding!!.adjustValueValue.setTextColor(resources.getColor(com.melletra.mobile.production.R.color.black))
        }


    }
}
