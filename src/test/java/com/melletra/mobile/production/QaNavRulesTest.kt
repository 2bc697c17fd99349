package com.melletra.mobile.production

import com.melletra.mobile.production.ui.workorder.isWoVisibleInList
import com.melletra.mobile.production.ui.workorder.nextOffsetAfter
import com.melletra.mobile.production.ui.workorder.shouldFetchNextPage
import com.melletra.mobile.production.util.QaNavRouting
import com.melletra.mobile.production.util.QaNavRouting.Action
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules of the stepper's routing (QaNavRouting), the work-order list filter and its paging. */
class QaNavRulesTest {

    /**
     * Stages sit at the even rows 0, 2, 4 and 6. The odd rows between them are connectors.
     */
    @Test
    fun stepperRoutesEachStageByOwnerAndContinuousRun() {
        // own, regular session: the four stages in order
        assertEquals(Action.MAKE_READY, QaNavRouting.resolve(0, true, false))
        assertEquals(Action.SHOW_REF_WARNING, QaNavRouting.resolve(2, true, false))
        assertEquals(Action.PRESS_RUN, QaNavRouting.resolve(4, true, false))
        assertEquals(Action.FINISHING, QaNavRouting.resolve(6, true, false))
        // another device's session starts at finishing, whatever the continuous-run flag
        assertEquals(Action.FINISHING, QaNavRouting.resolve(0, false, false))
        // Not owning the session decides the result before the continuous-run flag is looked at.
        assertEquals(Action.FINISHING, QaNavRouting.resolve(0, false, true))
        // a continuous print-run session skips make ready and referencing
        assertEquals(Action.PRESS_RUN, QaNavRouting.resolve(0, true, true))
        // In a continuous run, the referencing row does nothing; the make-ready row leads straight
        // to the press run.
        assertEquals(Action.NONE, QaNavRouting.resolve(2, true, true))
        // the connectors between stages (odd rows) and rows past the list do nothing
        for (position in listOf(-1, 1, 3, 5, 7, 8)) {
            assertEquals(Action.NONE, QaNavRouting.resolve(position, true, false))
        }
    }

    @Test
    fun listShowsOnlyReadyToPrintAndPrintedOrders() {
        assertTrue(isWoVisibleInList("ready_to_print"))
        assertTrue(isWoVisibleInList("printed"))
        // The match is exact and case-sensitive. Null and the empty state are never shown.
        for (state in listOf("new", "completed", "canceled", "archived", "READY_TO_PRINT", "", null)) {
            assertFalse(state.toString(), isWoVisibleInList(state))
        }
    }

    @Test
    fun pagingFollowsTheNextLinkUpToTheTotal() {
        // no next link ends paging, even when rows came back
        assertNull(nextOffsetAfter(null, 500, 0, 500))
        // An empty link counts as no link.
        assertNull(nextOffsetAfter("", null, 0, 500))
        // the offset parsed from the link wins; otherwise the rows received are added
        assertEquals(700, nextOffsetAfter("https://h/api/v2/mobile/workorders/?limit=500&offset=700", 700, 0, 500))
        // With no offset parsed from the link, the next offset is the current offset plus the rows
        // received: 500 + 500 = 1000.
        assertEquals(1000, nextOffsetAfter("https://h/next", null, 500, 500))
        // fetch only forward and below the server's total
        assertTrue(shouldFetchNextPage(500, 0, 1200))
        // An offset of 1200 equals the total of 1200, so nothing is left to fetch.
        assertFalse(shouldFetchNextPage(1200, 500, 1200))
        assertFalse(shouldFetchNextPage(500, 500, 1200))
        // An offset behind the current one (0 < 500) is never fetched again.
        assertFalse(shouldFetchNextPage(0, 500, 1200))
    }
}
