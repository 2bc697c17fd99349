package com.melletra.mobile.qa

import org.koin.dsl.module

/**
 * Empty module: Koin starts with no definitions from this file.
 */
val appModule = module {
}
