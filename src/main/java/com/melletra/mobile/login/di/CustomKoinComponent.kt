/*
 * Routes the Koin lookups of any KoinComponent that inherits this interface to LocalKoinContext's
 * application instead of Koin's global context.
 */
package com.melletra.mobile.login.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface CustomKoinComponent : KoinComponent {
    override fun getKoin(): Koin = LocalKoinContext.koinApplication.koin
}
