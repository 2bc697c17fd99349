package com.melletra.mobile.qa

import com.melletra.mobile.android_api.EnterpriseApiManagerNew
import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The start gate's definitions, as login/ui/sso/KoinDefinitions.kt cases 1, 3, 4 and 6 build them.
 */
val appModule = module {
    single { SplashRepository(get(), get(), androidApplication().applicationContext) }
    factory<EnterpriseApi> {
        EnterpriseApiManagerNew.instance.getEnterpriseApi(get<SharedPreferencesHelper>().baseUrl ?: "")
            .setAllTimeout(120L).setEnableLogging(false).build(EnterpriseApi::class.java)
    }
    viewModel { StartViewModel(get()) }
    single { SharedPreferencesHelper(androidApplication().applicationContext) }
}
