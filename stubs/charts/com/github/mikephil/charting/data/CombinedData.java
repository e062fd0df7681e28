// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData {
    private BarData barData;

    public BarData getBarData() {
        return barData;
    }

    public void setData(LineData data) {
        sets.addAll(data.sets);
    }

    public void setData(BarData data) {
        barData = data;
        sets.addAll(data.sets);
    }
}
