/*
 * Every touch event on the view requests autofocus at that point within the view's size, then
 * returns performClick's result as handled.
 */
package com.melletra.mobile.qa_authentication.ui

import android.view.MotionEvent
import android.view.View

class ScanningTouchFocusListener(val fragment: ScanningFragment) : View.OnTouchListener {
    override fun onTouch(v: View, e: MotionEvent): Boolean {
        fragment.viewModel.doAutoFocus(e.x, e.y, v.width, v.height)
        return v.performClick()
    }
}
