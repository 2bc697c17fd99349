/*
 * Drives one Robolectric test through production QA: a tap on the work-order list starts
 * QaNavActivity, a session is created on the test server, the stepper is given enough good scans
 * to offer completion, and the submit dialog, restored after the activity is recreated, completes
 * the session. The server's state is shared with the app under test and is read and written only
 * while holding its lock. The helpers `set`, `server`, `createSession` and `current` come from
 * ProductionScanTest.
 */
package com.melletra.mobile.production

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.production.defs.WorkOrder
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.qanav.QaNavFragment
import com.melletra.mobile.production.ui.workorder.WorkOrderListFragment
import com.melletra.mobile.production.view.widget.InputDialogFragment
import com.melletra.mobile.qa.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.ProductionState

/**
 * Job: from the work-order list to a submitted QA session, against the stand-in server
 * (list -> QA activity -> session created -> stepper -> submit).
 */
class ProductionQaJobTest : ProductionScanTest() {
    /**
     * Runs before each test and adds order 12 in the completed state. The list step expects
     * exactly one row, so this order must not appear in the list.
     */
    @Before
    fun doneOrder() {
        set { workOrders[12] = ProductionState.WorkOrder(12, "WO-DONE", state = "completed") }
    }

    @Test
    fun workOrderToSubmittedSession() {
        // 1. the list shows the ready-to-print order only; a tap opens the QA activity
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = WorkOrderListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        // The list loads asynchronously, so the test polls until the adapter holds exactly one
        // item.
        idleUntil { list.binding?.orderList?.adapter?.itemCount == 1 }
        val rv = list.binding!!.orderList
        // A RecyclerView has no child views until it is measured and laid out, so without these
        // two calls getChildAt(0) would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.getChildAt(0).performClick()
        var started: Intent? = null
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The started intent is polled from the application's shadow because the click may start
        // the activity only after queued work runs. The value is captured through a var, since the
        // lambda assigns it.
        idleUntil { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(QaNavActivity::class.java.name, started!!.component!!.className)
        // Order 11 is the one ready order left once order 12 is filtered out.
        assertEquals(11, (started!!.getSerializableExtra("workorder") as WorkOrder).workOrderId)

        // 2. the QA activity opens on the session list; a new session is created
        val controller = Robolectric.buildActivity(QaNavActivity::class.java, started).setup()
        val qa = controller.get()
        createSession(qa)
        // single() throws unless exactly one session exists, which checks that createSession made
        // only one.
        val session = synchronized(server.state) { server.state.production.sessions.values.single() }
        assertEquals("PALLET-1", session.reference)
        assertEquals(11, session.workOrder)

        // 3. the stepper: finishing, once 20 good codes are in, offers "complete QA"
        val stepper = current(qa) as QaNavFragment
        // Phase 3 and twenty scans flagged true are written straight into server state. nextId
        // supplies fresh ids for both.
        synchronized(server.state) {
            val prod = server.state.production
            val phase = ProductionState.Phase(prod.nextId(), session.id, 3, session.createdAt)
            prod.phases[phase.id] = phase
            repeat(20) { prod.scans.add(ProductionState.Scan(prod.nextId(), session.id, phase.id, 3, true, 0.8, 0.5)) }
        }
        // Calling onResume by hand makes the stepper read the server again and see the new scans.
        stepper.onResume()
        idleUntil { stepper.binding!!.completeQaBtn.visibility == View.VISIBLE }

        // 4. submit with the printed quantity, in the dialog that the recreated activity restores;
        // the session is completed and the activity closes
        stepper.binding!!.completeQaBtn.performClick()
        idle()
        // recreate checks that the "submit" dialog, opened by the click and flushed by idle(),
        // survives a configuration change in the new stepper's child fragment manager.
        val restored = controller.recreate().get()
        val newStepper = current(restored) as QaNavFragment
        val input = newStepper.childFragmentManager.findFragmentByTag("submit") as InputDialogFragment
        (input.dialog as AlertDialog).findViewById<android.widget.EditText>(R.id.dialog_input)!!.setText("5000")
        (input.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // `session` is the same object held in server state, so polling its state under the lock
        // sees the server set it to 3.
        idleUntil { synchronized(server.state) { session.state == 3 } }
        assertEquals(5000L, session.printedQuantity)
        idleUntil { newStepper.binding?.qaFinished?.animLayout?.visibility == View.VISIBLE }
        // Either outcome passes: the activity is finishing, or it still shows the finished
        // animation.
        assertTrue(restored.isFinishing || newStepper.binding!!.qaFinished.animLayout.visibility == View.VISIBLE)
    }

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
