package com.melletra.mobile.production

import android.view.View
import androidx.core.os.bundleOf
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseState
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase
import com.melletra.mobile.android_sdk.camera.CameraScan
import com.melletra.mobile.production.defs.CodeApplicationType
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.prod.InvestigateInstructionsFragment
import com.melletra.mobile.production.ui.prod.ScanningFragment
import com.melletra.mobile.production.ui.qanav.QaNavFragment
import com.melletra.mobile.production.ui.qanav.QaNavViewModel
import com.melletra.mobile.production.util.CameraUtility
import com.melletra.mobile.qa.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import standin.ProductionState
import standin.camera.CameraStandIn
import java.time.Instant

/**
 * Phase scanning against the stand-in server and the camera stand-in: from the stepper into the
 * make-ready scan, and the rules of the scan's answers (dialogs, press-run issues, referencing).
 */
class PhaseScanningTest : ProductionScanTest() {
    @Before
    fun camera() {
        // Installed before each test, so every scan reads codeId unless a test shows another
        // image.
        CameraStandIn.install(CameraScan.image(dir.root, "https://x.st4.ch/$codeId", 44))
    }

    @Test
    fun makeReadyScanIsSentAndAnswered() {
        val qa = stepper()
        (current(qa) as QaNavFragment).onStageClick(current(qa)!!.requireView(), 0)
        idleUntil { current(qa) is ScanningFragment }
        // The stage click created the phase on the server, and single() also proves it is the only
        // one.
        val phase = synchronized(server.state) { prod.phases.values.single() }
        assertEquals(FlexiblePhaseType.MAKE_READY.value, phase.type)

        // the code on the camera is read, sent to the phase with its image and answered OK
        assertEquals(qa.getString(R.string.success), answer())
        // the spinner shown while the phase's counts load is gone; the frames moved the blur bar
        assertEquals(View.GONE, current(qa)!!.requireView().findViewById<View>(R.id.loading_pb).visibility)
        assertTrue(current(qa)!!.requireView().findViewById<android.widget.ProgressBar>(R.id.scanning_seekbar).progress > 0)
        val scan = synchronized(server.state) { prod.scans.single() }
        assertEquals(codeId, scan.code)
        assertEquals(phase.id, scan.phase)
        assertTrue(scan.ok)
    }

    @Test
    fun answersOfAScanShowTheirDialogs() {
        val qa = scanning(FlexiblePhaseType.MAKE_READY)
        assertEquals(qa.getString(R.string.success), answer())
        // Each set changes what the server answers for the next scan of the same code.
        set { codes.getValue(codeId).captureQuality = 0.2 }
        assertEquals(qa.getString(R.string.msg_capture_qual_issue), next())
        set { codes.getValue(codeId).apply { captureQuality = 1.0; printQuality = 10.0 } }
        assertEquals(qa.getString(R.string.flexible_print_issue_dialog_normal_content), next())
        // With the phase's state set to 1 the answer is the generic error.
        set { phases.values.single().state = 1 }
        assertEquals(qa.getString(R.string.error), next())
        // OK'd again: a serialized code counts once
        set { phases.values.single().state = 0; codes.getValue(codeId).printQuality = 60.0 }
        assertEquals(qa.getString(R.string.code_already_scanned), next())
        set { codes.clear() }
        // With no codes on the server, the code is not in the work order.
        assertEquals(qa.getString(R.string.code_not_in_wo), next())
        assertEquals(2, synchronized(server.state) { prod.scans.count { it.ok } })
    }

    @Test
    fun pressRunCountsIssuesAndMarksTheCriticalOnes() {
        // the session's tolerances are 20-90: under a third of 20 an issue is critical
        set { codes.getValue(codeId).printQuality = 10.0 }
        val qa = scanning(FlexiblePhaseType.PRESS_RUN)
        val screen = current(qa) as ScanningFragment
        assertEquals(qa.getString(R.string.flexible_print_issue_dialog_normal_content), answer())
        // The right stats count the issues: 1 after the first and 2 after the second.
        assertEquals("1", screen.requireView().findViewById<TextView>(R.id.qa_right_stats).text.toString())
        set { codes.getValue(codeId).printQuality = 5.0 }
        assertEquals(qa.getString(R.string.flexible_print_issue_dialog_critical_content), next())
        assertEquals("2", screen.requireView().findViewById<TextView>(R.id.qa_right_stats).text.toString())
    }

    @Test
    fun referencingCountsItsRequiredScansThenCompletesTheStage() {
        // 10 good scans are required; the phase holds 8 already
        val qa = scanning(FlexiblePhaseType.REFERENCING, CodeApplicationType.HYBRID, okScans = 8)
        val remaining = { (current(qa) as ScanningFragment).requireView().findViewById<TextView>(R.id.qa_left_stats).text.toString() }
        assertEquals(qa.getString(R.string.success), answer())
        assertEquals("1", remaining())
        val phase = synchronized(server.state) { prod.phases.values.single() }
        // After 9 good scans the phase is still at state 0.
        assertEquals(0, phase.state)
        // the 10th accepts the phase and updates the tolerances, then says the stage is done
        assertEquals(qa.getString(R.string.stage_completed), next())
        // phase is the server's own object, so its new state shows without reading it again.
        assertEquals(1, phase.state)
        assertTrue(phase.tolerancesUpdated)
        (last as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { current(qa) is QaNavFragment }
    }

    @Test
    fun referencingReassessesAPrintIssueOnItsCode() {
        set { codes.getValue(codeId).printQuality = 10.0 }
        val qa = scanning(FlexiblePhaseType.REFERENCING, CodeApplicationType.HYBRID)
        assertEquals(qa.getString(R.string.flexible_print_issue_dialog_normal_content), answer())
        // while the issue is reassessed another code is refused before it is sent
        val other = "CD34AB12EFGH56JK78MN"
        set { codes[other] = ProductionState.Code(11) }
        // Each image gets its own folder so it does not overwrite the first one.
        CameraStandIn.show(CameraScan.image(dir.newFolder(), "https://x.st4.ch/$other", 44))
        assertEquals(qa.getString(R.string.wrong_code), next())
        // the same code's issue again confirms it as critical
        CameraStandIn.show(CameraScan.image(dir.newFolder(), "https://x.st4.ch/$codeId", 44))
        assertEquals(qa.getString(R.string.flexible_print_issue_dialog_critical_content), next())
        // The other code was never sent: only the two scans of codeId are stored.
        assertEquals(listOf(codeId, codeId), synchronized(server.state) { prod.scans.map { it.code } })
    }

    @Test
    fun restartOpensANewSessionThenCancelsTheOldOne() {
        val qa = scanning(FlexiblePhaseType.MAKE_READY)
        answer()
        val old = synchronized(server.state) { prod.sessions.values.single() }
        // the print-failure dialog's "restart QA session"
        current(qa)!!.childFragmentManager.setFragmentResult("PrintFailureDialog", bundleOf("action" to "restart_qa_session"))
        idleUntil { current(qa) is QaNavFragment }
        val new = synchronized(server.state) { prod.sessions.values.last() }
        assertEquals(2, old.state)
        assertEquals(1, new.state)
        // The new session keeps the old reference, and the view model moves to the new id.
        assertEquals(old.reference, new.reference)
        assertEquals(new.id, (current(qa) as QaNavFragment).sharedViewModel.currentSessionId)
    }

    @Test
    fun investigateShowsItsInstructionsThenScanReturnsToTheStepper() {
        val qa = scanning(FlexiblePhaseType.PRESS_RUN)
        current(qa)!!.childFragmentManager.setFragmentResult("PrintFailureDialog", bundleOf("action" to "investigate"))
        idleUntil { current(qa) is InvestigateInstructionsFragment }
        assertEquals(qa.getString(R.string.investigate), qa.supportActionBar!!.title)
        current(qa)!!.requireView().findViewById<View>(R.id.scan_button).performClick()
        idleUntil { current(qa) is QaNavFragment }
    }

    /** OK on the dialog shown: scanning resumes, and the code is read and sent again. */
    private fun next(): String {
        (last as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The camera still shows the same image, so the same code is read again.
        return answer()
    }

    /** The scanning screen on a new open phase of [type] (holding [okScans] good scans), from the stepper. */
    private fun scanning(type: FlexiblePhaseType, application: CodeApplicationType = CodeApplicationType.SERIALIZED,
                         okScans: Int = 0): QaNavActivity {
        val qa = stepper(application)
        val stepper = current(qa) as QaNavFragment
        val shared = stepper.sharedViewModel
        val phase = synchronized(server.state) {
            // The phase and its good scans are written straight to the server state under its
            // lock. The seeded scans carry no code.
            ProductionState.Phase(prod.nextId(), shared.currentSessionId!!, type.value, Instant.now().toString()).also { p ->
                prod.phases[p.id] = p
                repeat(okScans) { prod.scans.add(ProductionState.Scan(prod.nextId(), p.session, p.id, p.type, true, 60.0, 0.5)) }
            }
        }
        // The view model gets the same phase id so the scanning screen sends to it. The phase is
        // OPEN with a count of 0.
        shared.currentPhase.value = FlexibleQAPhase(phase.id, type, FlexiblePhaseState.OPEN, Instant.now(), phase.session, 0)
        // Navigates directly to scanning instead of going through a stage click.
        stepper.findNavController().navigate(R.id.action_qaNavFragment_to_scanningFragment)
        idleUntil { current(qa) is ScanningFragment }
        return qa
    }
}
