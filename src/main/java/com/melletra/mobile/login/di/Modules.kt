package com.melletra.mobile.login.di

import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.android_api.api.LoginApi
import com.melletra.mobile.login.data.LoginRepository
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import com.melletra.mobile.login.storage.SharedPreferencesHelper
import com.melletra.mobile.login.ui.LoginSharedViewModel
import com.melletra.mobile.login.ui.TokenHandoffViewModel
import com.melletra.mobile.login.ui.login.LoginViewModel
import com.melletra.mobile.login.ui.login.PwdResetViewModel
import com.melletra.mobile.login.ui.splash.SplashViewModel
import com.melletra.mobile.login.ui.sso.SsoViewModel
import com.melletra.mobile.login.ui.twofa.TwoFAViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The login module's definitions, with the bodies of KoinDefinitions cases 26-28 and else and of
 * KoinDefinitionFactory cases 0-5. Nothing is a single: the preferences, the API and the repository
 * are made per request, so they read the base URL stored at that time (a single's instance would
 * stay in the module object, beyond its Koin application).
 */
val loginModule = module {
    factory { SharedPreferencesHelper(androidApplication().applicationContext) }
    factory<LoginApi> { EnterpriseApiManager.getLoginApi(get<SharedPreferencesHelper>().baseUrl) }
    factory<LoginRepositoryDomain> { LoginRepository(get(), get()) }

    viewModel { LoginSharedViewModel() }
    viewModel { SplashViewModel(get()) }
    viewModel { LoginViewModel(get()) }
    viewModel { TwoFAViewModel(get()) }
    viewModel { SsoViewModel(get()) }
    viewModel { TokenHandoffViewModel(get()) }
    viewModel { PwdResetViewModel(get()) }
}
