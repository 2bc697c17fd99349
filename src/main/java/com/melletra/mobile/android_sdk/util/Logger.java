package com.melletra.mobile.android_sdk.util;

import android.text.TextUtils;
import android.util.Log;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * This is a simple wrapper around the
 * Android logger for simple logging for
 * debugging purposes.
 *
 * Messages are only logged when DEBUG is true.
 */
public class Logger {

    /**
     * True only for the debug build type
     */
    public static final boolean DEBUG = TextUtils.equals("release", "debug");

    /**
     * Every method is a no-op unless DEBUG is true; all tags share the "melletraSDK_" prefix.
     */
    public static void d(String msg) {
        if (DEBUG) {
            Log.d("melletraSDK_", msg);
        }
    }

    /**
     * Errors and warnings go through SentryLogcatAdapter, while debug and info go straight to Log.
     */
    public static void e(String msg) {
        if (DEBUG) {
            SentryLogcatAdapter.e("melletraSDK_", msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i("melletraSDK_", msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            SentryLogcatAdapter.w("melletraSDK_", msg);
        }
    }

    /**
     * The sub-tag is appended to the prefix, e.g. "Camera" gives the tag "melletraSDK_Camera".
     */
    public static void d(String subTag, String msg) {
        if (DEBUG) {
            Log.d("melletraSDK_" + subTag, msg);
        }
    }

    public static void e(String subTag, String msg) {
        if (DEBUG) {
            SentryLogcatAdapter.e("melletraSDK_" + subTag, msg);
        }
    }

    public static void i(String subTag, String msg) {
        if (DEBUG) {
            Log.i("melletraSDK_" + subTag, msg);
        }
    }

    public static void w(String subTag, String msg) {
        if (DEBUG) {
            SentryLogcatAdapter.w("melletraSDK_" + subTag, msg);
        }
    }
}
