package com.melletra.mobile.qa_authentication

import android.content.Context
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_sdk.def.AuthSupportMode
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.qa.idleUntil
import com.melletra.mobile.qa_authentication.data.AuthRepository
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** What the start gate leaves behind for auth: the stand-in's base URL, a token and the model settings. */
fun authRepository(ctx: Context, server: StandInServer, support: AuthSupportMode = AuthSupportMode.ALL): AuthRepository {
    // A built app has a version name; the test manifest has none
    shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).versionName = "1.0.0"
    val prefs = SharedPreferencesHelper(ctx)
    prefs.baseUrl = server.baseUrl
    prefs.token = "token"
    // IntroViewModelTest passes WITH_OPTICS here to enable only the optics mode.
    prefs.modelSettings = ModelSettingsManager().apply {
        loadSettings(ModelSettingsManager.ModelsSettings.ScanSettings(supportedMode = support))
    }.getAsJsonString()
    // The repository is fetched last, so if Koin creates it now, it reads the preferences written
    // above.
    return GlobalContext.get().get()
}

/** Runs a callback-style call and waits for its answer, which Retrofit posts to the main looper. */
fun <T> await(call: (NetworkSimplifiedCallback<T>) -> Unit): ApiSTResponse<T> {
    var answer: ApiSTResponse<T>? = null
    call(NetworkSimplifiedCallback { answer = it })
    // answer!! holds, because idleUntil throws after 10 s without an answer.
    idleUntil { answer != null }
    return answer!!
}
