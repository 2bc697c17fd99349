/*
 * Stores a few app flags and a UUID in the app's default shared preferences, with one static
 * getter and setter pair per key. Each setter delegates to a typed put method that opens an editor
 * and commits right away. The getters supply their own defaults: first launch, zoom consistency,
 * the max-history alert and the unsupported-phone info read true when unset, phone support reads
 * false and the UUID reads null.
 */
package com.melletra.mobile.android_sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesHelper {

    /**
     * These strings are the stored keys; renaming one makes previously saved values unreadable
     * under the new name.
     */
    public static final String FIRST_LAUNCH = "firstLaunch";
    public static final String UUID = "uuid";
    public static final String ZOOM_CONSISTENT = "zoomConsistent";
    public static final String PHONE_SUPPORTED = "phoneSupported";
    public static final String SHOW_MAX_HISTORY_ALERT = "showMaxHistory";
    public static final String SHOW_UNSUPPORTED_PHONE_INFO = "showPhoneNotSupported";

    public static void setIsFirstLaunch(Context context, boolean enable) {
        putBoolean(context, FIRST_LAUNCH, enable);
    }

    public static boolean isFirstLaunch(Context context) {
        // Reads true until setIsFirstLaunch(context, false) has been stored.
        return getBoolean(context, FIRST_LAUNCH, true);
    }

    public static void setUuid(Context context, String uuid) {
        putString(context, UUID, uuid);
    }

    public static String getUuid(Context context) {
        // Reads the preferences directly instead of through a helper, returning null when no UUID
        // has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(UUID, null);
    }

    public static void setZoomConsistency(Context context, boolean value) {
        putBoolean(context, ZOOM_CONSISTENT, value);
    }

    public static boolean isZoomConsistent(Context context) {
        return getBoolean(context, ZOOM_CONSISTENT, true);
    }

    public static void setPhoneSupportedStatus(Context context, boolean value) {
        putBoolean(context, PHONE_SUPPORTED, value);
    }

    public static void setUnsupportedPhoneInfoStatus(Context context, boolean value) {
        putBoolean(context, SHOW_UNSUPPORTED_PHONE_INFO, value);
    }

    public static void setShowMaxHistoryAlert(Context context, boolean value) {
        putBoolean(context, SHOW_MAX_HISTORY_ALERT, value);
    }

    public static boolean isPhoneSupported(Context context) {
        // Defaults to false, unlike the other flags, so a phone counts as unsupported until a
        // status is stored.
        return getBoolean(context, PHONE_SUPPORTED, false);
    }

    public static boolean showMaxHistoryAlert(Context context) {
        return getBoolean(context, SHOW_MAX_HISTORY_ALERT, true);
    }

    public static boolean showUnsupportedPhoneInfo(Context context) {
        return getBoolean(context, SHOW_UNSUPPORTED_PHONE_INFO, true);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes to storage synchronously on the calling thread; its boolean result is
        // discarded.
        editor.commit();
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * The Boolean is unboxed when passed to the editor, so a null value throws a
     * NullPointerException.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        // Returns def when the key is absent; a key holding a non-boolean value throws a
        // ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
