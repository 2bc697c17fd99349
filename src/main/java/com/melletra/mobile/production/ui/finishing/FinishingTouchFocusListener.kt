/*
 * Turns every touch event on the preview, including moves and releases, into an autofocus request
 * at the touch point together with the view's size. It then returns the result of performClick as
 * whether the event was consumed.
 */
package com.melletra.mobile.production.ui.finishing

import android.view.MotionEvent
import android.view.View

class FinishingTouchFocusListener (private val fragment: FinishingScanningFragment) :
    View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        fragment.viewModel.doAutoFocus(motionEvent.x, motionEvent.y, view.width, view.height)
        return view.performClick()
    }
}
