package com.melletra.mobile.production.ui.qanav

import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

// A value of -1 leaves the current tint unchanged.
@BindingAdapter("changeImageResourceTint")
fun changeImageResourceTint(view: ImageView, value: Int) {
    // The value is read as a color resource id, not a color, and is resolved against the view's
    // context.
    if (value != -1) {
        view.setColorFilter(ContextCompat.getColor(view.context, value))
    }
}
