/*
 * Builds a JWT-shaped token from a base64url header, a base64url payload and a literal signature.
 * It stores the token through SharedPreferencesHelper and checks that tokenContent decodes the
 * payload's username, exp and user_id.
 */
package com.melletra.mobile.core.storage

import android.app.Application
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPreferencesHelperTest {

    /**
     * URL-safe alphabet, no padding and no line breaks, as JWT segments are written.
     */
    private fun segment(json: String): String =
        Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    @Test
    fun tokenContentIsReadFromTheJwtPayload() {
        val prefs = SharedPreferencesHelper(ApplicationProvider.getApplicationContext())
        prefs.token = segment("""{"alg":"HS256","typ":"JWT"}""") + "." +
                segment("""{"username":"qa@example.com","exp":1700000000,"user_id":7}""") + ".sig"

        assertEquals(TokenContent("qa@example.com", 1700000000L, 7), prefs.tokenContent)
    }
}
