// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    private float granularity = 1f;
    /**
     * Default labels read like 3.0, unlike the library's default formatter, which picks the number
     * of decimals from the axis range.
     */
    private IAxisValueFormatter formatter = (v, a) -> String.valueOf(v);
    private float min = Float.NaN;
    private float max = Float.NaN;

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public IAxisValueFormatter getValueFormatter() {
        return formatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public float getAxisMinimum() {
        return min;
    }

    public void setAxisMinimum(float min) {
        this.min = min;
    }

    public float getAxisMaximum() {
        return max;
    }

    public void setAxisMaximum(float max) {
        this.max = max;
    }

    // Only x-axis labels are drawn, in one style, without grid lines.
    public void setTextSize(float size) {}
    public void setDrawLabels(boolean enabled) {}
    public void setDrawGridLines(boolean enabled) {}
}
