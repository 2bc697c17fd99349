/*
 * Declares one Koin module for calibration. Each entry delegates construction to a KoinDefinitions
 * instance chosen by an int and casts the result to the type it registers. The kind of entry sets
 * the lifetime: single keeps one instance per Koin container, factory builds a new one on every
 * lookup, and viewModel builds through the ViewModel machinery, so an instance lives as long as
 * its owner's ViewModelStore.
 */
package com.melletra.mobile.calibration.di

import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.other.OverviewViewModel
import com.melletra.mobile.calibration.ui.other.SubstrateListViewModel
import com.melletra.mobile.calibration.ui.scanning.ScanningViewModel
import com.melletra.mobile.calibration.ui.scanning.SetupScanningViewModel
import com.melletra.mobile.calibration.ui.sessions.NewSessionViewModel
import com.melletra.mobile.calibration.ui.sessions.SessionSummaryViewModel
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.login.ui.sso.KoinDefinitions
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The calibration definitions as LambdaDispatcher case 14 registers them: the repository and the
 * preferences as singles, the API and the view models per request; the bodies are KoinDefinitions
 * cases 7-16.
 */
val calibrationModule: Module = module {
    // this is the lookup's Scope and it its ParametersHolder; a result of another type fails the
    // cast with ClassCastException when the type is resolved.
    single { KoinDefinitions(11)(this, it) as CalibrationRepository }
    factory { KoinDefinitions(12)(this, it) as EnterpriseApi }
    viewModel { KoinDefinitions(13)(this, it) as CalibSharedViewModel }
    viewModel { KoinDefinitions(14)(this, it) as SetupScanningViewModel }
    viewModel { KoinDefinitions(15)(this, it) as SubstrateListViewModel }
    viewModel { KoinDefinitions(16)(this, it) as NewSessionViewModel }
    viewModel { KoinDefinitions(7)(this, it) as SessionSummaryViewModel }
    viewModel { KoinDefinitions(8)(this, it) as OverviewViewModel }
    viewModel { KoinDefinitions(9)(this, it) as ScanningViewModel }
    single { KoinDefinitions(10)(this, it) as SharedPreferencesHelper }
}
