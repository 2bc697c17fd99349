/*
 * Wraps a repository request for one piece of equipment as a function that the caller invokes with
 * its network callback. The request can be handed around and started later, and action 0 and every
 * other action make the same getEquipment call.
 */
package com.melletra.mobile.calibration.ui.scanning

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.CalibEquipment

class GetEquipmentCallback(
    private val viewModel: SetupScanningViewModel,
    private val equipId: Int,
    private val action: Int
) : (NetworkSimplifiedCallback<CalibEquipment>) -> Unit {
    override fun invoke(callback: NetworkSimplifiedCallback<CalibEquipment>) {
        when (action) {
            0 -> viewModel.repository.getEquipment(
                equipId, callback
            )

            else -> viewModel.repository.getEquipment(
                equipId, callback
            )
        }
    }
}
