/*
 * Provides a data binding adapter that sets a TextView's text from a work order's impression and
 * quantity counts.
 */
package com.melletra.mobile.production.util

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.melletra.mobile.production.R
import com.melletra.mobile.production.defs.CodeApplicationType

object BindingAdapters {

    @BindingAdapter("woApplicationType", "woTotalImpressions", "woQuantity")
    @JvmStatic
    fun TextView.setWoQuantities(
        woApplicationType: CodeApplicationType,
        woTotalImpressions: Int,
        woQuantity: Int
    ) {
        // For STATIC with 500 impressions and quantity 10, the text is "500 (" plus the
        // unique_codes string plus " 10)". Any other type shows just "500".
        text = if (woApplicationType == CodeApplicationType.STATIC) {
            "$woTotalImpressions (${resources.getString(R.string.unique_codes)} $woQuantity)"
        } else {
            woTotalImpressions.toString()
        }
    }
}
