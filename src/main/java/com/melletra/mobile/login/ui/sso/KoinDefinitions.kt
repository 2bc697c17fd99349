// CombinedContext and SafeCollector are internal to their libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.melletra.mobile.login.ui.sso

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.android_api.EnterpriseApiManagerNew
import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.android_api.api.LoginApi
import com.melletra.mobile.android_sdk.util.AppInfo
import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.other.OverviewViewModel
import com.melletra.mobile.calibration.ui.other.SubstrateListViewModel
import com.melletra.mobile.calibration.ui.scanning.ScanningViewModel
import com.melletra.mobile.calibration.ui.scanning.SetupScanningViewModel
import com.melletra.mobile.calibration.ui.sessions.NewSessionViewModel
import com.melletra.mobile.calibration.ui.sessions.SessionSummaryViewModel
import com.melletra.mobile.calibration.util.CameraUtility
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.login.data.LoginRepository
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import com.melletra.mobile.login.ui.login.PwdResetViewModel
import com.melletra.mobile.qa.SplashRepository
import com.melletra.mobile.qa.StartViewModel
import com.melletra.mobile.qa.SwitchRepository
import com.melletra.mobile.qa.ui.switch_.SwitchCompanyViewModel
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Dispatches on casex, fixed at construction, to one of several bodies. Most cases are Koin
 * definitions that build repositories, API clients and view models from a Scope and its
 * ParametersHolder. Case 0 opens a URL from an Activity, and cases 18 to 24 are steps for folding
 * or combining coroutine contexts. invoke casts p1 and p2 to the types its case expects, so a
 * caller passing other types gets a ClassCastException. Definitions pull their dependencies from
 * the scope with get, so the scope must hold definitions for those types.
 */
class KoinDefinitions(val casex: Int) : (Any?, Any?) -> Any? {

    // Each case is one definition or fold step, selected by casex.
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        // Any casex outside 0 to 28, negatives included, falls through to the password reset view
        // model; so do 17 and 25, whose bodies were library internals that no library exposes.
        when (casex) {
            // Returns Unit so that invoke yields a value on every path, even for this
            // side-effect-only case.
            0 -> {
                openUrl(p1 as Activity, p2 as Uri)
                return Unit
            }
            // Cases 1 to 16 and 26 to 28 ignore nothing but p2's contents where noted: the scope
            // supplies dependencies, and p2 matters only for view models that take positional
            // parameters.
            1 -> return splashRepository(p1 as Scope, p2 as ParametersHolder)
            2 -> return switchRepository(p1 as Scope, p2 as ParametersHolder)
            3 -> return enterpriseApi(p1 as Scope, p2 as ParametersHolder)
            4 -> return startViewModel(p1 as Scope, p2 as ParametersHolder)
            5 -> return switchCompanyViewModel(p1 as Scope, p2 as ParametersHolder)
            6 -> return sharedPreferencesHelper(p1 as Scope, p2 as ParametersHolder)
            7 -> return sessionSummaryViewModel(p1 as Scope, p2 as ParametersHolder)
            8 -> return overviewViewModel(p1 as Scope, p2 as ParametersHolder)
            9 -> return scanningViewModel(p1 as Scope, p2 as ParametersHolder)
            10 -> return calibrationPreferencesHelper(p1 as Scope, p2 as ParametersHolder)
            11 -> return calibrationRepository(p1 as Scope, p2 as ParametersHolder)
            12 -> return calibrationEnterpriseApi(p1 as Scope, p2 as ParametersHolder)
            13 -> return calibSharedViewModel(p1 as Scope, p2 as ParametersHolder)
            14 -> return setupScanningViewModel(p1 as Scope, p2 as ParametersHolder)
            15 -> return substrateListViewModel(p1 as Scope, p2 as ParametersHolder)
            16 -> return newSessionViewModel(p1 as Scope, p2 as ParametersHolder)
            // Cases 18, 21 and 22 are two-argument steps shaped for CoroutineContext.fold or plus,
            // with p1 as the accumulated context or flag and p2 as the next element.
            18 -> return plusElement(p1 as CoroutineContext, p2 as CoroutineContext.Element)
            // Cases 19, 20 and 23 pair the two arguments unchanged, with no casts, so any types
            // are accepted.
            19 -> return p1 to p2
            20 -> return p1 to p2
            21 -> return hasCopyableElements(p1 as Boolean, p2 as CoroutineContext.Element)
            22 -> return foldCopies(p1 as CoroutineContext, p2 as CoroutineContext.Element)
            23 -> return p1 to p2
            // Uses equals semantics, so two nulls compare equal; the Boolean result is boxed as
            // Any?.
            24 -> return p1 == p2
            26 -> return loginPreferencesHelper(p1 as Scope, p2 as ParametersHolder)
            27 -> return loginRepository(p1 as Scope, p2 as ParametersHolder)
            28 -> return loginApi(p1 as Scope, p2 as ParametersHolder)
            else -> return pwdResetViewModel(p1 as Scope, p2 as ParametersHolder)
        }
    }

    /**
     * startActivity throws ActivityNotFoundException if nothing on the device handles ACTION_VIEW
     * for this URI.
     */
    private fun openUrl(it: Activity, url: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, url)
        it.startActivity(intent)
    }

    /**
     * Passes the application context rather than an Activity, so the repository holds no reference
     * to a screen.
     */
    private fun splashRepository(this_: Scope, p2: ParametersHolder): SplashRepository {
        return SplashRepository(
            this_.get<EnterpriseApi>(),
            this_.get<SharedPreferencesHelper>(),
            this_.androidApplication().applicationContext
        )
    }

    private fun switchRepository(this_: Scope, p2: ParametersHolder): SwitchRepository {
        return SwitchRepository(
            this_.androidApplication().applicationContext,
            this_.get<EnterpriseApi>(),
            this_.get<SharedPreferencesHelper>()
        )
    }

    private fun enterpriseApi(this_: Scope, p2: ParametersHolder): EnterpriseApi {
        val instance = EnterpriseApiManagerNew.instance
        val baseUrl = this_.get<SharedPreferencesHelper>().baseUrl
        // A null stored base URL is replaced by an empty string, and the builder then gets a
        // timeout of 120 and logging turned off before build creates the EnterpriseApi.
        return instance.getEnterpriseApi(baseUrl ?: "").setAllTimeout(120L)
            .setEnableLogging(false).build(EnterpriseApi::class.java)
    }

    private fun startViewModel(this_: Scope, p2: ParametersHolder): StartViewModel {
        return StartViewModel(this_.get<SplashRepository>())
    }

    private fun switchCompanyViewModel(this_: Scope, p2: ParametersHolder): SwitchCompanyViewModel {
        return SwitchCompanyViewModel(this_.get<SwitchRepository>())
    }

    private fun sharedPreferencesHelper(this_: Scope, p2: ParametersHolder): SharedPreferencesHelper {
        return SharedPreferencesHelper(this_.androidApplication().applicationContext)
    }

    private fun sessionSummaryViewModel(this_: Scope, p2: ParametersHolder): SessionSummaryViewModel {
        // The caller must pass the shared calibration view model as parameter 0; the repository
        // comes from the scope instead.
        val model = p2.elementAt<CalibSharedViewModel>(0, CalibSharedViewModel::class)
        return SessionSummaryViewModel(model, this_.get<CalibrationRepository>())
    }

    private fun overviewViewModel(this_: Scope, p2: ParametersHolder): OverviewViewModel {
        val model = p2.elementAt<CalibSharedViewModel>(0, CalibSharedViewModel::class)
        return OverviewViewModel(model, this_.get<CalibrationRepository>())
    }

    private fun scanningViewModel(this_: Scope, p2: ParametersHolder): ScanningViewModel {
        val model = p2.elementAt<CalibSharedViewModel>(0, CalibSharedViewModel::class)
        // Scanning screens also need the Activity as parameter 1, so callers supply parameters in
        // the order model, activity.
        val activity = p2.elementAt<Activity>(1, Activity::class)
        val repository = this_.get<CalibrationRepository>()
        val cameraRepository = this_.get<CalibrationRepository>()
        return ScanningViewModel(model, repository, CameraUtility(activity, cameraRepository))
    }

    private fun calibrationPreferencesHelper(this_: Scope, p2: ParametersHolder): SharedPreferencesHelper {
        return SharedPreferencesHelper(this_.androidApplication().applicationContext)
    }

    private fun calibrationRepository(this_: Scope, p2: ParametersHolder): CalibrationRepository {
        // The !! makes creation fail with a NullPointerException when AppInfo returns null for the
        // context resolved from the scope.
        return CalibrationRepository(
            this_.androidContext().applicationContext,
            this_.get<EnterpriseApi>(),
            this_.get<SharedPreferencesHelper>(),
            AppInfo.getMobileAppInfo(this_.get<Context>())!!
        )
    }

    /**
     * Builds the same client as case 3, reading the base URL at creation time, so a URL saved
     * later is not seen by an already built instance.
     */
    private fun calibrationEnterpriseApi(this_: Scope, p2: ParametersHolder): EnterpriseApi {
        val instance = EnterpriseApiManagerNew.instance
        val baseUrl = this_.get<SharedPreferencesHelper>().baseUrl
        return instance.getEnterpriseApi(baseUrl ?: "").setAllTimeout(120L)
            .setEnableLogging(false).build(EnterpriseApi::class.java)
    }

    /**
     * Takes nothing from the scope or parameters; other calibration view models receive an
     * instance of it through their parameters.
     */
    private fun calibSharedViewModel(this_: Scope, p2: ParametersHolder): CalibSharedViewModel {
        return CalibSharedViewModel()
    }

    private fun setupScanningViewModel(this_: Scope, p2: ParametersHolder): SetupScanningViewModel {
        val model = p2.elementAt<CalibSharedViewModel>(0, CalibSharedViewModel::class)
        val activity = p2.elementAt<Activity>(1, Activity::class)
        val repository = this_.get<CalibrationRepository>()
        return SetupScanningViewModel(repository, model, activity)
    }

    private fun substrateListViewModel(this_: Scope, p2: ParametersHolder): SubstrateListViewModel {
        val model = p2.elementAt<CalibSharedViewModel>(0, CalibSharedViewModel::class)
        return SubstrateListViewModel(model, this_.get<CalibrationRepository>())
    }

    private fun newSessionViewModel(this_: Scope, p2: ParametersHolder): NewSessionViewModel {
        val model = p2.elementAt<CalibSharedViewModel>(0, CalibSharedViewModel::class)
        return NewSessionViewModel(model, this_.get<CalibrationRepository>())
    }

    // Adds an element to a context, keeping the continuation interceptor last.
    private fun plusElement(p1: CoroutineContext, p2: CoroutineContext.Element): CoroutineContext {
        // Removing p2's key first means an element with the same key is replaced, not duplicated.
        val removed = p1.minusKey(p2.key)
        // If nothing else is left, the new element alone is the whole context.
        return if (removed === EmptyCoroutineContext) p2
        else {
            // The interceptor is pulled out so it can be placed last, where lookups of
            // ContinuationInterceptor find it quickly.
            val interceptor = removed[ContinuationInterceptor]
            if (interceptor == null) CombinedContext(removed, p2)
            else {
                val left = removed.minusKey(ContinuationInterceptor)
                // Example: p1 = [Job, Dispatcher], p2 = a name element; removed = [Job,
                // Dispatcher], interceptor = Dispatcher, left = Job, result = ((Job, name),
                // Dispatcher). With p1 = [Dispatcher] only, left is empty and the result is (name,
                // Dispatcher).
                if (left === EmptyCoroutineContext) CombinedContext(p2, interceptor)
                else CombinedContext(CombinedContext(left, p2), interceptor)
            }
        }
    }

    private fun hasCopyableElements(p1: Boolean, p2: CoroutineContext.Element): Boolean {
        // As a fold step started with false, the flag turns true at the first copyable element and
        // stays true through ||.
        return p1 || p2 is CopyableThreadContextElement<*>
    }

    private fun foldCopies(p1: CoroutineContext, p2: CoroutineContext.Element): CoroutineContext {
        // Copyable elements are replaced by their child copies, others are added as they are; plus
        // keeps one element per key.
        return if (p2 is CopyableThreadContextElement<*>) p1.plus(p2.copyForChild())
        else p1.plus(p2)
    }

    private fun loginPreferencesHelper(
        this_: Scope,
        p2: ParametersHolder
    ): com.melletra.mobile.login.storage.SharedPreferencesHelper {
        // Uses the login module's own SharedPreferencesHelper type, separate from the core one
        // used by cases 6 and 10.
        return com.melletra.mobile.login.storage.SharedPreferencesHelper(this_.androidApplication().applicationContext)
    }

    private fun loginRepository(this_: Scope, p2: ParametersHolder): LoginRepository {
        return LoginRepository(
            this_.get<LoginApi>(),
            this_.get<com.melletra.mobile.login.storage.SharedPreferencesHelper>()
        )
    }

    /**
     * Unlike cases 3 and 12, the base URL is passed as read, with no empty-string fallback and no
     * timeout or logging settings applied here.
     */
    private fun loginApi(this_: Scope, p2: ParametersHolder): Any? {
        return EnterpriseApiManager.getLoginApi(this_.get<com.melletra.mobile.login.storage.SharedPreferencesHelper>().baseUrl)
    }

    private fun pwdResetViewModel(this_: Scope, p2: ParametersHolder): PwdResetViewModel {
        // Resolves by the LoginRepositoryDomain type, so the scope needs a definition registered
        // under that interface, not only LoginRepository.
        return PwdResetViewModel(this_.get<LoginRepositoryDomain>())
    }

}
