/*
 * A TextureView that measures itself to the set aspect ratio inside the given spec, keeping one
 * axis full. While either ratio term is zero, it uses the spec size itself.
 */
package com.melletra.mobile.android_sdk.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
    public int aspectWidth = 0;
    public int aspectHeight = 0;

    /**
     * Both shorter constructors chain to the three-argument one, passing null attributes and style
     * 0.
     */
    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        // Example: ratio 16:9 in a 2000 by 900 spec gives 900*16/9 = 1600, which is not above
        // 2000, so the view measures 1600 by 900.
        if (width < height * aspectWidth / aspectHeight) {
            setMeasuredDimension(width, width * aspectHeight / aspectWidth);
        } else {
            setMeasuredDimension(height * aspectWidth / aspectHeight, height);
        }
    }

    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        aspectWidth = width;
        aspectHeight = height;
        requestLayout();
    }
}
