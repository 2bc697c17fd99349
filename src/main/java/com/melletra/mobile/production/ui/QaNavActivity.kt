/*
 * Hosts the QA screens in a portrait, edge-to-edge layout with a toolbar up button, then reads the
 * work order and optional QA prefixes from the launching intent and hands both to a Koin-provided
 * QaSharedViewModel.
 */
package com.melletra.mobile.production.ui

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.production.R
import com.melletra.mobile.production.defs.WorkOrder

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class QaNavActivity : AppCompatActivity() {

    lateinit var workOrder: WorkOrder

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.qa_nav_activity)
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.container),
            WindowInsetsListener(9)
        )
        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        setSupportActionBar(findViewById<Toolbar>(R.id.topAppBar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing or non-WorkOrder extra makes onCreate return after finish(), so the view model
        // is never built without a work order.
        workOrder = intent.getSerializableExtra("workorder") as? WorkOrder ?: return finish()

        // A missing prefixes extra gives null, which the view model accepts.
        var prefixes = intent.getSerializableExtra("qa_prefixes") as CustomPrefixes?

        val viewModel = getViewModel<QaSharedViewModel> { parametersOf(workOrder, prefixes) }

    }

}
