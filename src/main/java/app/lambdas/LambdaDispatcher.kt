/*
 * Bundles many small one-argument functions into one class: the constructor fixes an index, and
 * every call to invoke runs only the branch for that index. Each branch first casts its argument
 * to the type it expects, so a wrong or missing argument throws instead of being silently
 * accepted. The branches fall into four groups: casts that return Unit, wrappers that build Event
 * or ScanningStatsContent values, two branches that fill a Koin Module with definitions, and small
 * converters and character tests for sequences, strings and characters.
 */
package app.lambdas

import android.animation.Animator
import androidx.activity.OnBackPressedCallback
import androidx.emoji2.text.flatbuffer.a_2
import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.other.OverviewViewModel
import com.melletra.mobile.calibration.ui.other.SubstrateListViewModel
import com.melletra.mobile.calibration.ui.scanning.ScanningViewModel
import com.melletra.mobile.calibration.ui.scanning.SetupScanningViewModel
import com.melletra.mobile.calibration.ui.sessions.NewSessionViewModel
import com.melletra.mobile.calibration.ui.sessions.SessionSummaryViewModel
import com.melletra.mobile.calibration.util.CameraUtility
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.login.ui.sso.ObjectRequestAction
import com.melletra.mobile.production.ui.common.ScanningStatsContent
import com.melletra.mobile.qa.StartViewModel
import com.melletra.mobile.qa.SplashRepository
import com.melletra.mobile.qa.SwitchRepository
import com.melletra.mobile.qa.ui.switch_.SwitchCompanyViewModel
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

/** Shared body of many one-argument lambdas; [caseIndex] selects which one is run. */
class LambdaDispatcher(private val caseIndex: Int) : (Any?) -> Any? {
    /**
     * The index is chosen once at construction and never changes, so one instance always behaves
     * as the same function. Any index not listed, including negative ones and anything above 28,
     * falls into the final branch. That branch treats the argument as a Char and returns true only
     * for the ASCII digits '0' through '9'.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            // The nullable cast lets null through, but any non-null value that is not an Animator
            // throws ClassCastException. The branch then returns Unit.
            p1 as Animator?
            Unit
        }

        1 -> {
            p1 as Animator?
            Unit
        }

        2 -> {
            // Unit is a non-null type, so a null argument throws here, just as an argument of any
            // other type does.
            p1 as Unit
            Unit
        }

        3 -> {
            // The result type here is calibration's CameraUtility, while branches 5 and 7 cast to
            // the production package's class of the same name. An index paired with the wrong
            // package's result therefore throws ClassCastException.
            val result = p1 as CameraUtility.CamConfigResult
            Event(result)
        }

        4 -> {
            p1 as Unit
            Unit
        }

        5 -> {
            val result = p1 as com.melletra.mobile.production.util.CameraUtility.CamConfigResult
            Event(result)
        }

        6 -> {
            // A null argument passes the nullable cast but then fails the non-null assertion with
            // NullPointerException. For example, 12 yields ScanningStatsContent(12,
            // good_linebreak_scans).
            val it = (p1 as Int?)!!
            ScanningStatsContent(it, com.melletra.mobile.production.R.string.good_linebreak_scans)
        }

        7 -> {
            val result = p1 as com.melletra.mobile.production.util.CameraUtility.CamConfigResult
            Event(result)
        }

        8 -> {
            val it = (p1 as Int?)!!
            ScanningStatsContent(it, com.melletra.mobile.production.R.string.good_linebreak_scans)
        }

        9 -> {
            p1 as Unit
            Unit
        }

        10 -> {
            // The argument must be a non-null OnBackPressedCallback, and the callback itself is
            // not used further.
            p1 as OnBackPressedCallback
            Unit
        }

        11 -> {
            p1 as Unit
            Unit
        }

        12 -> {
            p1 as com.melletra.mobile.production.util.CameraUtility.CamConfigResult
            // The cast only checks the argument's type: the result is dropped, and the Event
            // carries Unit rather than the camera result.
            Event(Unit)
        }

        // Koin definitions of the app module
        13 -> {
            // Six definitions are added in order. Singletons are created with Kind.Singleton and
            // passed through a_2.v, while factories are created with Kind.Factory and passed
            // through a_2.u. All of them use the root scope qualifier, no name qualifier and an
            // empty list of secondary types.
            val module = p1 as Module
            val definition = ObjectRequestAction(1)
            val companion = ScopeRegistry.Companion
            val rootScopeQualifier = companion.rootScopeQualifier
            val kind = Kind.Singleton
            val list = emptyList<KClass<*>>()
            val factory = a_2.v(
                BeanDefinition(rootScopeQualifier, SplashRepository::class, null, definition, kind, list),
                module
            )
            // Only the singleton definitions go through this check. When the module was declared
            // as created at start, each singleton is also marked for eager creation, and the
            // factory definitions are never marked.
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(factory)
            }
            Pair(module, factory)

            val definition1 = ObjectRequestAction(2)
            val rootScopeQualifier1 = companion.rootScopeQualifier
            val list1 = emptyList<KClass<*>>()
            val factory1 = a_2.v(
                BeanDefinition(rootScopeQualifier1, SwitchRepository::class, null, definition1, kind, list1),
                module
            )
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(factory1)
            }
            Pair(module, factory1)

            val definition2 = ObjectRequestAction(3)
            val rootScopeQualifier2 = companion.rootScopeQualifier
            // The same Factory kind is reused for every later factory definition in this block.
            val kind1 = Kind.Factory
            val list2 = emptyList<KClass<*>>()
            val factory2 = a_2.u(
                BeanDefinition(rootScopeQualifier2, EnterpriseApi::class, null, definition2, kind1, list2),
                module
            )
            Pair(module, factory2)

            val definition3 = ObjectRequestAction(4)
            val rootScopeQualifier3 = companion.rootScopeQualifier
            val list3 = emptyList<KClass<*>>()
            val factory3 = a_2.u(
                BeanDefinition(rootScopeQualifier3, StartViewModel::class, null, definition3, kind1, list3),
                module
            )
            Pair(module, factory3)

            val definition4 = ObjectRequestAction(5)
            val rootScopeQualifier4 = companion.rootScopeQualifier
            val list4 = emptyList<KClass<*>>()
            val factory4 = a_2.u(
                BeanDefinition(rootScopeQualifier4, SwitchCompanyViewModel::class, null, definition4, kind1, list4),
                module
            )
            Pair(module, factory4)

            val definition5 = ObjectRequestAction(6)
            val rootScopeQualifier5 = companion.rootScopeQualifier
            val list5 = emptyList<KClass<*>>()
            val factory5 = a_2.v(
                BeanDefinition(rootScopeQualifier5, SharedPreferencesHelper::class, null, definition5, kind, list5),
                module
            )
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(factory5)
            }
            Pair(module, factory5)
            // The branch yields Unit whatever was registered, so callers get nothing back from it.
            Unit
        }

        // Koin definitions of the calibration module
        14 -> {
            // This branch follows the same pattern as branch 13 with ten definitions.
            // CalibrationRepository and SharedPreferencesHelper are singletons, and the eight
            // entries between them are factories.
            val module = p1 as Module
            val definition = ObjectRequestAction(11)
            val companion = ScopeRegistry.Companion
            val rootScopeQualifier = companion.rootScopeQualifier
            val kind = Kind.Singleton
            val list = emptyList<KClass<*>>()
            val factory = a_2.v(
                BeanDefinition(rootScopeQualifier, CalibrationRepository::class, null, definition, kind, list),
                module
            )
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(factory)
            }
            Pair(module, factory)

            val definition1 = ObjectRequestAction(12)
            val rootScopeQualifier1 = companion.rootScopeQualifier
            // From here on, every definition is a Factory until the final SharedPreferencesHelper
            // one, which uses the Singleton kind again.
            val kind1 = Kind.Factory
            val list1 = emptyList<KClass<*>>()
            val factory1 = a_2.u(
                BeanDefinition(rootScopeQualifier1, EnterpriseApi::class, null, definition1, kind1, list1),
                module
            )
            Pair(module, factory1)

            val definition2 = ObjectRequestAction(13)
            val rootScopeQualifier2 = companion.rootScopeQualifier
            val list2 = emptyList<KClass<*>>()
            val factory2 = a_2.u(
                BeanDefinition(rootScopeQualifier2, CalibSharedViewModel::class, null, definition2, kind1, list2),
                module
            )
            Pair(module, factory2)

            val definition3 = ObjectRequestAction(14)
            val rootScopeQualifier3 = companion.rootScopeQualifier
            val list3 = emptyList<KClass<*>>()
            val factory3 = a_2.u(
                BeanDefinition(rootScopeQualifier3, SetupScanningViewModel::class, null, definition3, kind1, list3),
                module
            )
            Pair(module, factory3)

            val definition4 = ObjectRequestAction(15)
            val rootScopeQualifier4 = companion.rootScopeQualifier
            val list4 = emptyList<KClass<*>>()
            val factory4 = a_2.u(
                BeanDefinition(rootScopeQualifier4, SubstrateListViewModel::class, null, definition4, kind1, list4),
                module
            )
            Pair(module, factory4)

            val definition5 = ObjectRequestAction(16)
            val rootScopeQualifier5 = companion.rootScopeQualifier
            val list5 = emptyList<KClass<*>>()
            val factory5 = a_2.u(
                BeanDefinition(rootScopeQualifier5, NewSessionViewModel::class, null, definition5, kind1, list5),
                module
            )
            Pair(module, factory5)

            val definition6 = ObjectRequestAction(7)
            val rootScopeQualifier6 = companion.rootScopeQualifier
            val list6 = emptyList<KClass<*>>()
            val factory6 = a_2.u(
                BeanDefinition(rootScopeQualifier6, SessionSummaryViewModel::class, null, definition6, kind1, list6),
                module
            )
            Pair(module, factory6)

            val definition7 = ObjectRequestAction(8)
            val rootScopeQualifier7 = companion.rootScopeQualifier
            val list7 = emptyList<KClass<*>>()
            val factory7 = a_2.u(
                BeanDefinition(rootScopeQualifier7, OverviewViewModel::class, null, definition7, kind1, list7),
                module
            )
            Pair(module, factory7)

            val definition8 = ObjectRequestAction(9)
            val rootScopeQualifier8 = companion.rootScopeQualifier
            val list8 = emptyList<KClass<*>>()
            val factory8 = a_2.u(
                BeanDefinition(rootScopeQualifier8, ScanningViewModel::class, null, definition8, kind1, list8),
                module
            )
            Pair(module, factory8)

            val definition9 = ObjectRequestAction(10)
            val rootScopeQualifier9 = companion.rootScopeQualifier
            val list9 = emptyList<KClass<*>>()
            val factory9 = a_2.v(
                BeanDefinition(rootScopeQualifier9, SharedPreferencesHelper::class, null, definition9, kind, list9),
                module
            )
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(factory9)
            }
            Pair(module, factory9)
            Unit
        }

        // Both branches return a fresh iterator over the given container. A null argument throws
        // because the casts are to non-null types.
        15 -> (p1 as Sequence<*>).iterator()
        16 -> (p1 as Iterable<*>).iterator()
        // This branch returns its argument unchanged, null included.
        17 -> p1
        // This branch unwraps the element from an IndexedValue and drops its index.
        18 -> (p1 as IndexedValue<*>).value
        // This is the only branch that accepts any value, including null, without a cast, and it
        // returns a Boolean.
        19 -> p1 == null
        // This is a plain cast with no conversion, so a StringBuilder or a null argument throws.
        20 -> p1 as String
        // Any CharSequence becomes a String; for example, a StringBuilder holding "ab" gives "ab".
        // Branches 21 to 23 behave the same.
        21 -> (p1 as CharSequence).toString()
        22 -> (p1 as CharSequence).toString()
        23 -> (p1 as CharSequence).toString()
        // Branches 24 and 25 return true only for a hyphen. A non-Char argument throws rather than
        // returning false.
        24 -> (p1 as Char) == '-'
        25 -> (p1 as Char) == '-'
        26 -> {
            val it = p1 as Char
            // The test accepts both cases, so 'T' and 't' give true while 'x' gives false.
            it == 'T' || it == 't'
        }

        // Branches 27 and 28 return true only for a colon.
        27 -> (p1 as Char) == ':'
        28 -> (p1 as Char) == ':'
        else -> (p1 as Char) in '0'..'9'
    }
}
