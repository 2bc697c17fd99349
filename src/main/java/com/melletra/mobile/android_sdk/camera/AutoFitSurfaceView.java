/*
 * A SurfaceView that shrinks its measured size to fit the width:height ratio set through
 * setAspectRatio, keeping one axis at full size. If either ratio term is zero, it measures at the
 * full spec size.
 */
package com.melletra.mobile.android_sdk.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AutoFitSurfaceView extends SurfaceView {
    public int aspectWidth = 0;
    public int aspectHeight = 0;

    public AutoFitSurfaceView(Context context) {
        super(context);
    }

    public AutoFitSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoFitSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == aspectWidth || 0 == aspectHeight) {
            setMeasuredDimension(width, height);
            return;
        }

        // Integer math truncates here. Example: ratio 4:3 in a 1080 by 1920 spec gives 1920*4/3 =
        // 2560, which is wider than 1080, so the view measures 1080 by 810.
        if (width < height * aspectWidth / aspectHeight) {
            setMeasuredDimension(width, width * aspectHeight / aspectWidth);
        } else {
            setMeasuredDimension(height * aspectWidth / aspectHeight, height);
        }
    }

    /**
     * Zero is accepted and turns the ratio off. requestLayout makes onMeasure run again with the
     * new values.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        aspectWidth = width;
        aspectHeight = height;
        requestLayout();
    }
}
