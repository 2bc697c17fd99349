/*
 * Packages a request for the substrate of a given equipment and substrate material as a function.
 * Invoking it with a callback forwards the equipment id, the material id and the callback to the
 * view model's repository.
 */
package com.melletra.mobile.calibration.ui.scanning

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.Substrate

class GetEquipmentSubstrateCallback(
    private val viewModel: SetupScanningViewModel,
    private val equipId: Int,
    private val substrateMaterialId: Int
) : (NetworkSimplifiedCallback<Substrate>) -> Unit {
    override fun invoke(callback: NetworkSimplifiedCallback<Substrate>) {
        viewModel.repository.getEquipmentSubstrate(
            equipId,
            substrateMaterialId,
            callback
        )
    }

}
