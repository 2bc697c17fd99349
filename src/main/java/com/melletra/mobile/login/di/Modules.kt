package com.melletra.mobile.login.di

import org.koin.dsl.module

/**
 * Declares no definitions, so loading it registers nothing.
 */
val loginModule = module {
}
