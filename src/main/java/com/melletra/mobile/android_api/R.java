package com.melletra.mobile.android_api;

public final class R {
    public static final class string {
        public static int app_name = 2131951657;
    }
}
