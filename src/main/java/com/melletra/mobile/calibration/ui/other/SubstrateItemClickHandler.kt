/*
 * Turns a row click from the substrate list into the fragment view model's substrateItemClicked
 * call, passing only the clicked Substrate and ignoring the view and index.
 */
package com.melletra.mobile.calibration.ui.other

import android.view.View
import com.melletra.mobile.android_api.model.QA.Substrate

internal class SubstrateItemClickHandler(
    private val fragment: SubstrateListFragment,
    private val branch: Int,
) : (View, Int, Substrate) -> Unit {

    override operator fun invoke(v: View, idx: Int, value: Substrate) {
        when (branch) {
            0 -> fragment.viewModel.substrateItemClicked(value)
            else -> fragment.viewModel.substrateItemClicked(value)
        }
    }
}
