/*
 * Tests the device's work-order store through an in-memory Room database. Three ready-to-print
 * orders are inserted, one for each code application type, and both list queries are checked to
 * drop the NO_AUTH order and to return the rest in opposite orders.
 */
package com.melletra.mobile.production

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.production.defs.CodeApplicationType
import com.melletra.mobile.production.defs.OrderStatus
import com.melletra.mobile.production.room.AppDatabase
import com.melletra.mobile.production.room.WorkOrder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The work orders stored on the device, as the DAO's queries read them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WorkOrderDaoTest {
    @Test
    fun openOrderListsLeaveOutOrdersWithoutAuthentication() {
        // The database exists only in memory. Main-thread queries are allowed so that the DAO
        // calls can run inline in the test.
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        val types = listOf(CodeApplicationType.SERIALIZED, CodeApplicationType.NO_AUTH, CodeApplicationType.HYBRID)
        db.workOrderDao().insertAll(types.mapIndexed { i, type ->
            WorkOrder().apply { _id = i + 1; workOrderId = i + 1; orderState = OrderStatus.READY_TO_PRINT; codeApplication = type }
        })
        // Ids 1, 2 and 3 map to SERIALIZED, NO_AUTH and HYBRID. Leaving out order 2 gives [1, 3]
        // oldest first and [3, 1] newest first.
        assertEquals(listOf(1, 3), db.workOrderDao().getAllWOsOldestFirst().map { it.workOrderId })
        assertEquals(listOf(3, 1), db.workOrderDao().getAllWOsNewestFirst().map { it.workOrderId })
        db.close()
    }
}
