/*
 * Loads the full work-order list page by page, keeps the visible entries and exposes them through
 * woList. It also fetches the custom prefix file and turns failed network responses into dialog
 * events. loadMore requests offset 0 first, and fetchRemainingList then follows the offsets
 * derived from each page's next link, adding every page to one growing list. That list is
 * published after each page unless a search is active. isLoading, guarded by loadLock, allows only
 * one load at a time, and it is cleared in a finally block so a failed load does not block later
 * calls.
 */
package com.melletra.mobile.production.ui.workorder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.OtherError
import com.melletra.mobile.android_api.Utils
import com.melletra.mobile.android_api.model.QA.PaginatedList
import com.melletra.mobile.android_api.model.QA.WorkOrder as STWorkOrder
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.data.WorkOrderRepository
import com.melletra.mobile.production.defs.WorkOrder
import com.melletra.mobile.production.defs.parseNextUrl

import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import kotlinx.coroutines.launch

import okhttp3.ResponseBody

/**
 * Talks to the network only through the two repositories; all LiveData writes use .value, so they
 * happen on the main thread inside viewModelScope.
 */
class WorkOrderListViewModel constructor(
    private val workorderRepository: WorkOrderRepository,
    private val navRepository: NavRepository,
) : ViewModel() {

    /**
     * Within this class only NO_VALID_SESSION is posted to showDialog, and only from
     * reportPageError.
     */
    enum class WoListDialogType {
        NO_VALID_SESSION,
        LOCKED_SESSION,
        QA_NOT_POSSIBLE,
    }

    /**
     * SHOW and HIDE are emitted in pairs around getCustomPrefixes and, when a spinner is
     * requested, around loadMore.
     */
    enum class QaWOProgressEvent {
        SHOW_COMMON_PROGRESS,
        HIDE_COMMON_PROGRESS,
    }

    /**
     * Read and written only while holding loadLock, so two quick loadMore calls cannot both start
     * a load.
     */
    private var isLoading = false
    private val loadLock = ReentrantLock()
    /**
     * After the first page this refers to the same list that fetchRemainingList keeps filling, so
     * it grows as later pages arrive without being reassigned.
     */
    var fetchedResults = ArrayList<WorkOrder>()
    /**
     * While true, publishPage drops updates so that paging does not overwrite search results shown
     * in woList.
     */
    private var searchActive: Boolean = false
    private val progressEventData = MutableLiveData<Event<QaWOProgressEvent>>()
    val progressEvent: LiveData<Event<QaWOProgressEvent>> get() = progressEventData
    private val showDialog = MutableLiveData<Event<WoListDialogType>>()
    private val showCommonDialogData = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> get() = showCommonDialogData
    /**
     * Carries null when the prefix request fails, the body is missing or parsing fails, so
     * observers always get an answer.
     */
    private val gotPrefixesData = MutableLiveData<Event<CustomPrefixes?>>()
    val gotPrefixes: LiveData<Event<CustomPrefixes?>> get() = gotPrefixesData
    /**
     * Passed as the limit on every page request.
     */
    val DEFAULT_LIMIT = 500

    private val woListData = MutableLiveData<List<WorkOrder>>()
    val woList: LiveData<List<WorkOrder>> = woListData

    /**
     * Entries whose lifecycle state fails isWoVisibleInList are dropped, so the local list can
     * hold fewer items than the server's count.
     */
    private fun filterAndMakeLocalWos(fetched: List<STWorkOrder>): List<WorkOrder> {
        return fetched
            .filter { isWoVisibleInList(it.lifecycleState) }
            .map { WorkOrder(it) }
    }

    private fun publishPage(items: List<WorkOrder>) {
        // toList gives observers a snapshot, so later addAll calls on the accumulating list do not
        // change a list they already received.
        if (!searchActive) woListData.value = items.toList()
    }

    private fun releaseLoading() {
        loadLock.withLock { isLoading = false }
    }

    /**
     * Response types other than the two error kinds, including success, fall through to the empty
     * branch and post nothing.
     */
    private fun reportPageError(response: ApiSTResponse<*>) {
        when (response) {
            is ApiSpecificErrorSTResponse -> {
                val errorData = response.errorData
                SentryUtil.captureSpecificError(
                    "WorkOrderListViewModel",
                    errorData,
                )
                // A missing calibration session gets its own dialog, and every other specific
                // error becomes a blocking-issue dialog with the server's code and message.
                if (errorData.networkException == OtherError.NO_VALID_CALIB_SESSION) {
                    showDialog.value = Event(WoListDialogType.NO_VALID_SESSION)
                } else {
                    showCommonDialogData.value =
                        Event(
                            DataCommonNetworkEventData(
                                CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                                errorData.specificError.errorCode,
                                errorData.specificError.errorMessage,
                            )
                        )
                }
            }
            is ApiErrorSTResponse -> {
                val commonProgress = response.errorData
                SentryUtil.captureNetworkError(
                    "WorkOrderListViewModel",
                    commonProgress.errorCode,
                    commonProgress.errorMessage,
                )
                // For example, code 401 clears the stored JWT and posts a LOGOUT dialog, -1 posts
                // NETWORK_ISSUE, and 400 or any other code posts a generic ERROR.
                when (commonProgress.errorCode) {
                    -1 -> {
                        showCommonDialogData.value = Event(
                            DataCommonNetworkEventData(
                                CommonNetworkDialogTypes.NETWORK_ISSUE,
                                commonProgress.errorCode.toString(),
                                commonProgress.errorMessage,
                            )
                        )
                    }
                    400 -> {
                        showCommonDialogData.value = Event(
                            DataCommonNetworkEventData(
                                CommonNetworkDialogTypes.ERROR,
                                commonProgress.errorCode.toString(),
                                commonProgress.errorMessage,
                            )
                        )
                    }
                    401 -> {
                        // The token is wiped before the dialog is posted, so whatever the dialog
                        // triggers already sees the session as ended.
                        navRepository.wipeJwtToken()
                        showCommonDialogData.value = Event(
                            DataCommonNetworkEventData(
                                CommonNetworkDialogTypes.LOGOUT,
                                commonProgress.errorCode.toString(),
                                commonProgress.errorMessage,
                            )
                        )
                    }
                    else -> {
                        showCommonDialogData.value = Event(
                            DataCommonNetworkEventData(
                                CommonNetworkDialogTypes.ERROR,
                                commonProgress.errorCode.toString(),
                                commonProgress.errorMessage,
                            )
                        )
                    }
                }
            }
            else -> {}
        }
    }

    internal fun onPrefixesResponse(response: ApiSTResponse<*>) {
        // Progress is hidden first, so the spinner goes away whether parsing succeeds or not.
        progressEventData.value = Event(QaWOProgressEvent.HIDE_COMMON_PROGRESS)
        val parsed: CustomPrefixes? = when (response) {
            is ApiSuccessSTResponse<*> -> {
                // A null body skips parsing and yields null without a log entry, while a body that
                // fails to parse is logged with the environment.
                val body = response.body as ResponseBody?
                body?.let {
                    Utils.getPrefixes(it).also { prefixes ->
                        if (prefixes == null) {
                            FirebaseCrashlytics.getInstance().log(workorderRepository.getEnvironmentFromBaseUrl())
                            FirebaseCrashlytics.getInstance()
                                .recordException(RuntimeException("Custom prefix deserialization error IN WO lIST"))
                        }
                    }
                }
            }
            else -> {
                FirebaseCrashlytics.getInstance().log(workorderRepository.getEnvironmentFromBaseUrl())
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("Network Error when getting the custom prefix file.IN WO lIST"))
                null
            }
        }
        gotPrefixesData.value = Event(parsed)
    }

    fun getCustomPrefixes() {
        progressEventData.value = Event(QaWOProgressEvent.SHOW_COMMON_PROGRESS)
        // The repository gets a callback rather than returning a value, so the result arrives
        // through onPrefixesResponse.
        viewModelScope.launch {
            workorderRepository.getCustomPrefixes(
                NetworkSimplifiedCallback { response -> onPrefixesResponse(response) }
            )
        }
    }

    /**
     * Adds the first page to fetched, then loops over further pages until no next offset remains
     * or the stop check fails, and publishes the running total after each page.
     */
    private suspend fun fetchRemainingList(firstPage: PaginatedList<STWorkOrder>?, fetched: ArrayList<WorkOrder>) {
        val firstCount = firstPage?.count ?: 0
        val firstResults = firstPage?.results ?: emptyList()
        fetched.addAll(filterAndMakeLocalWos(firstResults))
        publishPage(fetched)
        // From this point fetchedResults and fetched are the same object, so the appends made in
        // the loop show up in fetchedResults too.
        fetchedResults = fetched
        // Starts at 0 to match the offset loadMore used for the first request.
        var previousOffset = 0
        var currentOffset: Int? = nextOffsetAfter(
            firstPage?.next,
            parseNextUrl(firstPage?.next).offset,
            previousOffset,
            firstResults.size,
        )

        // Keep requesting pages while the server reports a further offset worth fetching
        while (currentOffset != null && shouldFetchNextPage(currentOffset, previousOffset, firstCount)) {
            when (val next = workorderRepository.getWorkOrders(DEFAULT_LIMIT, currentOffset)) {
                is ApiSuccessSTResponse<*> -> {
                    val paginatedList = next.body as PaginatedList<STWorkOrder>?
                    val nextResults = paginatedList?.results ?: emptyList()
                    fetched.addAll(filterAndMakeLocalWos(nextResults))
                    publishPage(fetched)
                    // The offset just fetched becomes previousOffset, which goes with the page
                    // size into working out the next offset.
                    previousOffset = currentOffset
                    currentOffset = nextOffsetAfter(
                        paginatedList?.next,
                        parseNextUrl(paginatedList?.next).offset,
                        previousOffset,
                        nextResults.size,
                    )
                }
                else -> {
                    // An error ends the paging, but pages already added stay in fetchedResults and
                    // woList.
                    reportPageError(next)
                    break
                }
            }
        }
    }

    /**
     * Each call rebuilds the whole list starting at offset 0 instead of appending to the earlier
     * result.
     */
    fun loadMore(showProgressSpinner: Boolean) {
        loadLock.withLock {
            // This return exits loadMore itself because withLock is inline, so an overlapping call
            // starts no coroutine.
            if (isLoading) return
            isLoading = true
        }
        viewModelScope.launch {
            try {
                if (showProgressSpinner) {
                    progressEventData.value = Event(QaWOProgressEvent.SHOW_COMMON_PROGRESS)
                }
                // A fresh list means a reload replaces the earlier results; fetchedResults
                // switches to it only after the first page succeeds.
                val fetched = ArrayList<WorkOrder>()
                when (val firstResponse = workorderRepository.getWorkOrders(DEFAULT_LIMIT, 0)) {
                    is ApiSuccessSTResponse<*> -> {
                        val firstPage = firstResponse.body as PaginatedList<STWorkOrder>?
                        fetchRemainingList(firstPage, fetched)
                    }
                    else -> reportPageError(firstResponse)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still stops when the ViewModel is
                // cleared, and only other exceptions are reported.
                throw e
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                SentryUtil.captureException(e)
            } finally {
                // HIDE is sent even when showProgressSpinner was false, so a spinner shown
                // elsewhere is dismissed as well.
                progressEventData.value = Event(QaWOProgressEvent.HIDE_COMMON_PROGRESS)
                releaseLoading()
            }
        }

    }

    fun setBlur(wo: WorkOrder) {
        // Copies the current model-settings QR blur threshold into the work order's local field.
        wo.localDefaultQrBlurThreshold = navRepository.modelSettings.qrBlurThresh
    }

    fun resetModelSettingsBlur() {
        navRepository.resetModelSettingsBlur()
    }

    fun getShowDialog(): LiveData<Event<WoListDialogType>> {
        return showDialog
    }

    /**
     * Only a switch from true to false restores the list. For example, true to false republishes
     * fetchedResults, while false to false changes nothing.
     */
    fun setSearchActive(active: Boolean) {
        val was = searchActive
        searchActive = active
        if (was && !active) {
            // Restores the full fetched list, including any pages that arrived while search
            // suppressed publishing.
            woListData.value = fetchedResults.toList()
        }
    }

    fun updateSearchResult(searchListResult: List<WorkOrder>?) {
        // A null result leaves the list as it was; setting it directly skips the searchActive
        // check in publishPage.
        if (searchListResult != null) woListData.value = searchListResult
    }

}
