package com.melletra.mobile.qa

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.production.defs.WorkOrder
import com.melletra.mobile.qa_authentication.AuthMode
import java.io.File
import java.lang.reflect.Modifier
import kotlin.reflect.KClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.error.NoParameterFoundException
import org.koin.core.parameter.ParametersHolder
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Rule: the Koin that MainApplication starts holds every view model of the app's screens, and every
 * definition resolves when its parameters are of the types that the screens pass (a view model's
 * shared view model is the one Koin builds from a work order and prefixes).
 */
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {
    /**
     * Stops the global Koin, so the next test's application can start Koin again. Starting it a
     * second time would fail.
     */
    @After
    fun tearDown() = stopKoin()

    @OptIn(KoinInternalApi::class) // the registry's definitions, as Koin's own module checks read them
    @Test
    fun everyScreenViewModelIsDefinedAndEveryDefinitionResolves() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // as the start gate leaves it: a base URL, a token and the phone's model settings
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        SharedPreferencesHelper(app).apply {
            baseUrl = "http://127.0.0.1:9/"
            token = "token"
            modelSettings = ModelSettingsManager().apply {
                loadSettings(ModelSettingsManager.ModelsSettings.ScanSettings())
            }.getAsJsonString()
        }
        // The Koin that MainApplication started when Robolectric created the application.
        val koin = GlobalContext.get()
        val samples = mapOf<KClass<*>, Any>(
            Activity::class to Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(),
            WorkOrder::class to WorkOrder(), CustomPrefixes::class to CustomPrefixes(),
            CalibSharedViewModel::class to CalibSharedViewModel(), AuthMode::class to AuthMode.REGULAR,
            String::class to "")
        // Every parameter is answered by its type: a sample value when there is one, otherwise
        // whatever Koin itself resolves for that class.
        val params = object : ParametersHolder() {
            @Suppress("UNCHECKED_CAST")
            override fun <T> elementAt(i: Int, clazz: KClass<*>): T = (samples[clazz] ?: koin.get(clazz, null) { this }) as T
        }
        // A definition registered under several keys appears only once after distinct().
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()

        val defined = definitions.map { it.primaryType.java }.toSet()
        // Five parents climb from com/melletra/mobile/qa/MainApplication.class to the root of the
        // compiled classes.
        val classes = File(javaClass.classLoader.getResource("com/melletra/mobile/qa/MainApplication.class")!!.toURI())
            .parentFile.parentFile.parentFile.parentFile.parentFile
        // Only these four packages are scanned. View models outside them are not required to be
        // defined.
        val screenModels = listOf("qa", "production", "calibration", "qa_authentication").flatMap { area ->
            File(classes, "com/melletra/mobile/$area").walk().filter { it.name.endsWith(".class") }
                .map { Class.forName(it.relativeTo(classes).path.removeSuffix(".class").replace('/', '.'), false, javaClass.classLoader) }
                .filter { ViewModel::class.java.isAssignableFrom(it) && !Modifier.isAbstract(it.modifiers) }.toList()
        }
        // Compared as a list of names, so a failure lists every undefined view model.
        assertEquals(emptyList<String>(), screenModels.filter { it !in defined }.map { it.name })

        // A Koin fault is a definition or parameter that isn't there, or a parameter of another type;
        // a constructor's own failure on these sample values (an order without parameters...) is none.
        val failures = definitions.mapNotNull { d ->
            val error = runCatching { koin.get<Any>(d.primaryType, d.qualifier) { params } }.exceptionOrNull()
            // Koin wraps an error raised while building an instance in its own exception, so the
            // whole cause chain is searched.
            generateSequence(error) { it.cause }.firstOrNull {
                it is ClassCastException || it is NoDefinitionFoundException || it is NoParameterFoundException
            }?.let { "${d.primaryType.simpleName}: $it" }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
