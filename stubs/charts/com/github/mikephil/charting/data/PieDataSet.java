// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { OUTSIDE_SLICE }

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries);
    }

    // Values are drawn inside the slices.
    public void setXValuePosition(ValuePosition position) {}
    public void setYValuePosition(ValuePosition position) {}
    public void setValueLinePart1OffsetPercentage(float percent) {}
    public void setValueLinePart1Length(float length) {}
    public void setValueLinePart2Length(float length) {}
}
