/*
 * Converts drawables to bitmaps and cuts the CropType.FP crop from 2D code data through the SDK's
 * LocalProcessing.
 */
package com.melletra.mobile.calibration.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.core.auth.LocalProcessing
import com.melletra.mobile.android_sdk.def.CropType

object ImageUtils {

    @JvmStatic
    fun drawableToBitmap(dr: Drawable): Bitmap {
        // Returns the drawable's own bitmap without copying, so the caller shares it.
        if (dr is BitmapDrawable && dr.bitmap != null) return dr.bitmap
        // Drawables with no intrinsic size, such as colour drawables that report -1, are drawn
        // into a 1×1 bitmap.
        val bitmap = if (dr.intrinsicWidth > 0 && dr.intrinsicHeight > 0) Bitmap.createBitmap(
            dr.intrinsicWidth,
            dr.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        ) else Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Bounds match the canvas so the drawable fills the whole bitmap.
        dr.setBounds(0, 0, canvas.width, canvas.height)
        dr.draw(canvas)
        return bitmap
    }

    fun cropFingerprint(data: CodeData2D): Bitmap {
        val lp = LocalProcessing(0f, 0f, 0, 0)
        val cropBitmap =
            lp.getCrop(data, CropType.FP, true).crop.CreateBitmap()
        return cropBitmap
    }
}
