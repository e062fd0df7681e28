// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<E extends Entry> {
    private final List<E> entries;
    /**
     * The default colour is gray here, whereas the library's default is a light blue.
     */
    private List<Integer> colors = Collections.singletonList(Color.GRAY);
    IValueFormatter formatter = (v, e, i, h) -> String.valueOf(v);
    private boolean drawValues = true;

    DataSet(List<E> entries) {
        this.entries = entries;
    }

    public List<E> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setColor(int color) {
        colors = Collections.singletonList(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColors(int[] colors) {
        this.colors = new ArrayList<>();
        for (int c : colors) {
            this.colors.add(c);
        }
    }

    public IValueFormatter getValueFormatter() {
        return formatter;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    // Values are drawn in one style, and all sets share one y range.
    public void setValueTextSize(float size) {}
    public void setValueTextColor(int color) {}
    public void setAxisDependency(YAxis.AxisDependency dependency) {}
}
