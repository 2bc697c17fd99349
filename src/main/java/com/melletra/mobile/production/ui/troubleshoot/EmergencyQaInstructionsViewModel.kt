/*
 * Asks the navigation repository for the custom prefixes and reports the outcome on one of two
 * LiveData streams. A success response whose body Utils.getPrefixes turns into a CustomPrefixes
 * value goes to gotPrefixes. Everything else goes to prefixesError.
 */
package com.melletra.mobile.production.ui.troubleshoot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.Utils
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.production.data.NavRepository
import okhttp3.ResponseBody

/**
 * Fetches the custom-prefix file before the emergency scan starts.
 */
class EmergencyQaInstructionsViewModel(private val navRepository: NavRepository) : ViewModel() {
    /**
     * The mutable streams stay private, so only this class sets results; observers get the
     * read-only views below.
     */
    private val _gotPrefixes = MutableLiveData<Event<CustomPrefixes>>()
    val gotPrefixes: LiveData<Event<CustomPrefixes>> get() = _gotPrefixes
    private val _prefixesError = MutableLiveData<Event<Unit>>()
    val prefixesError: LiveData<Event<Unit>> get() = _prefixesError

    fun getCustomPrefixes() {
        navRepository.getCustomPrefixes(NetworkSimplifiedCallback { response ->
            // A network failure and a file that does not parse both end as an error.
            val prefixes = ((response as? ApiSuccessSTResponse)?.body as ResponseBody?)?.let { Utils.getPrefixes(it) }
            // Setting value directly, rather than posting it, needs this callback to arrive on the
            // main thread.
            if (prefixes != null) _gotPrefixes.value = Event(prefixes)
            else _prefixesError.value = Event(Unit)
        })
    }
}
