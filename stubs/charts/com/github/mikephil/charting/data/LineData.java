// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData {
    public LineData() {}

    public LineData(List<ILineDataSet> dataSets) {
        for (ILineDataSet s : dataSets) {
            addDataSet(s);
        }
    }

    public void addDataSet(ILineDataSet set) {
        // Any other ILineDataSet throws ClassCastException here, unlike the library.
        sets.add((LineDataSet) set);
    }
}
