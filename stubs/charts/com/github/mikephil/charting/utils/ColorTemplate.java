// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.utils;

public final class ColorTemplate {
    /**
     * Unlike the library's, these palettes hold different colour values.
     */
    public static final int[] LIBERTY_COLORS = {0xFF4682B4, 0xFF5F9EA0, 0xFFB0C4DE, 0xFF778899};
    public static final int[] VORDIPLOM_COLORS = {0xFFFFB3BA, 0xFFFFDFBA, 0xFFBAFFC9, 0xFFBAE1FF};
    public static final int[] COLORFUL_COLORS = {0xFFE6194B, 0xFF3CB44B, 0xFFFFE119, 0xFF0082C8};
    public static final int[] JOYFUL_COLORS = {0xFFFF69B4, 0xFFFFA500, 0xFF32CD32, 0xFF1E90FF};
    public static final int[] MATERIAL_COLORS = {0xFFF44336, 0xFF2196F3, 0xFF4CAF50, 0xFFFFC107};

    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
