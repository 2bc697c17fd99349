/*
 * Posts the stage-completed dialog for the scanned code to the view model's showDialog, passing
 * the code data along with the dialog type.
 */
package com.melletra.mobile.production.ui.prod

import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.production.ui.common.QaScanningDialogType
import com.melletra.mobile.production.ui.common.QaScanningDialogTypeWithData

/**
 * Shows the stage-completed dialog for the scanned code.
 */
internal class ManageAuthResultStageCompletion(
    private val model: QaScanningViewModel,
    private val data: CodeData2D,
) {
    operator fun invoke() {
        model.showDialog.value = Event(
            QaScanningDialogTypeWithData(QaScanningDialogType.STAGE_COMPLETED, data)
        )
    }
}
