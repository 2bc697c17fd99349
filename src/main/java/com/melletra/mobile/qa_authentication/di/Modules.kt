package com.melletra.mobile.qa_authentication.di

import com.melletra.mobile.qa_authentication.data.AuthRepository
import com.melletra.mobile.qa_authentication.ui.AuthResultViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val authModule: Module = module {
    // One AuthRepository is shared, and each AuthResultViewModel receives it through get().
    viewModel { AuthResultViewModel(get()) }
    single { AuthRepository(get()) }
}
