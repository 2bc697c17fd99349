package com.melletra.mobile.production

import com.melletra.mobile.android_sdk.camera.CameraScan
import com.melletra.mobile.production.ui.workorder.ScanLayoutChangeListener
import com.melletra.mobile.production.ui.workorder.WorkorderVerifyWorkOrderFragment
import com.melletra.mobile.qa.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import standin.ProductionState
import standin.camera.CameraStandIn

/** Verifying that a code belongs to the work order, from the QA activity's menu on the camera stand-in. */
class WorkOrderVerifyTest : ProductionScanTest() {
    @Test
    fun aCodeIsCheckedAgainstTheOpenWorkOrder() {
        CameraStandIn.install(CameraScan.image(dir.root, "https://x.st4.ch/$codeId", 44))
        val qa = stepper()
        shadowOf(qa).clickMenuItem(R.id.wo_verify)
        idleUntil { current(qa) is WorkorderVerifyWorkOrderFragment }
        val screen = current(qa) as WorkorderVerifyWorkOrderFragment
        // a code of work order 11
        assertEquals(listOf(screen.getString(R.string.correct_code), screen.getString(R.string.code_is_from_same_work_order)),
            verdict(screen))

        // the close icon scans on; the code on the camera is now one of work order 12
        set { codes[codeId] = ProductionState.Code(12) }
        screen.verifyDialogBinding!!.dialogVerifyIconClose.performClick()
        assertEquals(listOf(screen.getString(R.string.error), screen.getString(R.string.code_is_not_from_same_work_order)),
            verdict(screen))

        // the preview that a resume delivers again keeps one layout listener
        screen.onPause()
        screen.onResume()
        val listeners = ReflectionHelpers.getField<Any>(ReflectionHelpers.getField<Any>(screen.previewView, "mListenerInfo"),
            "mOnLayoutChangeListeners") as List<*>
        assertEquals(1, listeners.count { it is ScanLayoutChangeListener })
    }

    /** The title and text of the next verdict dialog on [screen]. */
    private fun verdict(screen: WorkorderVerifyWorkOrderFragment): List<String> {
        CameraScan.waitFor(60) { ShadowDialog.getLatestDialog().let { it !== last && it?.isShowing == true } }
        last = ShadowDialog.getLatestDialog()
        val binding = screen.verifyDialogBinding!!
        return listOf(binding.dialogVerifyTitle.text.toString(), binding.dialogVerifyText.text.toString())
    }
}
