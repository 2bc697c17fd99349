/*
 * Stores app settings, session tokens and permission flags in one private SharedPreferences file
 * named "prefs", mostly as typed properties whose getters read with a fixed default. Every write
 * goes through the put and remove helpers, and each of those commits synchronously. Values derived
 * from the token, such as the user name, are parsed again from the stored token on every read. The
 * install ID is created on its first read and then stored, and wiping the file resets every
 * property to its default.
 */
package com.melletra.mobile.core.storage

import android.content.Context
import android.provider.Settings
import android.util.Base64
import com.melletra.mobile.core.util.SentryUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

class SharedPreferencesHelper(val appContext: Context) {

    private val prefs = appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    /**
     * Setting null stores a null string, which SharedPreferences treats as a removal, so the
     * getter then falls back to its default.
     */
    var baseUrl: String?
        get() = getString(BASE_URL, "https://api.service.example")
        set(domain) {
            putString(BASE_URL, domain)
        }

    var currentUser: String?
        get() = prefs.getString("CURRENT_USER", "")
        set(value) = putString("CURRENT_USER", value)

    val currentUserName: String?
        get() = tokenContent?.username

    /**
     * The value is cached under LOCAL_DEVICE_ID: the first read derives and stores it, and later
     * reads return the stored value until the preferences are wiped.
     */
    val installUuid: String
        get() = getString("LOCAL_DEVICE_ID", null) ?: run {
            val androidId = Settings.Secure.getString(
                appContext.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // Missing or known placeholder Android IDs fall back to a random UUID
            val generated = if (androidId.isNullOrEmpty() ||
                androidId == "9774d56d682e549c" ||
                androidId == "0000000000000000"
            ) {
                UUID.randomUUID().toString()
            } else {
                // A name-based UUID is deterministic, so the same Android ID always gives the same
                // UUID, even when it is regenerated after a wipe.
                UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
            }
            putString("LOCAL_DEVICE_ID", generated)
            generated
        }

    var modelSettings: String?
        get() = getString(MODEL_SETTINGS, null)
        set(model_settings) = putString(MODEL_SETTINGS, model_settings)

    var token: String?
        get() = prefs.getString(USER_TOKEN, null)
        set(value) = putString(USER_TOKEN, value)

    var refreshToken: String?
        get() = prefs.getString(REFRESHTOKEN, null)
        set(value) = putString(REFRESHTOKEN, value)

    /**
     * Parses the middle segment of a dot-separated token: for "h.p.s" it base64url-decodes "p" and
     * reads username and exp, with user_id optional. A token without a dot gives null. So do
     * undecodable base64 and JSON that lacks username or exp, because the catches below turn these
     * into null instead of letting them throw.
     */
    val tokenContent: TokenContent?
        get() = token?.split(".")?.getOrNull(1)?.let {
            try {
                val jsonStr = String(Base64.decode(it, Base64.URL_SAFE))
                val json = JSONObject(jsonStr)
                TokenContent(
                    json.getString("username"),
                    json.getLong("exp"),
                    json.takeIf { it.has("user_id") }?.getInt("user_id")
                )
            } catch (_: JSONException) {
                null
            } catch (_: IllegalArgumentException) {
                null
            }
        }

    var isFirstLaunch: Boolean
        get() = prefs.getBoolean(FIRST_LAUNCH, true)
        set(value) = putBoolean(FIRST_LAUNCH, value)

    var isStoragePermissionDenied: Boolean
        get() = prefs.getBoolean(STORAGE_PERMISSION_DENIED, false)
        set(value) = putBoolean(STORAGE_PERMISSION_DENIED, value)

    var isPhonePermissionDenied: Boolean
        get() = prefs.getBoolean(PHONE_PERMISSION_DENIED, false)
        set(value) = putBoolean(PHONE_PERMISSION_DENIED, value)

    var isLocationPermissionDenied: Boolean
        get() = prefs.getBoolean(LOCATION_PERMISSION_DENIED, false)
        @JvmName("setLocationPermissionDeniedDenied")
        set(value) = putBoolean(LOCATION_PERMISSION_DENIED, value)

    var isPhoneSupported: Boolean
        get() = prefs.getBoolean(PHONE_SUPPORTED, false)
        set(value) = putBoolean(PHONE_SUPPORTED, value)

    var activeCompanyName: String?
        get() = prefs.getString("ACTIVE_COMPANY_NAME", null)
        set(value) {
            // A null value removes the key, so the getter returns its null default.
            value?.let { putString("ACTIVE_COMPANY_NAME", it) }
                ?: remove("ACTIVE_COMPANY_NAME")
        }

    /**
     * commit() writes synchronously on the calling thread, so the value is persisted before this
     * returns.
     */
    fun putString(key: String?, value: String?) {
        val editor = prefs.edit()
        editor.putString(key, value)
        editor.commit()
    }

    fun putInt(key: String?, defaultValue: Int) {
        val editor = prefs.edit()
        editor.putInt(key, defaultValue)
        editor.commit()
    }

    /**
     * value must be non-null, because the !! throws for null.
     */
    fun putBoolean(key: String?, value: Boolean?) {
        val editor = prefs.edit()
        editor.putBoolean(key, value!!)
        editor.commit()
    }

    fun getString(key: String?, defaultValue: String?): String? {
        return prefs.getString(key, defaultValue)
    }

    fun getInt(key: String?, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }

    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    fun remove(key: String?) {
        val editor = prefs.edit()
        editor.remove(key)
        editor.commit()
    }

    /**
     * Removes the token keys from the login module's preferences and from this file, then clears
     * the user info attached to error reports.
     */
    fun removeToken(context: Context) {
        com.melletra.mobile.login.storage.SharedPreferencesHelper(context).remove(USER_TOKEN)
        com.melletra.mobile.login.storage.SharedPreferencesHelper(context).remove("REFRESH_TOKEN")
        remove(USER_TOKEN)
        remove(REFRESHTOKEN)
        //clear sentry
        SentryUtil.clearReportUserInfo()
    }

    //Clear all preferences
    fun wipePreferences() {
        // This also removes LOCAL_DEVICE_ID and the tokens, so installUuid is regenerated on its
        // next read and tokenContent becomes null.
        val editor = prefs.edit()
        editor.clear()
        editor.commit()
    }

    /**
     * These key strings are part of the stored data, so renaming one leaves values saved under the
     * old name unreadable through this class.
     */
    companion object {
        const val DEFAULT_LANGUAGE = "en"
        const val STORAGE_PERMISSION_DENIED = "STORAGE_PERMISSION_DENIED"
        const val BASE_URL = "baseUrl"
        const val IMEI = "imei"
        const val ZOOM_CONSISTENCY = "zoomConsistency"
        const val MODEL_SETTINGS = "modelSettings"
        const val USER_LANGUAGE = "userLanguage"
        const val USER_TOKEN = "userToken"
        const val REFRESHTOKEN = "refreshToken"
        const val FIRST_LAUNCH = "firstLaunch"
        const val LOGIN_NAME = "login_name"
        const val PHONE_SUPPORTED = "phoneSupported"
        const val PHONE_PERMISSION_DENIED = "PHONE_PERMISSION_DENIED"
        const val LOCATION_PERMISSION_DENIED = "LOCATION_PERMISSION_DENIED"
    }
}
