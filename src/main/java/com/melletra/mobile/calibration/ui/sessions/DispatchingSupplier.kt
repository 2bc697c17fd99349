package com.melletra.mobile.calibration.ui.sessions

import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.ui.flexible.ui.SessionDetailsFragment
import com.melletra.mobile.production.ui.flexible.ui.SessionListFragment
import org.koin.core.parameter.parametersOf

/**
 * Supplier selected by [kind]: 2 the request for this device's flexible-QA registration
 * ([owner] a NavRepository), 4 the view-model parameters of the session details screen, 6 those of
 * the session list screen (owner the fragment).
 */
class DispatchingSupplier<T>(private val kind: Int, private val owner: Any) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        2 -> with(owner as NavRepository) {
            webservice.getFlexibleQADevice("qa", prefs.installUuid, "JWT ${prefs.token}")
        }
        4 -> parametersOf((owner as SessionDetailsFragment).qaSharedViewModel)
        else -> with(owner as SessionListFragment) { parametersOf(requireActivity(), qaSharedViewModel) }
    } as T
}
