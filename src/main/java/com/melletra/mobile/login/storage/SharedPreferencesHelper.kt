/*
 * Persists login state in a private SharedPreferences file named login_prefs: JWT access and
 * refresh tokens, an auth code, a uuid, the API base URL, and first-launch and restore-company
 * flags. Each property reads its key on every access and writes through a synchronous commit, so a
 * set value is on disk before the setter returns. tokenContent decodes the stored access token's
 * payload on each read to expose the username and expiry. saveTokens, removeToken and
 * wipePreferences change several keys in a single commit.
 */
package com.melletra.mobile.login.storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.core.content.edit
import com.melletra.mobile.login.data.TokenContent
import org.json.JSONException
import org.json.JSONObject

class SharedPreferencesHelper(
    appContext: Context
) {
    private val preferences: SharedPreferences = appContext.getSharedPreferences(
        "login_prefs",
        Context.MODE_PRIVATE
    )

    companion object {
        const val USER_TOKEN = "userToken"
        const val UUID = "uuid"
        const val FIRST_LAUNCH = "firstLaunch"
        const val BASE_URL = "baseUrl"
        const val RESTORE_COMPANY = "restoreCompany"
        const val REFRESH_TOKEN = "REFRESH_TOKEN"
        const val AUTH_CODE = "authCode"
    }

    var uuid: String?
        get() = preferences.getString(UUID, null)
        set(uuid) {
            putString(UUID, uuid)
        }

    var refreshToken: String?
        get() = preferences.getString(REFRESH_TOKEN, null)
        set(refreshToken) {
            putString(REFRESH_TOKEN, refreshToken)
        }

    var authCode: String?
        get() = preferences.getString(AUTH_CODE, null)
        set(authCode) {
            putString(AUTH_CODE, authCode)
        }

    var token: String?
        get() = preferences.getString(USER_TOKEN, null)
        set(token) {
            putString(USER_TOKEN, token)
        }

    /**
     * Derived from the token payload on each read, so it follows saveTokens without any separate
     * stored key.
     */
    val currentUserName: String?
        get() = tokenContent?.username

    val tokenContent: TokenContent?
        get() {
            token?.let {
                // The limit of 6 only caps the split; a JWT has three dot-separated segments, and
                // only index 1 is used.
                val base64 =
                    it.split(
                        delimiters = arrayOf("."),
                        ignoreCase = false,
                        limit = 6
                    ).toTypedArray()

                // Index 1 is the payload segment, base64url-encoded as in every JWT; a token with
                // no dot throws IndexOutOfBoundsException here, and invalid Base64 throws
                // IllegalArgumentException, neither of which is caught.
                val str = String(Base64.decode(base64[1], Base64.URL_SAFE))

                // Malformed JSON or a missing username or exp key makes getString or getLong throw
                // JSONException, which turns the whole result into null.
                return try {
                    val jsonObject = JSONObject(str)
                    // exp is read as a long, the JWT expiry claim in seconds since the epoch.
                    TokenContent(
                        jsonObject.getString("username"),
                        jsonObject.getLong("exp")
                    )
                } catch (ignore: JSONException) {
                    null
                }
            }
            // With no stored token the result is null, so currentUserName is null too.
            return null
        }

    /**
     * An absent key reads as true, so a fresh install reports a first launch until false is
     * stored.
     */
    var isFirstLaunch: Boolean
        get() = preferences.getBoolean(FIRST_LAUNCH, true)
        set(isFirstLaunch) {
            putBoolean(FIRST_LAUNCH, isFirstLaunch)
        }

    /**
     * Setting null removes the key, because SharedPreferences treats a null putString as remove,
     * so this getter then returns the default host again.
     */
    var baseUrl: String?
        get() = getString(BASE_URL, "https://api.vendor.example")
        set(domain) {
            putString(BASE_URL, domain)
        }

    var restoreCompanyFlag: Boolean
        get() = preferences.getBoolean(RESTORE_COMPANY, true)
        set(restore) {
            putBoolean(RESTORE_COMPANY, restore)
        }

    // method wrappers
    fun getInt(key: String?, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    fun putInt(key: String?, value: Int) {
        // commit = true writes synchronously and blocks the calling thread until the file is
        // written.
        preferences.edit(commit = true) { putInt(key, value) }
    }

    fun getString(key: String?, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    fun putString(key: String?, value: String?) {
        preferences.edit(commit = true) { putString(key, value) }
    }

    fun putBoolean(key: String?, value: Boolean?) {
        preferences.edit(commit = true) { putBoolean(key, value!!) }
    }

    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun remove(key: String?) {
        preferences.edit(commit = true) { remove(key) }
    }

    /**
     * This leaves uuid, the base URL and both flags in place, whereas wipePreferences clears every
     * key in this file.
     */
    fun removeToken() {
        preferences.edit(commit = true) {
            remove(USER_TOKEN)
            remove(REFRESH_TOKEN)
            remove(AUTH_CODE)
        }
    }

    fun wipePreferences() {
        preferences.edit(commit = true) {
            clear()
        }
    }

    /**
     * A null or blank value removes its key instead of storing it, so token then reads null and
     * tokenContent yields null.
     */
    fun saveTokens(accessToken: String?, refreshToken: String?) {
        preferences.edit(commit = true) {
            if (accessToken.isNullOrBlank()) {
                remove(USER_TOKEN)
            } else {
                putString(USER_TOKEN, accessToken)
            }

            if (refreshToken.isNullOrBlank()) {
                remove(REFRESH_TOKEN)
            } else {
                putString(REFRESH_TOKEN, refreshToken)
            }
        }
    }
}
