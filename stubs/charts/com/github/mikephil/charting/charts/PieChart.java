// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Dragging does not rotate this pie; the library lets the user spin it by default.
 */
public class PieChart extends Chart {
    private boolean usePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    // Not drawn by the stand-in.
    public void setDrawHoleEnabled(boolean enabled) {}
    public void setTransparentCircleRadius(float percent) {}
    public void setHoleRadius(float percent) {}
    public void setDrawEntryLabels(boolean enabled) {}

    private float radius() {
        return 0.4f * Math.min(getWidth(), getHeight());
    }

    // Slice spans in degrees, laid out clockwise from 3 o'clock.
    private float[] sweeps(List<? extends Entry> entries) {
        float total = 0;
        for (Entry e : entries) {
            total += e.getY();
        }
        float[] sweeps = new float[entries.size()];
        for (int i = 0; i < sweeps.length; i++) {
            sweeps[i] = entries.get(i).getY() / total * 360f;
        }
        return sweeps;
    }

    @Override
    void drawChart(Canvas canvas) {
        DataSet<?> set = data.getDataSets().get(0);
        float[] sweeps = sweeps(set.getEntries());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        // The library starts the first slice at 12 o'clock by default (rotation angle 270), not at
        // 0 degrees.
        float start = 0;
        for (int i = 0; i < sweeps.length; i++) {
            paint.setColor(set.getColor(i));
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, start, sweeps[i], true, paint);
            start += sweeps[i];
        }
        start = 0;
        for (int i = 0; i < sweeps.length && set.isDrawValuesEnabled(); i++) {
            Entry e = set.getEntries().get(i);
            double mid = Math.toRadians(start + sweeps[i] / 2);
            float value = usePercentValues ? sweeps[i] / 3.6f : e.getY();
            text(canvas, set.getValueFormatter().getFormattedValue(value, e, 0, null),
                    cx + 0.7f * r * (float) Math.cos(mid), cy + 0.7f * r * (float) Math.sin(mid));
            start += sweeps[i];
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // A tap outside the circle just returns here; the library clears the highlight and calls
        // onNothingSelected.
        if (event.getAction() != MotionEvent.ACTION_UP || data == null || listener == null
                || Math.hypot(dx, dy) > radius()) {
            return true;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        List<? extends Entry> entries = data.getDataSets().get(0).getEntries();
        float[] sweeps = sweeps(entries);
        for (int i = 0; i < sweeps.length; i++) {
            angle -= sweeps[i];
            if (angle < 0) {
                listener.onValueSelected(entries.get(i), new Highlight(i));
                break;
            }
        }
        return true;
    }
}
