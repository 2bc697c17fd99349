package com.melletra.mobile.android_sdk;

public final class R {
    public static final class string {
        public static int app_name = 0x7f130029;
    }
}
