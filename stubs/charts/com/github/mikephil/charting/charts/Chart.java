// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Durations are ignored here and the chart is simply redrawn at once, whereas the library animates
 * the values in over the given milliseconds.
 */
public abstract class Chart extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ChartData data;
    OnChartValueSelectedListener listener;
    private final Description description = new Description();
    private final Legend legend = new Legend();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ChartData data) {
        this.data = data;
        invalidate();
    }

    public ChartData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    abstract void drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data the library paints a no-data message; this stub paints nothing, and also
        // nothing when the data holds no entries.
        if (data != null && data.getEntryCount() > 0) {
            drawChart(canvas);
        }
    }

    float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    void text(Canvas canvas, String s, float x, float y) {
        paint.setTextSize(dp(10));
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(s, x, y, paint);
    }
}
