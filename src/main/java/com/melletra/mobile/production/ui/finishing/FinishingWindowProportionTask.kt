/*
 * Applies the camera config's code proportion to the scanning overlay, using the preview view's
 * current width and height as the frame size. It does nothing if the preview view is not
 * initialized yet, or if the scanning binding or its overlay is null.
 */
package com.melletra.mobile.production.ui.finishing

import android.util.Size
import com.melletra.mobile.production.util.CameraUtility

class FinishingWindowProportionTask(private val fragment: FinishingScanningFragment, private val camConfigResult : CameraUtility.CamConfigResult) :
    Runnable {
    override fun run() {
        val proportion: Float = camConfigResult.codeProportionInPreview
        // previewView is lateinit and may not be set up yet
        val previewView = try {
            fragment.previewView
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        // Width and height are read when the task runs; if the view has not been laid out they are
        // 0, and that zero size is passed on as it is.
        if (previewView != null) {
            fragment.scanningBinding?.let { viewBinding ->
                viewBinding.scanningUi?.setWindowProportion(
                    proportion, Size(previewView.width, previewView.height)
                )
            }
        }
    }
}
