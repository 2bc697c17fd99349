package com.melletra.mobile.production.di

import org.koin.dsl.module

/**
 * Gathers every production Koin definition into the one module the app loads.
 */
val prodModule = module {
    appModule()
    roomModule()
    communicationModules()
    sharedPreferencesModule()
    apiModule()
    networkModule()
}
