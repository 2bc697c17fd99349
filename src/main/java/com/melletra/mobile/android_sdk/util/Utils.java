package com.melletra.mobile.android_sdk.util;

import android.content.Context;

import java.util.UUID;

public class Utils {

    /**
     * The id of this installation: the one stored, else a new random UUID.
     */
    public static String getInstallUuid(Context context) {
        String uuid = SharedPreferencesHelper.getUuid(context);
        // The new UUID is not saved here. Until something stores one, each call returns a
        // different id.
        return uuid != null ? uuid : UUID.randomUUID().toString();
    }
}
