package com.melletra.mobile.android_sdk.util;

import android.app.Activity;
import android.graphics.Point;

public class SystemUtils {

    /**
     * Size in pixels of the activity's default display.
     */
    public static Point getDefaultDisplaySize(Activity activity) {
        // A new Point is made on each call, so a caller may modify the one returned.
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
