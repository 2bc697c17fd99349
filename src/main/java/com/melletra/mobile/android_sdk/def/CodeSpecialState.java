package com.melletra.mobile.android_sdk.def;

/**
 * Server-side status of a code that keeps it from being authenticated.
 */
public enum CodeSpecialState {
    NONE,
    INACTIVE,
    BLACKLISTED,
    UNTRAINED
}
