/*
 * Reads the running app's own version code and name from the package manager and returns them as
 * an immutable pair. Names of ten or more characters are cut to their first nine.
 */
package com.melletra.mobile.android_sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class AppInfo {
    public final int versionCode;
    public final String versionName;

    public static @Nullable
    AppInfo getMobileAppInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            // A null or empty name is kept as is; for example "1.2.3-beta.4" (12 characters)
            // becomes "1.2.3-bet".
            if (!TextUtils.isEmpty(versionName) && versionName.length() >= 10) {
                versionName = versionName.substring(0, 9);
            }
            return new AppInfo(versionName, versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public AppInfo(String versionName, int versionCode) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
