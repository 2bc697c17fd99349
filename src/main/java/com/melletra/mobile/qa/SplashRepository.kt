/*
 * Holds what the splash flow reads and stores. The app's version and package name are read once at
 * construction. The first-launch flag, the phone-supported flag, the model settings and the JWT
 * token are read and written straight through SharedPreferencesHelper. The versions.json lookup is
 * sent through EnterpriseApi, and its result goes to a caller's callback.
 */
package com.melletra.mobile.qa

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.android_api.model.QA.VersionInfo
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.qa.util.Constants
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SplashRepository(
    private val webservice: EnterpriseApi,
    private val prefs: SharedPreferencesHelper,
    private val context: Context
) {
    /**
     * This object is mutable and is only written to preferences when saveModelSettings is called,
     * so callers must fill it in first.
     */
    val modelSettings = ModelSettingsManager()
    val appVersionName: String?
    val appPackageName: String?

    init {
        // A failed lookup gives null, so appVersionName and appPackageName are both null in that
        // case.
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        appVersionName = packageInfo?.versionName
        appPackageName = packageInfo?.packageName
    }

    var isFirstLaunch: Boolean
        get() = prefs.isFirstLaunch
        set(isFirstLaunch) { prefs.isFirstLaunch = isFirstLaunch }

    fun saveIsSupported(isSupported: Boolean) {
        prefs.isPhoneSupported = isSupported
    }

    fun saveModelSettings() {
        val json = modelSettings.getAsJsonString()

        prefs.modelSettings = json
    }

    fun wipeJwtToken(){
        prefs.removeToken(context)
    }

    fun getBaseUrl(): String? {
        return prefs.baseUrl
    }

    /** versions.json comes from the download host; a base URL on 127.0.0.1 serves it itself. */
    fun getVersion(callback: NetworkSimplifiedCallback<VersionInfo>) {
        val local = getBaseUrl()?.toHttpUrlOrNull()?.takeIf { it.host == "127.0.0.1" }
        getAppVersions(local?.resolve("mobile/versions.json")?.toString() ?: Constants.APP_VERSIONS_URL, callback)
    }

    fun getAppVersions(url: String, callback:NetworkSimplifiedCallback<VersionInfo>){
        // Nothing is returned here; the outcome reaches the caller only through the callback.
        webservice.checkAppVersionInfo(url).enqueue(callback)
    }
}
