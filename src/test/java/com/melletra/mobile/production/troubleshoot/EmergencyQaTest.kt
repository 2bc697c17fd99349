package com.melletra.mobile.production.troubleshoot

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.android_sdk.camera.CameraScan
import com.melletra.mobile.production.ProductionScanTest
import com.melletra.mobile.production.R
import com.melletra.mobile.production.defs.TroubleShootConstants
import com.melletra.mobile.production.ui.troubleshoot.EmergencyQAScanFragment
import com.melletra.mobile.production.ui.troubleshoot.EmergencyQaInstructionsFragment
import com.melletra.mobile.production.ui.troubleshoot.EmergencyQaWarningFragment
import com.melletra.mobile.production.ui.troubleshoot.ScanEventObserver
import com.melletra.mobile.production.ui.troubleshoot.TroubleshootFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import standin.AuthState
import standin.camera.CameraStandIn

/**
 * Emergency QA against the stand-in server and the camera stand-in: the chain from the drawer's
 * troubleshoot entry to Done, and the rules of the count and of the pre-check.
 */
class EmergencyQaTest : ProductionScanTest() {
    private val message = "https://x.st4.ch/$codeId"

    @Test
    fun fromTroubleshootToDone() {
        synchronized(server.state) { server.state.auth.add(AuthState.Code(codeId, encodedParameters = params)) }
        CameraStandIn.install(CameraScan.image(dir.root, message, 44))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host at once, so its navController can take a graph on the next
        // line; primary-navigation status is what current(host) reads.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        // the drawer's troubleshoot item is a top-level destination of mobile_navigation
        nav.graph = nav.navInflater.inflate(com.melletra.mobile.qa.R.navigation.mobile_navigation)
            .apply { setStartDestination(com.melletra.mobile.qa.R.id.nav_troubleshoot) }
        CameraScan.waitFor { current(host) is TroubleshootFragment }

        val list = current(host)!!.requireView().findViewById<RecyclerView>(R.id.emergency_qa_list)
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt(0)
        // would be null without this 1080×1920 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        CameraScan.waitFor { current(host) is EmergencyQaWarningFragment }
        current(host)!!.requireView().findViewById<Button>(R.id.proceed_button).performClick()
        CameraScan.waitFor { current(host) is EmergencyQaInstructionsFragment }
        current(host)!!.requireView().findViewById<Button>(R.id.proceed_button).performClick()
        CameraScan.waitFor { current(host) is EmergencyQAScanFragment }

        // 20 good scans of the code on the camera; each is verified and its carrier image synced
        val scan = current(host) as EmergencyQAScanFragment
        // The scan screen's doneMenuItem is read only after onCreateOptionsMenu has run on a real
        // menu, which nothing else supplies in this plain activity.
        val menu = MenuBuilder(activity)
        scan.onCreateOptionsMenu(menu, activity.menuInflater)
        // Scanning keeps running while this waits, so the count may already be past 20 when the
        // wait ends.
        CameraScan.waitFor(120) { (scan.viewModel.leftScanStats.value ?: 0) >= 20 }
        assertEquals("20", scan.binding!!.qaLeftStats.text.toString())
        assertTrue(scan.doneMenuItem!!.isVisible)
        // Each good scan's carrier image is synced separately from its count, so 20 counted scans
        // do not yet mean 20 scans holding image bytes.
        CameraScan.waitFor { synchronized(server.state) { server.state.auth.scans.values.count { it.carrierImageBytes > 0 } >= 20 } }

        // Done: the report goes to the Zendesk stand-in, OK leads back to troubleshoot
        val count = scan.viewModel.leftScanStats.value!!
        scan.onOptionsItemSelected(scan.doneMenuItem!!)
        CameraScan.waitFor { synchronized(server.state) { server.state.troubleshoot.tickets.isNotEmpty() } }
        val ticket = synchronized(server.state) { server.state.troubleshoot.tickets.single() }
        assertTrue(ticket.body, ticket.body.contains("Good scans: $count"))
        assertEquals(count, ticket.body.lines().dropWhile { it != "Scan uuids:" }.drop(1).size)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        CameraScan.waitFor { current(host) is TroubleshootFragment }
    }

    @Test
    fun doneAppearsAtTwentyGoodScans() {
        val scan = scanFragment()
        // Calling the observer directly sets the count without the camera: 19 leaves Done hidden
        // and 20 shows it.
        val observer = ScanEventObserver(scan, 0)
        observer(19)
        assertEquals("19", scan.binding!!.qaLeftStats.text.toString())
        assertFalse(scan.doneMenuItem!!.isVisible)
        observer(20)
        assertTrue(scan.doneMenuItem!!.isVisible)
    }

    @Test
    fun preCheckOfAnUnknownCodeShowsNotFound() {
        // the server does not know the code: no verify, the not-found dialog
        val scan = scanFragment()
        CameraScan.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(scan.getString(R.string.code_not_found),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertTrue(synchronized(server.state) { server.state.auth.verdicts.isEmpty() })
        assertEquals(0, scan.viewModel.leftScanStats.value)
    }

    @Test
    fun preCheckOfAKnownCodeLeadsToVerify() {
        synchronized(server.state) { server.state.auth.add(AuthState.Code(codeId, encodedParameters = params)) }
        val scan = scanFragment()
        CameraScan.waitFor { (scan.viewModel.leftScanStats.value ?: 0) >= 1 }
        // The first verdict pairs the scanned code with "ok", so the pre-check passed and the scan
        // went on to verify.
        assertEquals(codeId to "ok", synchronized(server.state) { server.state.auth.verdicts.first() })
    }

    /** The scan screen hosted directly, with its arguments, the code image on the camera. */
    private fun scanFragment(): EmergencyQAScanFragment {
        // The image is installed before the fragment is added, so the first frames the screen
        // reads already carry the code.
        CameraStandIn.install(CameraScan.image(dir.root, message, 44))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val scan = EmergencyQAScanFragment().apply {
            // The screen is hosted with no navigation graph, so its arguments are given here: an
            // empty work order id and default prefixes.
            arguments = bundleOf(TroubleShootConstants.TROUBLESHOOT_WORK_ORDER_ID_KEY to "",
                TroubleShootConstants.TROUBLESHOOT_PREFIXES_ID_KEY to CustomPrefixes())
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, scan).commitNow()
        scan.onCreateOptionsMenu(MenuBuilder(activity), activity.menuInflater)
        return scan
    }

    /**
     * The destination the host shows is its child manager's primary navigation fragment; null
     * until the first destination is attached.
     */
    private fun current(host: NavHostFragment): Fragment? = host.childFragmentManager.primaryNavigationFragment
}
