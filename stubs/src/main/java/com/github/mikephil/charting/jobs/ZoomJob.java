/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central), written
 * from the app's callers (production/ui/workorder): only the members they call.
 */
package com.github.mikephil.charting.jobs;

import android.graphics.Matrix;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ObjectPool;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Sets a chart view port's scale. */
public class ZoomJob extends ObjectPool.Poolable implements Runnable {
    /** Shared pool of jobs (the app replaces it when its chart screen goes away). */
    private static ObjectPool<ZoomJob> pool = ObjectPool.create(2, new ZoomJob(null, 0f, 0f, 0f, 0f, null, null, null));

    protected ViewPortHandler mViewPortHandler;
    protected float scaleX;
    protected float scaleY;
    protected float xValue;
    protected float yValue;
    protected Transformer mTrans;
    protected YAxis.AxisDependency axisDependency;
    protected View view;

    public ZoomJob(ViewPortHandler viewPortHandler, float scaleX, float scaleY, float xValue, float yValue,
                   Transformer trans, YAxis.AxisDependency axis, View v) {
        this.mViewPortHandler = viewPortHandler;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.xValue = xValue;
        this.yValue = yValue;
        this.mTrans = trans;
        this.axisDependency = axis;
        this.view = v;
    }

    @Override
    public void run() {
        // Unlike MPAndroidChart, this stub only sets the scale; it ignores xValue, yValue, mTrans
        // and axisDependency, so it does not centre.
        if (mViewPortHandler == null || view == null) return;
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.setScale(scaleX, scaleY);
        mViewPortHandler.refresh(m, view, true);
    }

    @Override
    protected ObjectPool.Poolable instantiate() {
        return new ZoomJob(mViewPortHandler, scaleX, scaleY, xValue, yValue, mTrans, axisDependency, view);
    }
}
