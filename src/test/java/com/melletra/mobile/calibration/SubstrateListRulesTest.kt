package com.melletra.mobile.calibration

import com.melletra.mobile.android_api.model.QA.CodeInfoPS
import com.melletra.mobile.android_api.model.QA.Substrate
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.other.SubstrateListViewModel
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.qa.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/**
 * The substrate list's answers as the repository publishes them: the spinner while loading, the
 * proofsheet's substrates, the empty-list event for none, and an error's dialog with an empty list.
 */
@RunWith(RobolectricTestRunner::class)
class SubstrateListRulesTest {
    private val server = StandInServer()

    @After
    fun stop() {
        server.close()
        stopKoin()
    }

    /** What the list screen is sent for proofsheet [id]: the events, then the list. */
    private fun load(id: Int): Pair<List<Any>, List<Substrate>?> {
        val shared = CalibSharedViewModel()
        // Only id and equipment are given. Gson leaves the other fields at their defaults.
        shared.psInfo = com.google.gson.Gson().fromJson("""{"proofsheet":{"id":$id,"equipment":5}}""", CodeInfoPS::class.java)
        val model: SubstrateListViewModel = GlobalContext.get().get { parametersOf(shared) }
        val seen = mutableListOf<Any>()
        model.progressEvent.observeForever { e -> e.getContentIfNotHandled()?.let { seen += it } }
        model.emptyList.observeForever { e -> e.getContentIfNotHandled()?.let { seen += "empty" } }
        model.showCommonDialog.observeForever { e -> e.getContentIfNotHandled()?.let { seen += it.commonNetworkDialogType to it.errorCode } }
        var list: List<Substrate>? = null
        model.listLiveData.observeForever { list = it }
        // The spinner is hidden only after the answer has been published.
        idleUntil { ProgressEvent.HIDE_COMMON_PROGRESS in seen }
        // map runs its function once when built on a source that holds LOADING and again when observed
        return seen.distinct() to list
    }

    @Test
    fun substratesEmptyListAndError() {
        CalibTestSetup.start(server)
        val cal = server.state.calibration
        // Proofsheet 8 lists substrates 3 and 4.
        val (events, list) = load(8)
        assertEquals(listOf(ProgressEvent.SHOW_COMMON_PROGRESS, ProgressEvent.HIDE_COMMON_PROGRESS), events)
        assertEquals(listOf("Gloss", "Matte"), list!!.map { it.name })

        // The proofsheet is replaced by a copy with no substrates, so the next load gets an empty
        // answer.
        cal.proofsheets[8] = cal.proofsheets.getValue(8).copy(substrates = emptyList())
        // With none, the empty event comes after the spinner is hidden, and the list is empty, not
        // null.
        assertEquals(listOf(ProgressEvent.SHOW_COMMON_PROGRESS, ProgressEvent.HIDE_COMMON_PROGRESS, "empty") to emptyList<Substrate>(), load(8))

        // Unknown proofsheet 99: a 404 dialog and an empty list.
        assertEquals(listOf(ProgressEvent.SHOW_COMMON_PROGRESS, ProgressEvent.HIDE_COMMON_PROGRESS,
            CommonNetworkDialogTypes.ERROR to "404") to emptyList<Substrate>(), load(99))
    }
}
