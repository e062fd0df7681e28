// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.components;

// Not drawn by the stand-in.
public class Description {
    public void setText(String text) {}
    public void setEnabled(boolean enabled) {}
}
