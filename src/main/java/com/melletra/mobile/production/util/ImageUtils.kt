package com.melletra.mobile.production.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.core.auth.LocalProcessing
import com.melletra.mobile.android_sdk.def.CropType

import kotlin.jvm.JvmStatic

/**
 * Utility functions for image processing used in QA flows.
 */
object ImageUtils {

    /**
     * Converts a [Drawable] to a [Bitmap].
     * If the drawable is already a [BitmapDrawable], returns its bitmap directly.
     * Otherwise renders it onto a newly allocated bitmap of its intrinsic size (1x1 if it has none).
     */
    @JvmStatic
    fun drawableToBitmap(dr: Drawable): Bitmap {
        // The existing bitmap is returned rather than a copy, so recycling it also affects the
        // drawable.
        if (dr is BitmapDrawable && dr.bitmap != null) {
            return dr.bitmap
        }
        // A zero or negative intrinsic size, as with a color drawable, falls back to a 1x1 bitmap
        // so createBitmap does not throw.
        val bitmap = if (dr.intrinsicWidth > 0 && dr.intrinsicHeight > 0) {
            Bitmap.createBitmap(dr.intrinsicWidth, dr.intrinsicHeight, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap)
        // setBounds changes the drawable's own bounds, which is a side effect visible to anyone
        // sharing the drawable.
        dr.setBounds(0, 0, canvas.width, canvas.height)
        dr.draw(canvas)
        return bitmap
    }

    /**
     * Crops the fingerprint region from a code image.
     *
     * Uses [LocalProcessing] to extract the fingerprint region, then converts
     * it to a [Bitmap].
     *
     * @param data The [CodeData2D] containing the code image.
     * @return A bitmap of the fingerprint region.
     */
    fun cropFingerprint(data: CodeData2D): Bitmap {
        val localProcessing = LocalProcessing(0f, 0f, 0, 0)
        // The crop kind is fixed to the fingerprint region; the other arguments are passed exactly
        // as they stand.
        val dataCrop = localProcessing.getCrop(data, CropType.FP, true)
        return dataCrop.crop.CreateBitmap()
    }
}
