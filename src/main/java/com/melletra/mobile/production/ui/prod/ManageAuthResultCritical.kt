package com.melletra.mobile.production.ui.prod

import com.melletra.mobile.android_api.model.QA.NewQaAuthResult
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.production.ui.common.DialogWithImageContent
import com.melletra.mobile.production.ui.common.QaImageDialogType
import com.melletra.mobile.production.util.ImageUtils
import kotlin.jvm.internal.Ref

/**
 * Shows the print quality issue dialog with the cropped fingerprint of the scanned code.
 * The critical flag is read when the dialog is shown, not when this action is created.
 */
internal class ManageAuthResultCritical(
    private val model: QaScanningViewModel,
    private val data: CodeData2D,
    private val result: NewQaAuthResult,
    private val isCritical: Ref.BooleanRef,
) {
    operator fun invoke() {
            // The fingerprint is cropped each time the action runs, because it is done inside
            // invoke.
            model.showImageDialog.value = Event(
                DialogWithImageContent(
                    QaImageDialogType.PRINT_QUALITY_ISSUE_NORMAL_REACH_2,
                    ImageUtils.cropFingerprint(data),
                    coreResponse = result.coreResponse,
                    isCritical = isCritical.element,
                )
            )
    }
}
