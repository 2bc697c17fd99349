/*
 * Holds the Koin application that CustomKoinComponent reads; it must be assigned before the first
 * lookup, or lateinit throws.
 */
package com.melletra.mobile.login.di

import org.koin.core.KoinApplication

object LocalKoinContext {
    lateinit var koinApplication: KoinApplication
}
