/*
 * Runs the start-up checks each time the screen resumes and reports every outcome as a one-shot
 * Event through LiveData. A single coroutine checks the base URL, loads and saves model settings,
 * records the support flag, then fetches version constraints. The flow is onResume, then
 * checkSupport, which calls getAppVersion and checkVersion, then either a version dialog or
 * showTermsOrProceed. The terms dialog path ends when the screen calls termsAccepted. Network
 * failures become common dialogs instead of navigation.
 */
package com.melletra.mobile.qa

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.QA.VersionInfo
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_sdk.def.AuthSupportMode
import com.melletra.mobile.android_sdk.def.QASupportMode
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.qa.device_conf.Configurations
import io.github.g00fy2.versioncompare.Version
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class StartViewModel(val repository: SplashRepository) : ViewModel() {
    /**
     * Holds the running start-up coroutine so repeated resumes do not launch a second check while
     * one is active.
     */
    var job: Job? = null

    private val commonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> = commonDialog
    private val versionDialog = MutableLiveData<Event<VersionUpdate>>()
    val showVersionDialog: LiveData<Event<VersionUpdate>> = versionDialog
    private val termsDialog = MutableLiveData<Event<TermsUrls>>()
    val showDialog: LiveData<Event<TermsUrls>> = termsDialog
    private val goToLoginEvent = MutableLiveData<Event<Unit>>()
    val goToLogin: LiveData<Event<Unit>> = goToLoginEvent
    private val unsupportedDialog = MutableLiveData<Event<Unit>>()
    val showUnsupportedDialog: LiveData<Event<Unit>> = unsupportedDialog

    fun onResume() {
        // A finished or cancelled job lets a later resume run the whole check again.
        if (job == null || job?.isActive == false) {
            job = viewModelScope.launch {
                // Without a base URL nothing is saved and no version request is made; only the
                // error dialog is posted.
                if(repository.getBaseUrl() == null) {
                    SentryUtil.captureException(RuntimeException("NONE baseUrl error"))
                    commonDialog.value = Event(
                            DataCommonNetworkEventData(
                                    CommonNetworkDialogTypes.ERROR,
                                    errorMessage = "Base URL error"))
                    return@launch
                }

                // Settings must be loaded before the next two lines, which save them and read
                // their modes.
                repository.modelSettings.loadSettings(Configurations.getConfiguration())
                repository.saveModelSettings()
                // Supported only when neither the auth mode nor the QA mode is NONE.
                repository.saveIsSupported(repository.modelSettings.authSupportMode != AuthSupportMode.NONE
                        && repository.modelSettings.qaSupportMode != QASupportMode.NONE)

                checkSupport()
            }
        }
    }

    fun showTermsOrProceed() {
        // The terms dialog appears only on first launch when the primary system locale's
        // three-letter language code equals Chinese's. isFirstLaunch then stays true until
        // termsAccepted.
        if (repository.isFirstLaunch && ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]?.isO3Language == Locale.CHINESE.isO3Language) {
            termsDialog.value = Event(
                TermsUrls("https://docs.vendor.example/company/privacy/privacy_zh.html")
            )
        } else {
            // Every other user skips the terms, so the first-launch flag is cleared here.
            repository.isFirstLaunch = false
            goToLoginEvent.value = Event(Unit)
        }
    }

    fun termsAccepted() {
        repository.isFirstLaunch = false
        goToLoginEvent.value = Event(Unit)
    }

    private suspend fun checkSupport() = coroutineScope {
        // A null result means a dialog was already posted or the body was empty, so the check
        // stops without navigating.
        val versions = async { getAppVersion() }.await() ?: return@coroutineScope

        // A package with no known app ID skips the version check and goes straight to terms or
        // login.
        getAppID()?.let { appId ->
            when (val res = checkVersion(appId, versions)) {
                //res should be VersionUpdate.NECESSARY or VersionUpdate.RECOMMENDED
                VersionUpdate.NOT_NEEDED -> showTermsOrProceed() //we are fine
                else -> versionDialog.value = Event(res) //not fine...
            }
        } ?: showTermsOrProceed()
    }

    private fun checkVersion(appId: String, info: Map<String, VersionInfo.VersionConstraints>): VersionUpdate {
        val constraints = info[appId] ?: return VersionUpdate.NOT_NEEDED
        val versionName = repository.appVersionName ?: return VersionUpdate.NOT_NEEDED
        val version = Version(versionName)

        // Drops any suffix, so for example "2.3.1-beta" is compared against the obsolete list as
        // "2.3.1".
        val constraintsVersionName = "${version.major}.${version.minor}.${version.patch}"
        // With latest 2.4.0, minimum 2.0.0 and app 2.3.1, the app is not up to date and not below
        // the minimum, so the result is NECESSARY only if the obsolete list holds "2.3.1" and
        // RECOMMENDED otherwise.
        return when {
            version.isAtLeast(constraints.latest, true) -> VersionUpdate.NOT_NEEDED
            version.isLowerThan(constraints.minimum)
                    || constraints.obsolete.contains(constraintsVersionName) -> VersionUpdate.NECESSARY
            else -> VersionUpdate.RECOMMENDED
        }
    }

    private fun getAppID(): String? {
        // A missing package name yields null, which checkSupport treats as needing no version
        // check.
        val appId = repository.appPackageName ?: return null

        return when {
            appId.startsWith("com.melletra.mobile.qa") -> "qa"
            else -> null
        }
    }

    private suspend fun getAppVersion(): Map<String, VersionInfo.VersionConstraints>? {
        // Suspends until the repository's callback delivers. Each error branch posts a dialog and
        // then falls through to return null.
        when (val response = NetworkUtils.awaitCallback { cb -> repository.getVersion(cb) }) {
            is ApiSuccessSTResponse<*> -> {
                (response.body as VersionInfo?)?.let { versionInfo ->
                    return versionInfo.androidVersion
                }
            }
            is ApiSpecificErrorSTResponse -> {
                val data = response.errorData
                SentryUtil.captureSpecificError("StartViewModel", data)
                commonDialog.value = Event(
                        DataCommonNetworkEventData(
                                CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                                data.toString(), data.getErrorMessage()))
            }
            is ApiErrorSTResponse -> {
                val data = response.errorData
                SentryUtil.captureNetworkError("StartViewModel",  data.errorCode, data.errorMessage)
                //an error code of -1 is reported as a network issue
                if (data.errorCode == -1) {
                    commonDialog.value = Event(
                            DataCommonNetworkEventData(
                                    CommonNetworkDialogTypes.NETWORK_ISSUE,
                                    data.errorCode.toString(), data.errorMessage))
                } else {
                    // Any error code other than -1 is shown as a generic error.
                    commonDialog.value = Event(
                            DataCommonNetworkEventData(
                                    CommonNetworkDialogTypes.ERROR,
                                    data.errorCode.toString(), data.errorMessage))
                }
            }
        }

        return null
    }

    /**
     * NECESSARY and RECOMMENDED are sent to the version dialog, and NOT_NEEDED continues to terms
     * or login.
     */
    enum class VersionUpdate {
        NECESSARY,
        RECOMMENDED,
        NOT_NEEDED
    }

    data class TermsUrls(
            val eulaUrl: String?
    )
}
