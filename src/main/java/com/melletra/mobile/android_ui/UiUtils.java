/*
 * Tints an ImageView from a colour resource and converts pixels to density-independent pixels.
 */
package com.melletra.mobile.android_ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class UiUtils {

    /**
     * Tints the image with a colour resource.
     */
    public static void changeImgColor(Context context, ImageView imageView, int colorRes) {
        // SRC_IN keeps the image's alpha and takes its colour from the filter, so transparent
        // areas stay transparent.
        imageView.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Pixels to density-independent pixels, rounded.
     */
    public static int px2Dp(Context context, float px) {
        // 300 px at density 2.0 gives 150 dp; 301 px gives 150.5, rounded to 151.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
