/*
 * Registers the Koin bindings for the authentication feature. The repository and preferences
 * helper are singletons shared by every injection, and the three view models are scoped to their
 * owning screen. Each definition builds its object through a numbered factory call and casts the
 * result to the bound type.
 */
package com.melletra.mobile.qa_authentication.di

import app.koin.ModuleDefinitionFactory
import app.koin.definitions.KoinDefinitionFactory
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.qa_authentication.IntroViewModel
import com.melletra.mobile.qa_authentication.data.AuthRepository
import com.melletra.mobile.qa_authentication.ui.AuthResultViewModel
import com.melletra.mobile.qa_authentication.ui.ScanningViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val authModule: Module = module {
    viewModel { ModuleDefinitionFactory(1)(this, it) as AuthResultViewModel }
    single { KoinDefinitionFactory(28)(this, it) as AuthRepository }
    viewModel { KoinDefinitionFactory(29)(this, it) as IntroViewModel }
    viewModel { ModuleDefinitionFactory(0)(this, it) as ScanningViewModel }
    single { ModuleDefinitionFactory(2)(this, it) as SharedPreferencesHelper }
}
