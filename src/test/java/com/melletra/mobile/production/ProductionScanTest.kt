package com.melletra.mobile.production

import android.app.Dialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.melletra.mobile.android_sdk.CodeImages
import com.melletra.mobile.android_sdk.camera.CameraScan
import com.melletra.mobile.android_sdk.camera.StandInScanTest
import com.melletra.mobile.production.defs.CodeApplicationType
import com.melletra.mobile.production.defs.WorkOrder
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.flexible.ui.SessionListFragment
import com.melletra.mobile.production.ui.qanav.QaNavFragment
import com.melletra.mobile.qa.idleUntil
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import standin.ProductionState

/**
 * What the production tests share: the start gate's state with Firebase up, work order 11 and its
 * code on the stand-in, the QA activity on a session created from its list, the dialogs it shows.
 */
abstract class ProductionScanTest : StandInScanTest() {
    protected val codeId = "AB12CD34EFGH56JK78MN"
    protected val params = CodeImages.params(intArrayOf(4, 6, 10, 130, 3, 4, 2), intArrayOf(10, 8, 6, 8, 5, 8, 8))
    /**
     * Re-read from server.state on every use, so it always reflects the current state. Changes go
     * through set().
     */
    protected val prod get() = server.state.production
    /**
     * The dialog already read. answer() and the verdict waits look for a newer one, so a dialog
     * still showing from the step before is never read twice.
     */
    protected var last: Dialog? = null

    @Before
    fun startGate() {
        set {
            workOrders[11] = ProductionState.WorkOrder(11, "WO-READY", encodedParameters = params)
            codes[codeId] = ProductionState.Code(11)
        }
        FirebaseApp.initializeApp(CameraScan.loggedIn(server))
    }

    /**
     * Takes the lock on server.state that the tests also take when reading it, so a reader never
     * sees a change half made.
     */
    protected fun set(change: ProductionState.() -> Unit) = synchronized(server.state) { prod.change() }

    /** The QA activity for work order 11 on the stepper of a session created from its list. */
    protected fun stepper(application: CodeApplicationType = CodeApplicationType.SERIALIZED): QaNavActivity {
        // Id, reference and parameters match work order 11 from startGate, so the screen's order
        // and the server's order agree.
        val order = WorkOrder().apply {
            _id = 11; workOrderId = 11; reference = "WO-READY"; encodedParameters = params
            codeApplication = application
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), QaNavActivity::class.java).putExtra("workorder", order)
        return Robolectric.buildActivity(QaNavActivity::class.java, intent).setup().get().also { createSession(it) }
    }

    /** "PALLET-1" created on the session list of [qa], which then shows the stepper. */
    protected fun createSession(qa: QaNavActivity) {
        val button = (current(qa) as SessionListFragment).sessionListBinding!!.llSessionListButton
        // The button is clicked only once the list has enabled it and set its listener. An earlier
        // click would do nothing.
        idleUntil { button.isEnabled && button.hasOnClickListeners() }
        button.performClick()
        val create = ShadowDialog.getLatestDialog() as AlertDialog
        create.findViewById<EditText>(R.id.etSessionRef)!!.setText("PALLET-1")
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Marked as seen so that answer() does not return the creation dialog.
        last = create
        idleUntil { current(qa) is QaNavFragment }
    }

    /** The text of the next alert the screen shows. */
    protected fun answer(): String {
        // Waits for a showing dialog other than the last one read. 60 is passed to waitFor as is.
        CameraScan.waitFor(60) { ShadowDialog.getLatestDialog().let { it !== last && it?.isShowing == true } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        last = dialog
        // A custom layout's text when there is one, otherwise the standard AlertDialog message.
        return (dialog.findViewById<TextView>(R.id.dialog_custom_content_text)
            ?: dialog.findViewById(android.R.id.message))!!.text.toString()
    }

    protected fun current(activity: QaNavActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment
}
