// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Taps select nothing here, so a value-selected listener never fires; the library highlights the
 * tapped entry and calls the listener.
 */
public class LineChart extends Chart {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    // No zooming in the stand-in.
    public void setScaleYEnabled(boolean enabled) {}
    public void setPinchZoom(boolean enabled) {}

    float px(float x) {
        return dp(16) + (x - xMin) / (xMax - xMin) * (getWidth() - dp(32));
    }

    float py(float y) {
        return getHeight() - dp(48) - (y - yMin) / (yMax - yMin) * (getHeight() - dp(64));
    }

    @Override
    void drawChart(Canvas canvas) {
        xMin = Float.isNaN(xAxis.getAxisMinimum()) ? data.getXMin() : xAxis.getAxisMinimum();
        xMax = Float.isNaN(xAxis.getAxisMaximum()) ? data.getXMax() : xAxis.getAxisMaximum();
        // The y range ignores any minimum or maximum set on either YAxis and always takes in zero;
        // the library honours those settings.
        yMin = Math.min(0, data.getYMin());
        yMax = data.getYMax() > yMin ? data.getYMax() : yMin + 1;
        if (xMax == xMin) {
            xMax = xMin + 1;
        }
        float y = getHeight() - dp(32);
        for (float x = (float) Math.ceil(xMin); x <= Math.floor(xMax); x += xAxis.getGranularity()) {
            text(canvas, xAxis.getValueFormatter().getFormattedValue(x, xAxis), px(x), y);
        }
        drawData(canvas);
    }

    void drawData(Canvas canvas) {
        for (int i = 0; i < data.getDataSets().size(); i++) {
            drawLine(canvas, data.getDataSets().get(i), i);
        }
    }

    void drawLine(Canvas canvas, DataSet<?> set, int index) {
        List<? extends Entry> entries = set.getEntries();
        paint.setColor(set.getColor(0));
        paint.setStrokeWidth(dp(2));
        for (int j = 1; j < entries.size(); j++) {
            Entry a = entries.get(j - 1);
            Entry b = entries.get(j);
            canvas.drawLine(px(a.getX()), py(a.getY()), px(b.getX()), py(b.getY()), paint);
        }
        drawValues(canvas, set, index);
    }

    /**
     * Every entry's value is drawn here, while the library stops drawing values once the entries
     * on screen pass its limit of 100 by default.
     */
    void drawValues(Canvas canvas, DataSet<?> set, int index) {
        for (Entry e : set.getEntries()) {
            if (set.isDrawValuesEnabled()) {
                text(canvas, set.getValueFormatter().getFormattedValue(e.getY(), e, index, null), px(e.getX()),
                        py(e.getY()) - dp(4));
            }
        }
    }
}
