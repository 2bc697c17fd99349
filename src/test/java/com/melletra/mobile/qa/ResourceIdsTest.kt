/*
 * Reads each listed package's R class by reflection and looks every int field up by name among the
 * app package's resources; a field that resolves must hold the table's id, one that doesn't is
 * skipped, and the count must end above zero so a lookup that finds nothing cannot pass.
 */
package com.melletra.mobile.qa

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Every resource of the table that an app R class names has the id that the R class holds. */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    private val packages = listOf(
        "com.melletra.android.sharedlibs", "com.melletra.mobile.android_api", "com.melletra.mobile.android_sdk",
        "com.melletra.mobile.calibration", "com.melletra.mobile.common", "com.melletra.mobile.core",
        "com.melletra.mobile.login", "com.melletra.mobile.production", "com.melletra.mobile.qa",
        "com.melletra.mobile.qa_authentication"
    )

    @After
    fun tearDown() = stopKoin()

    @Test
    fun appRIdsNameTheirResources() {
        val res = ApplicationProvider.getApplicationContext<MainApplication>().resources
        var resolved = 0
        for (pkg in packages) for (type in Class.forName("$pkg.R").declaredClasses) {
            // Styleable fields hold attribute indexes and arrays, not resource ids.
            if (type.simpleName == "styleable") continue
            // aapt v1 builds navigation graphs as xml resources
            val resType = type.simpleName.replace("navigation", "xml")
            for (field in type.declaredFields.filter { it.type == Int::class.javaPrimitiveType }) {
                // Tries the name as is, then with underscores as dots, as style names are written;
                // 0 from both means no such resource.
                val built = listOf(field.name, field.name.replace('_', '.'))
                    .map { res.getIdentifier(it, resType, "com.melletra.mobile.qa") }.firstOrNull { it != 0 } ?: continue
                assertEquals("$pkg.R.${type.simpleName}.${field.name}", field.getInt(null), built)
                resolved++
            }
        }
        assertTrue("no app resource resolved", resolved > 0)
    }
}
