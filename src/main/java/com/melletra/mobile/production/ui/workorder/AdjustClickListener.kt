/*
 * Handles the minus, plus and confirm buttons of the adjustment screen, chosen by kind. Kinds 0
 * and 1 read the shown integer, step it by one within -5 to 5 and redisplay it. Any other kind
 * stores the value on the shared view model, adds it to the default blur threshold and navigates
 * back.
 */
package com.melletra.mobile.production.ui.workorder

import android.view.View
import androidx.navigation.fragment.findNavController

class AdjustClickListener(val fragment: WorkorderAdjustParaFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) { when (kind) {
        0 -> {
            //minus
            var adjust = fragment.binding!!.adjustValueValue.text.toString().toInt()
            // Only steps down while above -5, so -4 becomes -5 and -5 stays -5.
            if (adjust > -5) {
                adjust -= 1
            }
            fragment.updateAdjustmentDisplay(adjust)
        }
        1 -> {
            //add
            var adjust = fragment.binding!!.adjustValueValue.text.toString().toInt()
            // Only steps up while below 5, so 4 becomes 5 and 5 stays 5.
            if (adjust < 5) {
                adjust += 1
            }
            fragment.updateAdjustmentDisplay(adjust)
        }
        else -> {
            val adjustValue = fragment.binding!!.adjustValueValue.text.toString().toInt()
            fragment.getSharedViewModel().workOrder.localAdjustment = adjustValue

            // The scanning threshold is the default plus the adjustment; a default of 10 with an
            // adjustment of -2 gives 8.
            fragment.getSharedViewModel().localScanningQrBlurThreshold =
                    adjustValue + fragment.getSharedViewModel().workOrder.localDefaultQrBlurThreshold
            fragment.findNavController().navigateUp()
        }
    } }
}
