/*
 * Shows a Material dialog tied to a fragment's view lifecycle. The dialog is dismissed when the
 * view is destroyed, and the lifecycle observer is removed once the dialog's window detaches, so a
 * closed dialog is not left referenced by the lifecycle.
 */
package com.melletra.mobile.core.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A shortcut for
 * [MaterialAlertDialogBuilder](https://developer.android.com/reference/com/google/android/material/dialog/MaterialAlertDialogBuilder)
 * that will automatically be dismissed when the Fragment view gets destroyed.
 */
fun MaterialAlertDialogBuilder.showIn(fragment: Fragment): AlertDialog? {
    // A missing view lifecycle means the view is not created yet or has already been destroyed, so
    // nothing is shown and null is returned.
    val lifecycleOwner = fragment.viewLifecycleOwnerLiveData.value ?: return null

    val dialog = show()

    val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            dialog.dismiss()
        }
    }

    lifecycleOwner.lifecycle.addObserver(observer)

    dialog.window?.decorView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = Unit
        override fun onViewDetachedFromWindow(v: View) {
            lifecycleOwner.lifecycle.removeObserver(observer)
            v.removeOnAttachStateChangeListener(this)
        }
    })
    return dialog
}
