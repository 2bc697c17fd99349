/*
 * Keeps the scanning overlay's window proportion in step with the camera preview by reapplying it
 * on every layout change. The bounds passed to the callback are ignored, and the size comes from
 * the fragment's stored preview view.
 */
package com.melletra.mobile.calibration.ui.scanning

import android.util.Size
import android.view.View

class PreviewLayoutChangeListener(private val fragment: SetupScanningFragment): View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        fragment.binding.scanningUi.setWindowProportion(
            0.8f,
            Size(fragment.previewView.width, fragment.previewView.height)
        )
    }
}
