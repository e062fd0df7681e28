// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.data;

public class BarData extends ChartData {
    private float barWidth = 0.8f;

    public BarData(BarDataSet set) {
        sets.add(set);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }
}
