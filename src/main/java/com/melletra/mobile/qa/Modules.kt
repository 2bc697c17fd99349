package com.melletra.mobile.qa

import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.login.ui.sso.KoinDefinitions
import com.melletra.mobile.qa.ui.switch_.SwitchCompanyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The app's definitions as LambdaDispatcher case 13 registers them: the repositories and the
 * preferences as singles, the API and the view models per request; the bodies are KoinDefinitions
 * cases 1-6.
 */
val appModule = module {
    single { KoinDefinitions(1)(this, it) as SplashRepository }
    single { KoinDefinitions(2)(this, it) as SwitchRepository }
    factory { KoinDefinitions(3)(this, it) as EnterpriseApi }
    viewModel { KoinDefinitions(4)(this, it) as StartViewModel }
    viewModel { KoinDefinitions(5)(this, it) as SwitchCompanyViewModel }
    single { KoinDefinitions(6)(this, it) as SharedPreferencesHelper }
}
