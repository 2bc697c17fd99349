/*
 * Integer constants; the two quality values feed QA scan parameters in CameraUtility.
 */
package com.melletra.mobile.calibration.util

object AppConstants {
    const val DEVICE_TYPE_PHONE = 0
    const val QUALITY_TIMEOUT = 10
    const val QUALITY_SCORE_MARGIN = 2
}
