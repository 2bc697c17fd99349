/*
 * Shows a non-cancelable login-expired alert from a fragment, at most once per activity while that
 * activity is in the set, and dismisses it when the fragment's view is destroyed. The OK button
 * passes the login intent to DialogClickListener.
 */
package com.melletra.mobile.core.ui

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.core.R
import com.melletra.mobile.login.ui.login.DialogClickListener
import listeners.ActivityDismissListener
import java.util.Collections
import java.util.WeakHashMap

/**
 * The weak keys let an activity be garbage collected without being removed here explicitly. Being
 * in the set is what blocks a second dialog for that activity.
 */
internal val activeActivities: MutableSet<FragmentActivity> =
    Collections.newSetFromMap(WeakHashMap())

fun Fragment.showLoginExpiredDialog(loginIntent: Intent) {
    val lifecycleOwner = viewLifecycleOwnerLiveData.value ?: return
    val activity = requireActivity()
    if (!activeActivities.add(activity)) {
        // Dialog is already being shown.
        return
    }
    val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Theme_ST_Dialog_Alert_Default)
        .setMessage(getString(R.string.error_msg_login_expired))
        .setPositiveButton(getString(android.R.string.ok), DialogClickListener(4, activity, loginIntent))
        .setOnDismissListener(ActivityDismissListener(activity))
        .setCancelable(false)
        .show()

    val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            dialog.dismiss()
        }
    }

    lifecycleOwner.lifecycle.addObserver(observer)
}
