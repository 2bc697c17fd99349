package com.melletra.mobile.qa_authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.Utils
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.qa_authentication.data.AuthRepository
import okhttp3.ResponseBody
import com.melletra.mobile.android_sdk.def.AuthMode as SdkAuthMode

/**
 * The mode picker: lists the auth modes with the ones the device's model settings support enabled,
 * and loads the custom prefixes that the scanning screen receives with the chosen mode.
 */
class IntroViewModel(private val repository: AuthRepository) : ViewModel() {

    /**
     * Built once at construction. Each mode's enabled flag is read from repository.modelSettings
     * then and never rechecked.
     */
    val modes: List<AuthModeData> = listOf(
        AuthModeData(AuthMode.REGULAR, R.drawable.ic_regular_scan, R.string.without_optics, isSupported(SdkAuthMode.WITHOUT_OPTICS)),
        AuthModeData(AuthMode.OPTICS, R.drawable.ic_optics, R.string.with_optics, isSupported(SdkAuthMode.WITH_OPTICS)),
        AuthModeData(AuthMode.MACRO, R.drawable.ic_regular_scan, R.string.macro_mode, isSupported(SdkAuthMode.MACRO))
    )

    /**
     * Starts true, so the progress view shows until the prefix request answers, whether it
     * succeeds or fails.
     */
    private val showProgressLiveData = MutableLiveData(true)
    val showProgress: LiveData<Boolean>
        get() = showProgressLiveData

    private val startAuthLiveData = MutableLiveData<Event<Pair<AuthMode, CustomPrefixes?>>>()
    val startAuth: LiveData<Event<Pair<AuthMode, CustomPrefixes?>>>
        get() = startAuthLiveData

    // Null while loading and when the prefix file can't be had; scanning then uses the default prefixes.
    private var customPrefixes: CustomPrefixes? = null

    init {
        // The callback's thread isn't assumed to be the main thread, hence postValue below.
        repository.getCustomPrefixes(NetworkSimplifiedCallback<ResponseBody> { response ->
            if (response is ApiSuccessSTResponse) {
                // A non-success response or a null body leaves customPrefixes null.
                customPrefixes = response.body?.let { Utils.getPrefixes(it) }
            }
            // Progress is hidden on every outcome, including failures.
            showProgressLiveData.postValue(false)
        })
    }

    // The support mode's status id holds the bits of the SDK modes it covers (ALL = both optics modes).
    private fun isSupported(mode: SdkAuthMode): Boolean =
        repository.modelSettings.authSupportMode.statusId and mode.statusId != 0

    /**
     * If tapped before the request answers, null prefixes are sent.
     */
    fun onModeSelected(mode: AuthMode) {
        // setValue requires the main thread; this is reached from a list click.
        startAuthLiveData.value = Event(Pair(mode, customPrefixes))
    }
}
