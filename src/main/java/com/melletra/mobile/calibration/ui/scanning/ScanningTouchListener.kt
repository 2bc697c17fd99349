/*
 * Forwards each touch on the camera view to the owning fragment's view model as an auto-focus
 * request at the touch point, given with the view's size; kind 0 means a ScanningFragment, and any
 * other kind means a SetupScanningFragment.
 */
package com.melletra.mobile.calibration.ui.scanning

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment

@SuppressLint("ClickableViewAccessibility")
class ScanningTouchListener(val fragment: Fragment, val kind: Int) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (kind != 0)
        (fragment as SetupScanningFragment).viewModel.doAutoFocus(
            event.x, event.y,
            v.width, v.height
        )
        else
            (fragment as ScanningFragment).viewModel.doAutoFocus(
                event.x, event.y, v.width, v.height
            )
        return v.performClick()
    }
}
