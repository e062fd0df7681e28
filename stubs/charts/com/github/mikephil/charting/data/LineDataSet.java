// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

// Lines are drawn plain in the set's first colour, so these settings are ignored.
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR }

    public LineDataSet(List<Entry> entries, String label) {
        super(entries);
    }

    public void setLineWidth(float width) {}
    public void setDrawCircles(boolean enabled) {}
    public void setCircleColor(int color) {}
    public void setCircleRadius(float radius) {}
    public void setFillColor(int color) {}
    public void setMode(Mode mode) {}
}
