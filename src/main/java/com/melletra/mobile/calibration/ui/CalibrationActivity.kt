/*
 * Sets up the toolbar as the action bar with an Up arrow and offers fragments a shared set of UI
 * reactions: a blocking progress dialog, a network dialog leading to system settings, a return to
 * login, and two error dialogs. Only the progress dialog is kept in a field, so show and hide
 * calls pair up across fragments; the other dialogs are shown and not tracked.
 */
package com.melletra.mobile.calibration.ui

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.databinding.ActivityCalibrationBinding
import com.melletra.mobile.core.R as CoreR
import com.melletra.mobile.core.util.utils

/**
 * Hosts calib_nav_graph under the toolbar; the fragments use its action bar, progress and common
 * dialogs.
 */
class CalibrationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCalibrationBinding
    private var progressDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCalibrationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.topAppBar)
        // Uses ?. because supportActionBar is nullable; the setSupportActionBar call just above is
        // what provides it here.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun showProgress() {
        // The null check keeps repeated calls to a single dialog, so a second showProgress while
        // one is up does nothing.
        if (progressDialog == null) {
            // Not cancelable, so back or an outside tap cannot close it; only hideProgress does.
            progressDialog = MaterialAlertDialogBuilder(this)
                .setView(ProgressBar(this))
                .setCancelable(false)
                .show()
        }
    }

    fun hideProgress() {
        progressDialog?.dismiss()
        // Clearing the field lets the next showProgress build a new dialog; with no dialog up this
        // call does nothing.
        progressDialog = null
    }

    fun showNetworkIssueDialog() {
        // The negative button has no listener, so it only dismisses; the positive one opens system
        // settings in a new task through FLAG_ACTIVITY_NEW_TASK.
        MaterialAlertDialogBuilder(this, CoreR.style.Theme_ST_Dialog_Alert_Default)
            .setTitle(getString(CoreR.string.network_issue))
            .setMessage(getString(CoreR.string.fix_network))
            .setPositiveButton(getString(CoreR.string.go_to_settings)) { _, _ ->
                startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            .setNegativeButton(getString(android.R.string.cancel), null)
            .setCancelable(false)
            .show()
    }

    /** The token was refused: back to the login screen. */
    fun logout() {
        startActivity(utils.getLoginIntent(applicationContext, false))
        // finish removes this activity, so going back from login does not return to calibration.
        finish()
    }

    fun showErrorDialog() {
        // Cancelable, and OK has no listener, so the user stays on the current screen.
        MaterialAlertDialogBuilder(this, CoreR.style.Theme_ST_Dialog_Alert_redTitle)
            .setTitle(getString(R.string.error))
            .setMessage(getString(CoreR.string.blocking_issue_app_msg))
            .setPositiveButton(getString(android.R.string.ok), null)
            .show()
    }

    fun showApiBlockingIssueDialog() {
        // Not cancelable, and OK finishes the activity, so the user must leave calibration to get
        // past this dialog.
        MaterialAlertDialogBuilder(this, CoreR.style.Theme_ST_Dialog_Alert_redTitle)
            .setTitle(getString(CoreR.string.blocking_issue))
            .setMessage(getString(CoreR.string.blocking_issue_msg))
            .setPositiveButton(getString(android.R.string.ok)) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }
}
