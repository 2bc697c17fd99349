/*
 * Holds what an image dialog shows: its type, an optional bitmap and core response, a retry count
 * and a critical flag.
 */
package com.melletra.mobile.production.ui.common

import android.graphics.Bitmap
import com.melletra.mobile.android_api.model.QA.NewQaAuthResult

data class DialogWithImageContent(val imageDialogType: QaImageDialogType, val image: Bitmap?, val retries: Int = 0, val coreResponse: NewQaAuthResult.CoreResponse? = null, val isCritical: Boolean = false)
