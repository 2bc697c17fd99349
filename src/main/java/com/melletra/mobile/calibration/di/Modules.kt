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
import org.koin.dsl.module

/**
 * The calibration definitions as LambdaDispatcher case 14 registers them; their bodies are
 * KoinDefinitions cases 7 to 16.
 */
val calibrationModule = module {
    single { params -> KoinDefinitions(11)(this, params) as CalibrationRepository }
    factory { params -> KoinDefinitions(12)(this, params) as EnterpriseApi }
    viewModel { params -> KoinDefinitions(13)(this, params) as CalibSharedViewModel }
    viewModel { params -> KoinDefinitions(14)(this, params) as SetupScanningViewModel }
    viewModel { params -> KoinDefinitions(15)(this, params) as SubstrateListViewModel }
    viewModel { params -> KoinDefinitions(16)(this, params) as NewSessionViewModel }
    viewModel { params -> KoinDefinitions(7)(this, params) as SessionSummaryViewModel }
    viewModel { params -> KoinDefinitions(8)(this, params) as OverviewViewModel }
    viewModel { params -> KoinDefinitions(9)(this, params) as ScanningViewModel }
    single { params -> KoinDefinitions(10)(this, params) as SharedPreferencesHelper }
}
