// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

// Axes and lines come from LineChart; this adds the bars and the draw order.
public class CombinedChart extends LineChart {
    /**
     * The library's enum also has BUBBLE, CANDLE and SCATTER; only these two exist here.
     */
    public enum DrawOrder { BAR, LINE }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Not drawn by the stand-in.
    public void setDrawBarShadow(boolean enabled) {}

    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }

    @Override
    void drawData(Canvas canvas) {
        for (DrawOrder order : drawOrder) {
            for (int i = 0; i < data.getDataSets().size(); i++) {
                DataSet<?> set = data.getDataSets().get(i);
                if (order == DrawOrder.LINE && !(set instanceof BarDataSet)) {
                    drawLine(canvas, set, i);
                } else if (order == DrawOrder.BAR && set instanceof BarDataSet) {
                    float half = ((CombinedData) data).getBarData().getBarWidth() / 2;
                    for (int j = 0; j < set.getEntries().size(); j++) {
                        Entry e = set.getEntries().get(j);
                        paint.setColor(set.getColor(j));
                        canvas.drawRect(px(e.getX() - half), py(e.getY()), px(e.getX() + half), py(0), paint);
                    }
                    drawValues(canvas, set, i);
                }
            }
        }
    }
}
