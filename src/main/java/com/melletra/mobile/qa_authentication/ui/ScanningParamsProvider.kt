package com.melletra.mobile.qa_authentication.ui

import androidx.fragment.app.Fragment
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.qa_authentication.AuthMode
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Koin parameters of the auth ScanningViewModel, in the order its definition reads them:
 * activity, mode, custom prefixes (may be null).
 */
class ScanningParamsProvider(
    private val fragment: Fragment,
    private val authMode: AuthMode,
    private val prefixes: CustomPrefixes?
) : () -> ParametersHolder {
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so call this
     * only while it is attached.
     */
    override fun invoke(): ParametersHolder = parametersOf(fragment.requireActivity(), authMode, prefixes)
}
