package com.melletra.mobile.android_sdk.util;

import android.util.Log;

/**
 * Forwards wtf messages to an optional {@link Interceptor}.
 */
public class STLogger {
    /**
     * Global interceptor shared by all callers; replaced through setInterceptor and cleared by
     * restoreDefaultSetting.
     */
    public static Interceptor interceptor;

    /**
     * Passes the wtf message to the {@link Interceptor}, if one is set, through
     * {@link Interceptor#onIntercept(String, String, String, String)}.
     */
    public static void wtf(final String tag, final String msg) {
        intercept(tag, msg, null, formatMessage(tag, msg, null));
    }

    /**
     * Passes the wtf message and the stack trace of the throwable to the {@link Interceptor},
     * if one is set, through {@link Interceptor#onIntercept(String, String, String, String)}.
     */
    public static void wtf(final String tag, final String msg, final Throwable tr) {
        // Log.getStackTraceString returns an empty string for a null throwable.
        final String stackTrace = Log.getStackTraceString(tr);
        intercept(tag, msg, stackTrace,formatMessage(tag, msg, stackTrace));
    }

    /**
     * Passes the stack trace of the throwable to the {@link Interceptor}, if one is set,
     * through {@link Interceptor#onIntercept(String, String, String, String)}.
     */
    public static void wtf(final String tag, final Throwable tr) {
        final String stackTrace = Log.getStackTraceString(tr);
        intercept(tag, null, stackTrace, formatMessage(tag, null, stackTrace));
    }

    /**
     * Null parts are written as the text "null", e.g. tag "A" with no stack trace gives
     * "A\nmsg\nnull".
     */
    public static String formatMessage(final String tag, final String msg, final String stackTrace) {
        return tag +
            '\n' +
            msg +
            '\n' +
            stackTrace;
    }

    /**
     * Synchronized on the class, so interceptor calls never overlap and setInterceptor waits while
     * one runs.
     */
    public static synchronized void intercept(final String tag,
                                              final String msg,
                                              final String stackTrace,
                                              final String formattedMsg) {
        if (interceptor != null) {
            // the interceptor is unset while it runs and set again afterwards
            final Interceptor savedInterceptor = interceptor;
            // Clearing it first means a wtf logged from inside onIntercept is dropped instead of
            // recursing.
            interceptor = null;
            // If onIntercept throws, the interceptor is not put back and stays null.
            savedInterceptor.onIntercept(tag, msg, stackTrace,formattedMsg);
            interceptor = savedInterceptor;
        }
    }

    public static synchronized void restoreDefaultSetting() {
        interceptor = null;
    }

    public static synchronized void setInterceptor(final Interceptor interceptor) {
        STLogger.interceptor = interceptor;
    }

    public interface Interceptor {
        /**
         * Called when a wtf message is logged.
         *
         * @param tag used to identify the source of the log message
         * @param message message which is meant to be logged
         * @param stackTrace non-null when comes from a wtf-exc instead of plain wtf
         */
        void onIntercept(final String tag,
                         final String message,
                         final String stackTrace,
                         final String formattedMsg);
    }
}
