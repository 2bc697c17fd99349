/*
 * Bundles a QaProgressEvent with an optional image and a progress value.
 */
package com.melletra.mobile.core.common

import android.graphics.Bitmap

data class ProgressContent(val progressEvent: QaProgressEvent, val image: Bitmap? = null, val progress: Int = 0)
