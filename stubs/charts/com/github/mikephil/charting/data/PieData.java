// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.data;

public class PieData extends ChartData {
    public PieData(PieDataSet set) {
        sets.add(set);
    }
}
