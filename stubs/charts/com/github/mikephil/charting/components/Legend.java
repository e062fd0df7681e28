// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.components;

// Not drawn by the stand-in.
public class Legend {
    public enum LegendForm { NONE }

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    public void setForm(LegendForm form) {}
    public void setTextSize(float size) {}
    public void setWordWrapEnabled(boolean enabled) {}
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {}
    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {}
    public void setOrientation(LegendOrientation orientation) {}
}
