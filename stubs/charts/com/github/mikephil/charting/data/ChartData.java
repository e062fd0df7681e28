// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {
    final List<DataSet<?>> sets = new ArrayList<>();

    public List<DataSet<?>> getDataSets() {
        return sets;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        sets.forEach(s -> s.formatter = formatter);
    }

    // Values are drawn in one style.
    public void setValueTextSize(float size) {}
    public void setValueTextColor(int color) {}

    public void setDrawValues(boolean enabled) {
        sets.forEach(s -> s.setDrawValues(enabled));
    }

    public int getEntryCount() {
        return sets.stream().mapToInt(s -> s.getEntries().size()).sum();
    }

    public float getXMin() {
        return bound(false, false);
    }

    public float getXMax() {
        return bound(false, true);
    }

    public float getYMin() {
        return bound(true, false);
    }

    public float getYMax() {
        return bound(true, true);
    }

    /**
     * Worked out anew on each call, so entries changed later show up without notifyDataChanged,
     * which the library needs.
     */
    private float bound(boolean useY, boolean max) {
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (DataSet<?> s : sets) {
            for (Entry e : s.getEntries()) {
                float v = useY ? e.getY() : e.getX();
                result = max ? Math.max(result, v) : Math.min(result, v);
            }
        }
        return result;
    }
}
