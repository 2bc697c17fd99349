/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central), written
 * from the app's callers (production/ui/workorder): only the members they call.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart with x and y axes that draws its data sets plainly as polylines with circles, and its
 * limit lines, inside a window of x values set by setVisibleXRangeMaximum and moveViewToX.
 */
public abstract class BarLineChartBase<T extends ChartData> extends View {
    private T mData;
    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private OnChartGestureListener mGestureListener;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public Description getDescription() { return mDescription; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public OnChartGestureListener getOnChartGestureListener() { return mGestureListener; }
    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }

    /** Resets zoom and scrolling. */
    public void fitScreen() {
        mVisibleXRangeMaximum = Float.MAX_VALUE;
        mViewPortHandler.refresh(new Matrix(), this, true);
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Scrolls so that x value xValue is at the left edge. */
    public void moveViewToX(float xValue) {
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        float[] values = new float[9];
        m.getValues(values);
        values[Matrix.MTRANS_X] = -xValue;
        m.setValues(values);
        mViewPortHandler.refresh(m, this, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, where MPAndroidChart draws its no-data text
        // instead.
        if (mData == null || mData.getEntryCount() == 0) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            minY = Math.min(minY, l.getLimit());
            maxY = Math.max(maxY, l.getLimit());
        }
        float[] values = new float[9];
        mViewPortHandler.getMatrixTouch().getValues(values);
        float left = Math.max(minX, -values[Matrix.MTRANS_X]);
        float range = Math.max(1f, Math.min(mVisibleXRangeMaximum, maxX - minX));
        if (left + range > maxX) left = Math.max(minX, maxX - range);
        float yRange = Math.max(1e-6f, maxY - minY);
        float w = getWidth(), h = getHeight();
        float xScale = w / range, yScale = h / yRange;

        mPaint.setStrokeWidth(2f);
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            float y = h - (l.getLimit() - minY) * yScale;
            mPaint.setColor(l.getLineColor());
            canvas.drawLine(0f, y, w, y, mPaint);
        }
        for (LimitLine l : mXAxis.getLimitLines()) {
            float x = (l.getLimit() - left) * xScale;
            mPaint.setColor(l.getLineColor());
            canvas.drawLine(x, 0f, x, h, mPaint);
        }
        // Every data set is drawn only as lines with circles, and no axis labels, grid lines or
        // legend are drawn, unlike MPAndroidChart's renderers.
        for (LineDataSet set : mData.getDataSets()) {
            Entry prev = null;
            int i = 0;
            for (Entry e : set.getEntries()) {
                float x = (e.getX() - left) * xScale, y = h - (e.getY() - minY) * yScale;
                if (prev != null) {
                    mPaint.setColor(set.getColor());
                    canvas.drawLine((prev.getX() - left) * xScale, h - (prev.getY() - minY) * yScale, x, y, mPaint);
                }
                mPaint.setColor(set.getCircleColor(i++));
                canvas.drawCircle(x, y, 4f, mPaint);
                prev = e;
            }
        }
        // The description goes at the bottom left, whether or not it is enabled, where
        // MPAndroidChart right-aligns it at the bottom right and skips it when disabled.
        String text = mDescription.getText();
        if (text != null && !text.isEmpty()) {
            mPaint.setColor(Color.BLACK);
            canvas.drawText(text, 4f, h - 4f, mPaint);
        }
    }
}
