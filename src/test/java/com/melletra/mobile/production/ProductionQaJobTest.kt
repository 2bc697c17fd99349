package com.melletra.mobile.production

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.production.databinding.FragmentSessionListBinding
import com.melletra.mobile.production.defs.WorkOrder
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.flexible.ui.SessionListFragment
import com.melletra.mobile.production.ui.qanav.QaNavFragment
import com.melletra.mobile.production.ui.workorder.WorkOrderListFragment
import com.melletra.mobile.production.view.widget.InputDialogFragment
import com.melletra.mobile.qa.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ProductionState
import standin.StandInServer

/**
 * Job: from the work-order list to a submitted QA session, against the stand-in server
 * (list -> QA activity -> session created -> stepper -> submit).
 */
@RunWith(RobolectricTestRunner::class)
class ProductionQaJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer()
        synchronized(server.state) {
            server.state.production.workOrders[11] = ProductionState.WorkOrder(11, "WO-READY")
            server.state.production.workOrders[12] = ProductionState.WorkOrder(12, "WO-DONE", state = "completed")
        }
        val context = ApplicationProvider.getApplicationContext<Application>()
        // as the start gate leaves it: Firebase initialised, the stand-in's base URL and a token
        FirebaseApp.initializeApp(context)
        SharedPreferencesHelper(context).apply {
            baseUrl = server.baseUrl
            token = "token"
            modelSettings = ModelSettingsManager().apply {
                loadSettings(ModelSettingsManager.ModelsSettings.ScanSettings())
            }.getAsJsonString()
        }
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() {
        server.close()
        stopKoin() // MainApplication starts Koin again for the next test
    }

    @Test
    fun workOrderToSubmittedSession() {
        // 1. the list shows the ready-to-print order only; a tap opens the QA activity
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = WorkOrderListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        idleUntil { list.binding?.orderList?.adapter?.itemCount == 1 }
        val rv = list.binding!!.orderList
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.getChildAt(0).performClick()
        var started: Intent? = null
        val app = ApplicationProvider.getApplicationContext<Application>()
        idleUntil { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(QaNavActivity::class.java.name, started!!.component!!.className)
        assertEquals(11, (started!!.getSerializableExtra("workorder") as WorkOrder).workOrderId)

        // 2. the QA activity opens on the session list; a new session is created
        val qa = Robolectric.buildActivity(QaNavActivity::class.java, started).setup().get()
        val sessions = currentFragment(qa) as SessionListFragment
        val binding: FragmentSessionListBinding = sessions.sessionListBinding!!
        idleUntil { binding.llSessionListButton.isEnabled && binding.llSessionListButton.hasOnClickListeners() }
        binding.llSessionListButton.performClick()
        val create = ShadowDialog.getLatestDialog() as AlertDialog
        create.findViewById<android.widget.EditText>(R.id.etSessionRef)!!.setText("PALLET-1")
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { currentFragment(qa) is QaNavFragment }
        val session = synchronized(server.state) { server.state.production.sessions.values.single() }
        assertEquals("PALLET-1", session.reference)
        assertEquals(11, session.workOrder)

        // 3. the stepper: finishing, once 20 good codes are in, offers "complete QA"
        val stepper = currentFragment(qa) as QaNavFragment
        synchronized(server.state) {
            val prod = server.state.production
            val phase = ProductionState.Phase(prod.nextId(), session.id, 3, session.createdAt)
            prod.phases[phase.id] = phase
            repeat(20) { prod.scans.add(ProductionState.Scan(prod.nextId(), session.id, phase.id, 3, true, 0.8, 0.5)) }
        }
        stepper.onResume()
        idleUntil { stepper.binding!!.completeQaBtn.visibility == View.VISIBLE }

        // 4. submit with the printed quantity; the session is completed and the activity closes
        stepper.binding!!.completeQaBtn.performClick()
        idle()
        val input = stepper.childFragmentManager.findFragmentByTag("submit") as InputDialogFragment
        (input.dialog as AlertDialog).findViewById<android.widget.EditText>(R.id.dialog_input)!!.setText("5000")
        (input.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { synchronized(server.state) { session.state == 3 } }
        assertEquals(5000L, session.printedQuantity)
        idleUntil { stepper.binding?.qaFinished?.animLayout?.visibility == View.VISIBLE }
        assertTrue(qa.isFinishing || stepper.binding!!.qaFinished.animLayout.visibility == View.VISIBLE)
    }

    private fun currentFragment(activity: QaNavActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
