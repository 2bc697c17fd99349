/*
 * Builds the production Koin module by calling six extension functions on one Module, each adding
 * definitions for one group of types. Every definition calls KoinDefinitionFactory with a numeric
 * id, passes it the Koin scope and the caller's parameters, and casts the result to the declared
 * type. A factory that returns the wrong type therefore fails with a ClassCastException only when
 * that type is first resolved, not when the module loads.
 */
package com.melletra.mobile.production.di

import app.koin.definitions.KoinDefinitionFactory
import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.common.utils.AppExecutors
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.data.WorkOrderRepository
import com.melletra.mobile.production.room.AppDatabase
import com.melletra.mobile.production.room.WorkOrderDao
import com.melletra.mobile.production.room.WorkorderListModificationDao
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.finishing.FinishingIntroViewModel
import com.melletra.mobile.production.ui.finishing.FinishingViewModel
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionDetailsViewModel
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionInfoViewModel
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionListViewModel
import com.melletra.mobile.production.ui.prod.QaScanningViewModel
import com.melletra.mobile.production.ui.qanav.QaNavViewModel
import com.melletra.mobile.production.ui.troubleshoot.EmergencyQAScanViewModel
import com.melletra.mobile.production.ui.troubleshoot.EmergencyQaInstructionsViewModel
import com.melletra.mobile.production.ui.workorder.WorkOrderListViewModel
import com.melletra.mobile.production.ui.workorder.WorkorderAdjustParaViewModel
import com.melletra.mobile.production.ui.workorder.WorkorderStatsViewModel
import com.melletra.mobile.production.ui.workorder.WorkorderVerifyWorkOrderViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * All six groups write into this single module, so loading prodModule registers every definition
 * below; the order of these calls only sets registration order, since instances are built when
 * requested.
 */
val prodModule = module {
    appModule()
    roomModule()
    communicationModules()
    sharedPreferencesModule()
    apiModule()
    networkModule()
}

// The six parts of prodModule; their bodies are KoinDefinitionFactory ids 6-27.

/** The view models, one per request, with the parameters their screens pass. */
fun Module.appModule() {
    // viewModel ties each instance to the requesting ViewModelStoreOwner, so a screen keeps the
    // same object across configuration changes; the parameters it passes arrive as it.
    viewModel { KoinDefinitionFactory(7)(this, it) as SessionListViewModel }
    viewModel { KoinDefinitionFactory(9)(this, it) as SessionDetailsViewModel }
    viewModel { KoinDefinitionFactory(10)(this, it) as SessionInfoViewModel }
    viewModel { KoinDefinitionFactory(16)(this, it) as WorkOrderListViewModel }
    viewModel { KoinDefinitionFactory(17)(this, it) as QaSharedViewModel }
    viewModel { KoinDefinitionFactory(18)(this, it) as QaNavViewModel }
    viewModel { KoinDefinitionFactory(19)(this, it) as QaScanningViewModel }
    viewModel { KoinDefinitionFactory(20)(this, it) as FinishingViewModel }
    viewModel { KoinDefinitionFactory(21)(this, it) as WorkorderVerifyWorkOrderViewModel }
    viewModel { KoinDefinitionFactory(22)(this, it) as FinishingIntroViewModel }
    viewModel { KoinDefinitionFactory(23)(this, it) as WorkorderStatsViewModel }
    viewModel { KoinDefinitionFactory(24)(this, it) as WorkorderAdjustParaViewModel }
    viewModel { KoinDefinitionFactory(25)(this, it) as EmergencyQAScanViewModel }
    viewModel { KoinDefinitionFactory(26)(this, it) as EmergencyQaInstructionsViewModel }
}

/** The work-order cache: the database and its two DAOs. */
fun Module.roomModule() {
    // single keeps one instance for the life of the Koin container, built the first time anything
    // asks for it.
    single { KoinDefinitionFactory(11)(this, it) as AppDatabase }
    single { KoinDefinitionFactory(12)(this, it) as WorkOrderDao }
    single { KoinDefinitionFactory(13)(this, it) as WorkorderListModificationDao }
}

/** The repositories that talk to the server. */
fun Module.communicationModules() {
    // The id, not the position, picks what is built: here 27 comes before 8.
    single { KoinDefinitionFactory(27)(this, it) as NavRepository }
    single { KoinDefinitionFactory(8)(this, it) as WorkOrderRepository }
}

fun Module.sharedPreferencesModule() {
    // As a single, every dependent receives the same helper object.
    single { KoinDefinitionFactory(6)(this, it) as SharedPreferencesHelper }
}

/** The API, built per request from the stored base URL. */
fun Module.apiModule() {
    // factory builds a new instance on every get and Koin keeps no reference to it, unlike the
    // single definitions.
    factory { KoinDefinitionFactory(15)(this, it) as EnterpriseApi }
}

fun Module.networkModule() {
    // As a single, every dependent shares one AppExecutors object.
    single { KoinDefinitionFactory(14)(this, it) as AppExecutors }
}
