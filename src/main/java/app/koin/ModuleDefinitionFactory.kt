/*
 * Builds one of three objects for Koin, chosen by the index fixed at construction: index 0
 * combines three caller-supplied parameters with a repository resolved from the scope, index 1
 * needs only that repository, and any other index yields a preferences helper bound to the
 * application context.
 */
package app.koin

import android.app.Activity
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.qa_authentication.AuthMode
import com.melletra.mobile.qa_authentication.data.AuthRepository
import com.melletra.mobile.qa_authentication.ui.AuthResultViewModel
import com.melletra.mobile.qa_authentication.ui.ScanningViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition picked by index: scanning view model, auth result view model, or shared preferences helper.
class ModuleDefinitionFactory(val index: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return when (index) {
            0 -> {
                // Parameters are read by position, so the caller must supply the activity, mode
                // and prefixes in exactly this order.
                val activity = holder.elementAt<Activity>(0, Activity::class)
                val mode = holder.elementAt<AuthMode>(1, AuthMode::class)
                val prefixes = holder.elementAt<CustomPrefixes>(2, CustomPrefixes::class)
                val repository = scope.get<AuthRepository>(AuthRepository::class, null, null)
                ScanningViewModel(activity, mode, prefixes, repository)
            }
            1 -> AuthResultViewModel(scope.get<AuthRepository>(AuthRepository::class, null, null))
            else -> SharedPreferencesHelper(scope.androidApplication().applicationContext)
        }
    }
}
