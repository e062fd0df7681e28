// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.components;

// Labels are drawn level along the bottom, so these settings are ignored.
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {}
    public void setLabelRotationAngle(float angle) {}
}
