/*
 * Builds the object for one dependency-injection definition of the login, production and QA
 * authentication modules, choosing which by the integer id given at construction. The class is
 * itself a two-argument function: the container passes in a Koin scope and a parameter holder as
 * untyped values, and the matching branch creates one instance from them. Definitions depend on
 * each other through the scope. View models pull NavRepository, WorkOrderRepository,
 * AuthRepository or LoginRepositoryDomain. NavRepository and WorkOrderRepository in turn pull
 * EnterpriseApi, SharedPreferencesHelper and AppExecutors, which ids 15, 6 and 14 create. Runtime
 * parameters are read by position, so each caller must pass them in the order its branch expects.
 */
package app.koin.definitions

import android.app.Activity
import android.app.Application
import android.content.Context
import com.melletra.mobile.android_api.EnterpriseApiManagerNew
import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.android_sdk.util.AppInfo
import com.melletra.mobile.common.utils.AppExecutors
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.login.di.loginModule
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import com.melletra.mobile.login.ui.LoginSharedViewModel
import com.melletra.mobile.login.ui.TokenHandoffViewModel
import com.melletra.mobile.login.ui.login.LoginViewModel
import com.melletra.mobile.login.ui.splash.SplashViewModel
import com.melletra.mobile.login.ui.sso.SsoViewModel
import com.melletra.mobile.login.ui.twofa.TwoFAViewModel
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.data.WorkOrderRepository
import com.melletra.mobile.production.defs.WorkOrder
import com.melletra.mobile.production.di.prodModule
import com.melletra.mobile.production.room.AppDatabase
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.finishing.FinishingIntroViewModel
import com.melletra.mobile.production.ui.finishing.FinishingViewModel
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionDetailsViewModel
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionInfoViewModel
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionListViewModel
import com.melletra.mobile.production.ui.prod.QaScanningViewModel
import com.melletra.mobile.production.ui.qanav.QaNavViewModel
import com.melletra.mobile.production.ui.troubleshoot.EmergencyQAScanViewModel
import com.melletra.mobile.production.ui.troubleshoot.EmergencyQaInstructionsViewModel
import com.melletra.mobile.production.ui.workorder.WorkOrderListViewModel
import com.melletra.mobile.production.ui.workorder.WorkorderAdjustParaViewModel
import com.melletra.mobile.production.ui.workorder.WorkorderStatsViewModel
import com.melletra.mobile.production.ui.workorder.WorkorderVerifyWorkOrderViewModel
import com.melletra.mobile.production.util.CameraUtility
import com.melletra.mobile.qa_authentication.IntroViewModel
import com.melletra.mobile.qa_authentication.data.AuthRepository
import com.melletra.mobile.qa_authentication.di.authModule
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of the login, production and QA authentication modules,
 * selected by [id].
 */
class KoinDefinitionFactory(@JvmField val id: Int) : (Any?, Any?) -> Any {

    /**
     * Both arguments are cast unchecked, so anything other than a Scope and a ParametersHolder
     * throws ClassCastException before any branch runs.
     */
    override fun invoke(scopeArg: Any?, paramsArg: Any?): Any {
        val scope = scopeArg as Scope
        val params = paramsArg as ParametersHolder
        // Each module.run block only supplies a receiver, and the block's last expression is the
        // returned instance. Ids 0 to 28 have their own branch; any other value, such as 29 or -1,
        // falls to the else branch and yields an IntroViewModel.
        return when (id) {
            0 -> loginModule.run { LoginSharedViewModel() }
            // The two nulls mean no qualifier and no extra parameters, so the default
            // LoginRepositoryDomain definition is resolved; Koin fails the call if none is
            // registered.
            1 -> loginModule.run { SplashViewModel(scope.get(LoginRepositoryDomain::class, null, null)) }
            2 -> loginModule.run { LoginViewModel(scope.get(LoginRepositoryDomain::class, null, null)) }
            3 -> loginModule.run { TwoFAViewModel(scope.get(LoginRepositoryDomain::class, null, null)) }
            4 -> loginModule.run { SsoViewModel(scope.get(LoginRepositoryDomain::class, null, null)) }
            5 -> loginModule.run { TokenHandoffViewModel(scope.get(LoginRepositoryDomain::class, null, null)) }
            // It is built from the application context, so the helper outlives any single screen.
            6 -> prodModule.run { SharedPreferencesHelper(scope.androidApplication().applicationContext) }
            7 -> prodModule.run {
                // The activity parameter is read but not used by this view model
                val activity: Activity = params.elementAt(0, Activity::class)
                // For id 7 the parameters are Activity at index 0 and QaSharedViewModel at index
                // 1; elementAt fails if a position is absent or holds another type.
                val model: QaSharedViewModel = params.elementAt(1, QaSharedViewModel::class)
                SessionListViewModel(model, scope.get(NavRepository::class, null, null))
            }
            // Resolving this requires the EnterpriseApi and SharedPreferencesHelper definitions,
            // ids 15 and 6, to be registered in the same container.
            8 -> prodModule.run { WorkOrderRepository(scope.androidApplication().applicationContext, scope.get(EnterpriseApi::class, null, null), scope.get(SharedPreferencesHelper::class, null, null)) }
            9 -> prodModule.run {
                // Here the QaSharedViewModel is at index 0, not 1 as in id 7.
                val model: QaSharedViewModel = params.elementAt(0, QaSharedViewModel::class)
                val application: Application = scope.androidApplication()
                SessionDetailsViewModel(application, model, scope.get(NavRepository::class, null, null))
            }
            10 -> prodModule.run { SessionInfoViewModel(params.elementAt(0, QaSharedViewModel::class), scope.get(NavRepository::class, null, null)) }
            // getInstance returns a nullable value; if it is null, the !! throws and resolution of
            // the database fails.
            11 -> prodModule.run { AppDatabase.getInstance(scope.androidApplication().applicationContext)!! }
            // Both DAOs come from the AppDatabase definition, so asking for a DAO first resolves
            // the database through id 11.
            12 -> prodModule.run { scope.get<AppDatabase>(null, null).workOrderDao() }
            13 -> prodModule.run { scope.get<AppDatabase>(null, null).workOrderListDao() }
            14 -> prodModule.run { AppExecutors() }
            // The base URL is read from the stored preferences once, when this definition runs,
            // and that string is passed to the builder. The result of build is cast to
            // EnterpriseApi.
            15 -> prodModule.run { EnterpriseApiManagerNew.instance.getEnterpriseApi(scope.get<SharedPreferencesHelper>().baseUrl ?: "").setAllTimeout(120L).setEnableLogging(false).build(EnterpriseApi::class.java) as EnterpriseApi }
            16 -> prodModule.run { WorkOrderListViewModel(scope.get(WorkOrderRepository::class, null, null), scope.get(NavRepository::class, null, null)) }
            17 -> prodModule.run {
                // The WorkOrder is at index 0 and the CustomPrefixes at index 1. Other production
                // view models take this QaSharedViewModel as a parameter rather than from the
                // scope, so the caller decides which instance they share.
                val order: WorkOrder = params.elementAt(0, WorkOrder::class)
                val prefixes: CustomPrefixes = params.elementAt(1, CustomPrefixes::class)
                QaSharedViewModel(order, prefixes)
            }
            18 -> prodModule.run { QaNavViewModel(params.elementAt(0, QaSharedViewModel::class), scope.get(NavRepository::class, null, null)) }
            19 -> prodModule.run {
                val model: QaSharedViewModel = params.elementAt(0, QaSharedViewModel::class)
                val activity: Activity = params.elementAt(1, Activity::class)
                val repository: NavRepository = scope.get(NavRepository::class, null, null)
                // A new CameraUtility is created for each view model, bound to the Activity passed
                // at index 1 and to a NavRepository from the scope.
                QaScanningViewModel(model, repository, CameraUtility(activity, scope.get(NavRepository::class, null, null)))
            }
            20 -> prodModule.run {
                // Ids 19, 20 and 21 share one layout: QaSharedViewModel at index 0 and Activity at
                // index 1, the reverse of id 7.
                val model: QaSharedViewModel = params.elementAt(0, QaSharedViewModel::class)
                val activity: Activity = params.elementAt(1, Activity::class)
                val repository: NavRepository = scope.get(NavRepository::class, null, null)
                FinishingViewModel(model, repository, CameraUtility(activity, scope.get(NavRepository::class, null, null)))
            }
            21 -> prodModule.run {
                val model: QaSharedViewModel = params.elementAt(0, QaSharedViewModel::class)
                val activity: Activity = params.elementAt(1, Activity::class)
                val repository: NavRepository = scope.get(NavRepository::class, null, null)
                WorkorderVerifyWorkOrderViewModel(model, repository, CameraUtility(activity, scope.get(NavRepository::class, null, null)))
            }
            22 -> prodModule.run { FinishingIntroViewModel(params.elementAt(0, QaSharedViewModel::class), scope.get(NavRepository::class, null, null)) }
            23 -> prodModule.run { WorkorderStatsViewModel(params.elementAt(0, QaSharedViewModel::class), scope.get(NavRepository::class, null, null)) }
            24 -> prodModule.run { WorkorderAdjustParaViewModel(params.elementAt(0, QaSharedViewModel::class), scope.get(NavRepository::class, null, null)) }
            25 -> prodModule.run {
                val activity: Activity = params.elementAt(0, Activity::class)
                val prefixes: CustomPrefixes = params.elementAt(1, CustomPrefixes::class)
                // This branch needs three positional parameters: Activity at 0, CustomPrefixes at
                // 1 and a String at 2.
                val stringParam: String = params.elementAt(2, String::class)
                EmergencyQAScanViewModel(activity, prefixes, stringParam, scope.get(NavRepository::class, null, null))
            }
            26 -> prodModule.run { EmergencyQaInstructionsViewModel(scope.get(NavRepository::class, null, null)) }
            // NavRepository needs the AppExecutors, EnterpriseApi and SharedPreferencesHelper
            // definitions, ids 14, 15 and 6; EnterpriseApi itself reads SharedPreferencesHelper
            // for its base URL.
            27 -> prodModule.run { NavRepository(scope.androidApplication().applicationContext, scope.get(AppExecutors::class, null, null), scope.get(EnterpriseApi::class, null, null), scope.get(SharedPreferencesHelper::class, null, null)) }
            // The app info is taken from a Context resolved from the scope, not from the
            // application used for the first argument; if getMobileAppInfo returns null, the !!
            // throws.
            28 -> authModule.run { AuthRepository(scope.androidApplication().applicationContext, scope.get(SharedPreferencesHelper::class, null, null), AppInfo.getMobileAppInfo(scope.get(Context::class, null, null))!!) }
            else -> authModule.run { IntroViewModel(scope.get(AuthRepository::class, null, null)) }
        }
    }
}
