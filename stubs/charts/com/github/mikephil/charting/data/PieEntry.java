// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0, value);
    }

    public PieEntry(float value, Object data) {
        this(value);
    }
}
