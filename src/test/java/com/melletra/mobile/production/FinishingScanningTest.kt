package com.melletra.mobile.production

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_sdk.camera.CameraScan
import com.melletra.mobile.core.ui.PrintFailureDialogFragment
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.finishing.FinishingIntroductionFragment
import com.melletra.mobile.production.ui.finishing.FinishingScanningFragment
import com.melletra.mobile.production.ui.flexible.ui.SessionListFragment
import com.melletra.mobile.production.ui.prod.InvestigateInstructionsFragment
import com.melletra.mobile.production.ui.qanav.QaNavFragment
import com.melletra.mobile.qa.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import standin.ProductionState
import standin.camera.CameraStandIn

/**
 * Finishing against the stand-in server and the camera stand-in: from the stepper through the
 * finishing introduction into the finishing scan, then the rules of the finishing scan.
 */
class FinishingScanningTest : ProductionScanTest() {
    @Before
    fun camera() {
        CameraStandIn.install(CameraScan.image(dir.root, "https://x.st4.ch/$codeId", 44))
    }

    @Test
    fun finishingFromTheIntroductionToCompletion() {
        // the session's finishing phase holds 19 good codes: the introduction shows them
        val qa = finishing(goodScans = 19)
        val intro = current(qa) as FinishingIntroductionFragment
        idleUntil { intro.binding.goodScanCount.text.toString() == "19" }
        intro.binding.scanButton.performClick()
        idleUntil { current(qa) is FinishingScanningFragment }
        val screen = current(qa) as FinishingScanningFragment
        idleUntil { text(screen, R.id.qa_left_stats) == "19" }
        assertEquals("20", text(screen, R.id.qa_right_stats))

        // the code on the camera is read and sent to the finishing phase; the 20th good scan
        // of the owner's device completes finishing
        assertEquals(qa.getString(R.string.success), answer())
        val phase = synchronized(server.state) { prod.phases.values.single() }
        assertEquals(listOf(codeId), synchronized(server.state) { prod.scans.filter { it.code != null }.map { it.code } })
        assertEquals(phase.id, synchronized(server.state) { prod.scans.last().phase })
        assertEquals("20", text(screen, R.id.qa_left_stats))
        assertEquals(true, screen.sharedViewModel.finishingComplete.value)
    }

    @Test
    fun aScanNeedsTheSessionStillOpen() {
        val screen = scanning()
        val qa = screen.requireActivity() as QaNavActivity
        set { sessions.values.single().state = 3 }
        assertEquals(screen.getString(R.string.qa_multiple_devices_session_closed_error_message), answer())
        assertEquals(0, synchronized(server.state) { prod.scans.size })
        // OK goes back to the session list
        (last as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { current(qa) is SessionListFragment }
    }

    @Test
    fun aCodeScannedBeforeCountsOnce() =
        notComplete(scanning(goodScans = 19, scannedCode = codeId), R.string.code_already_scanned, "19")

    @Test
    fun anotherDevicesScansCountFromZeroAndNeverComplete() =
        notComplete(scanning(goodScans = 19, owner = false), R.string.success, "1")

    /** The next answer on [screen] says [message], the good scans counted are [count], finishing is not complete. */
    private fun notComplete(screen: FinishingScanningFragment, message: Int, count: String) {
        assertEquals(screen.getString(message), answer())
        assertEquals(count, text(screen, R.id.qa_left_stats))
        assertNotEquals(true, screen.sharedViewModel.finishingComplete.value)
    }

    @Test
    fun printQualityIssuesOpenThePrintFailureDialog() {
        // under the session's tolerance (20-90) the print fails: scan again resumes scanning
        set { codes.getValue(codeId).printQuality = 10.0 }
        val screen = scanning()
        val qa = screen.requireActivity() as QaNavActivity
        printFailure(screen, R.string.flexible_print_issue_dialog_normal_content)
            .findViewById<TextView>(com.melletra.mobile.core.R.id.right_action_btn).performClick()
        // a capture the server can't judge shows the scan with its scores instead
        set { codes.getValue(codeId).captureQuality = 0.2 }
        assertEquals(screen.getString(R.string.msg_capture_qual_issue), answer())
        // under a third of the minimum it is critical: investigate opens the instructions
        set { codes.getValue(codeId).apply { captureQuality = 1.0; printQuality = 5.0 } }
        (last as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val critical = printFailure(screen, R.string.flexible_print_issue_dialog_critical_content)
        assertEquals(3, synchronized(server.state) { prod.scans.count { !it.ok } })
        critical.findViewById<TextView>(com.melletra.mobile.core.R.id.left_action_btn).performClick()
        idleUntil { current(qa) is InvestigateInstructionsFragment }
    }

    @Test
    fun whileAPrintIssueIsReassessedAnotherCodeIsRefused() {
        set { codes.getValue(codeId).printQuality = 10.0 }
        val screen = scanning()
        val normal = printFailure(screen, R.string.flexible_print_issue_dialog_normal_content)
        val other = "CD34AB12EFGH56JK78MN"
        set { codes[other] = ProductionState.Code(11) }
        CameraStandIn.show(CameraScan.image(dir.newFolder(), "https://x.st4.ch/$other", 44))
        normal.findViewById<TextView>(com.melletra.mobile.core.R.id.right_action_btn).performClick()
        assertEquals(screen.getString(R.string.wrong_code), answer())
        assertEquals(listOf(codeId), synchronized(server.state) { prod.scans.map { it.code } })
    }

    /** The next print-failure dialog on [screen], saying [message]. */
    private fun printFailure(screen: FinishingScanningFragment, message: Int): android.view.View {
        var dialog: PrintFailureDialogFragment? = null
        CameraScan.waitFor(60) {
            dialog = screen.childFragmentManager.findFragmentByTag("PrintFailureDialog") as PrintFailureDialogFragment?
            dialog?.view != null
        }
        val view = dialog!!.requireView()
        assertEquals(screen.getString(message), view.findViewById<TextView>(com.melletra.mobile.core.R.id.message_tv).text.toString())
        return view
    }

    private fun text(screen: Fragment, id: Int) = screen.requireView().findViewById<TextView>(id).text.toString()

    /** The finishing scan of a new session, reached from the stepper (through the introduction). */
    private fun scanning(goodScans: Int = 0, scannedCode: String? = null, owner: Boolean = true): FinishingScanningFragment {
        val qa = finishing(goodScans, scannedCode, owner)
        (current(qa) as? FinishingIntroductionFragment)?.binding?.scanButton?.performClick()
        idleUntil { current(qa) is FinishingScanningFragment }
        return current(qa) as FinishingScanningFragment
    }

    /**
     * The QA activity on a session of work order 11 whose open finishing phase holds [goodScans]
     * good scans (of [scannedCode] if given), after the stepper's finishing stage is chosen.
     */
    private fun finishing(goodScans: Int, scannedCode: String? = null, owner: Boolean = true): QaNavActivity {
        val qa = stepper()
        set {
            val session = sessions.values.single()
            if (!owner) sessions[session.id] = ProductionState.Session(session.id, 11, session.reference, false,
                ProductionState.Device(nextId(), "Other", 0, "", "another-install"), session.createdAt)
            val phase = ProductionState.Phase(nextId(), session.id, FlexiblePhaseType.FINISHING.value, session.createdAt)
            phases[phase.id] = phase
            repeat(goodScans) { scans.add(ProductionState.Scan(nextId(), session.id, phase.id, phase.type, true, 60.0, 0.5, scannedCode)) }
        }
        val stepper = current(qa) as QaNavFragment
        // as the session list would have it for a session of another device
        if (!owner) stepper.sharedViewModel.currentFlexibleQASession.value!!.device.installId = "another-install"
        stepper.onResume()
        idleUntil { stepper.qaNavViewModel.openPhases[FlexiblePhaseType.FINISHING] != null }
        stepper.onStageClick(stepper.requireView(), 6)
        idleUntil { current(qa) is FinishingIntroductionFragment || current(qa) is FinishingScanningFragment }
        return qa
    }
}
