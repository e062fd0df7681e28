/*
 * Builds and shows the app's pop-up dialogs: a non-cancelable loading spinner, small value cards
 * with chart buttons, and line, pie and combined bar-and-line chart dialogs drawn with
 * MPAndroidChart. The showGraph and showTopbar methods read a cached JSON string from DataStorage
 * and turn its rows into chart entries and axis labels, then hand them to a fresh instance's
 * showLineChart, showPieChart or showBarChart. Tapping a pie slice opens a value card, and the
 * card's buttons start VolleyRequests calls for deeper charts. Only the loader uses the shared
 * diag field; each other dialog keeps its own local AlertDialog, so several can be open at once.
 */
package com.valsaro.eozulekhadubai;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.valsaro.eozulekhadubai.requests.VolleyRequests;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each instance keeps its Context and the display size measured at construction. The loader
 * methods share one Dialog stored in a field, while every chart and value card builds its own
 * local AlertDialog.
 */
public class DynamicDialog {
    /**
     * Every dialog, DataStorage and VolleyRequests object made here uses this context, so it must
     * be able to host windows, such as an Activity.
     */
    private  Context context;
    private Dialog diag;
    /**
     * Screen size in pixels, read once in the constructor; width scales the chart header and axis
     * text sizes.
     */
    private int height, width;
    /**
     * Reassigned each time a value card opens, so these always point at the most recently shown
     * card.
     */
    private TextView tvDialogField;
    private TextView tvDialogVal;
    /**
     * Multiplier applied to bar values to build the line series; for example, a bar of 100 becomes
     * a line point of 46.
     */
    private  float PRICE = 0.46f;

    public DynamicDialog(Context c){
        context = c;

        // Reads the default display's pixel metrics through the WindowManager service. The result
        // reflects the orientation current at construction time.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
    }

    /**
     * Stores the dialog in the diag field, so hideLoader and isShowing work only after this has
     * run. Calling it twice replaces the reference, and the earlier dialog can no longer be
     * dismissed through this object.
     */
    public void showLoader(){
        diag = new Dialog(context);
        diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diag.setContentView(R.layout.loader_dialog);
        // Not cancelable, so back or an outside tap cannot close it; only hideLoader removes it.
        diag.setCancelable(false);
        diag.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        diag.getWindow().setGravity(Gravity.CENTER);
        // The transparent window background lets only the layout's own shape show, and the
        // setLayout call above sizes the window to its content.
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeUToD;
        diag.show();
    }

    /**
     * Precondition: showLoader has been called on this same instance; diag is null until then.
     */
    public void hideLoader(){
        diag.dismiss();
    }

    public Boolean isShowing(){
        return diag.isShowing();
    }

    /**
     * fieldAndValue must hold at least two space-separated tokens, a field and a value; for
     * example "Main 120.5" shows the title "Main (KW)" and the value "120.5". Fewer tokens make
     * the split index fail. chartCategory is passed on to the chart requests, and level controls
     * whether drill-down is offered.
     */
    void showPieValue(final String fieldAndValue, final String chartCategory,String level){
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(R.layout.dialog_dynamic)
                .setCancelable(true);

        // This local diag shadows the loader field, so opening a card leaves the loader dialog
        // reference untouched.
        final AlertDialog diag = builder.create();
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();

        ImageView ivClose = diag.findViewById(R.id.ivCloseDialog);
        tvDialogField = diag.findViewById(R.id.tvDialogField);
        tvDialogVal = diag.findViewById(R.id.tvDialogVal);
        ImageView btnLineChart = diag.findViewById(R.id.btnShowGraph1);
        ImageView btnPieChart = diag.findViewById(R.id.btnShowGraph3);
        ImageView btnDrillDownPieChart = diag.findViewById(R.id.btnShowGraph2);

        tvDialogField.setText(fieldAndValue.split(" ")[0]+" (KW)");
        tvDialogVal.setText(fieldAndValue.split(" ")[1]);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diag.dismiss();
            }
        });

        // Each button builds a new VolleyRequests and DataStorage on every tap and sends the
        // current date-time, the field token and chartCategory twice. The request tag such as
        // "G-LineUsingPie" is only passed through; what answers it lies outside this class.
        btnLineChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getLinechartUsingPiechart("G-LineUsingPie", dataStorage.getCurrentDateTime(), fieldAndValue.split(" ")[0], chartCategory, chartCategory);
            }
        });

        btnDrillDownPieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getdrillDownPieCharts("G-drillDownPie", dataStorage.getCurrentDateTime(), fieldAndValue.split(" ")[0], chartCategory, chartCategory);
            }
        });

        // Despite its pie name, this button starts the bar-chart request that later lands in
        // showGraphBarchartUsingPiechart.
        btnPieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getbarchartUsingPiechart("G-BarUsingPie", dataStorage.getCurrentDateTime(), fieldAndValue.split(" ")[0], chartCategory, chartCategory);
            }
        });

        // On a card opened at "Level-2" there is no further drill-down. INVISIBLE keeps the
        // button's space in the layout, so the other buttons do not shift.
        if(level.equals("Level-2")){
            btnDrillDownPieChart.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Card opened from a pie slice. fieldAndValue is that slice's label (for example "BlockA
     * 12.5") and chartCategory is the pie title (for example "Main (KW)"). Its first token,
     * "Main", goes to the requests as the parent field, along with the fixed "SMDB".
     */
    private void showPieValueLevel2(final String fieldAndValue, final String chartCategory){
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(R.layout.dialog_dynamic)
                .setCancelable(true);

        final AlertDialog diag = builder.create();
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();

        ImageView ivClose = diag.findViewById(R.id.ivCloseDialog);
        tvDialogField = diag.findViewById(R.id.tvDialogField);
        tvDialogVal = diag.findViewById(R.id.tvDialogVal);
        ImageView btnLineChart = diag.findViewById(R.id.btnShowGraph1);
        ImageView btnPieChart = diag.findViewById(R.id.btnShowGraph3);
        ImageView btnDrillDownPieChart = diag.findViewById(R.id.btnShowGraph2);

        tvDialogField.setText(fieldAndValue.split(" ")[0]+" (KW)");
        tvDialogVal.setText(fieldAndValue.split(" ")[1]);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diag.dismiss();
            }
        });

        btnLineChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getLinechartUsingPiechart("G-LineUsingPie", dataStorage.getCurrentDateTime(), fieldAndValue.split(" ")[0], "SMDB", chartCategory.split(" ")[0]);
            }
        });

        // Drill-down is always hidden here, so a second-level card cannot open a third-level pie.
        btnDrillDownPieChart.setVisibility(View.INVISIBLE);

        btnPieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getbarchartUsingPiechart("G-BarUsingPie", dataStorage.getCurrentDateTime(), fieldAndValue.split(" ")[0], "SMDB", chartCategory.split(" ")[0]);
            }
        });
    }

    /**
     * Expects JSON shaped as data.rowCount plus objects data."0" through data."rowCount-1", each
     * with value and dt_time. Any parse error or missing key is caught and printed, so no dialog
     * appears and the exception does not reach the caller.
     */
    public void showGraphLinechartUsingPiechart(String dateTime, String fieldName) {
        try{
            DataStorage dataStorage = new DataStorage(context);
            JSONObject data = new JSONObject(dataStorage.getLinechartUsingPiechart());

            String[] dates;

            List<Entry> yValList = new ArrayList<>();
            float value;

            int length = Integer.parseInt(data.getJSONObject("data").get("rowCount").toString());
            dates = new String[length];
            // Entry x is the row index i, which the line chart's formatter later uses to look up
            // dates[i]. The label keeps only the text after the first space of dt_time; a dt_time
            // without a space makes index 1 fail and drops the whole chart.
            for(int i=0;i<length;i++){
                value = Float.parseFloat(data.getJSONObject("data").getJSONObject(""+i).get("value").toString());
                yValList.add(new Entry(i, value));
                dates[i] = data.getJSONObject("data").getJSONObject(""+i).get("dt_time").toString().split(" ")[1];
            }

            // A new instance is used to show the chart, so the display is measured again; the
            // current instance would draw the same chart.
            DynamicDialog dynamicDialog = new DynamicDialog(context);
            dynamicDialog.showLineChart(dates, yValList, fieldName +" (KW)", dateTime);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the drill-down rows, each with val and title, and shows them as a pie titled with the
     * field plus " (KW)". Failures are printed and no dialog is shown.
     */
    public void showGraphDrillDownPieCharts(String dateTime, String field){
        try{
            DataStorage dataStorage = new DataStorage(context);
            JSONObject data = new JSONObject(dataStorage.getDrillDownPieCharts());

            ArrayList<PieEntry> yVal_pie = new ArrayList<>();
            ArrayList<String> xVal_pie = new ArrayList<>();

            xVal_pie.clear();
            yVal_pie.clear();

            // Spaces are stripped from each title so that its label "title value" splits cleanly.
            // For example, title "Block A" with val 12.5 becomes "BlockA 12.5", and the pie's
            // formatter and the slice tap both read the first token as the title. The list
            // position of each label must match its PieEntry's position.
            int length = Integer.parseInt(data.getJSONObject("data").get("rowCount").toString());
            float value;
            String category;
            for(int i=0;i<length;i++){
                value = Float.parseFloat(data.getJSONObject("data").getJSONObject(""+i).get("val").toString());
                category = data.getJSONObject("data").getJSONObject(""+i).get("title").toString().replaceAll(" ","");
                yVal_pie.add(new PieEntry(value, i));
                xVal_pie.add(category+" "+value);
            }

            DynamicDialog dynamicDialog = new DynamicDialog(context);
            dynamicDialog.showPieChart(field+" (KW)", xVal_pie, yVal_pie);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads rows with date and value; each row adds a bar of the raw value, a line point of PRICE
     * times that value, and a date label, all at x = i. For example, 50 becomes a bar of 50 and a
     * line point of 23. The title is the field followed by the dateTime.
     */
    public void showGraphBarchartUsingPiechart(String dateTime, String field){
        try{
            DataStorage dataStorage = new DataStorage(context);
            JSONObject data = new JSONObject(dataStorage.getBarchartUsingPiechart());

            ArrayList<Entry> yVal_Line = new ArrayList<>();
            ArrayList<BarEntry> yValBar = new ArrayList<>();
            ArrayList<String> xValBar = new ArrayList<>();
            String date;
            int length = Integer.parseInt(data.getJSONObject("data").get("rowCount").toString());
            float value;
            for(int i=0;i<length;i++){
                date = data.getJSONObject("data").getJSONObject(""+i).get("date").toString();
                value = Float.parseFloat(data.getJSONObject("data").getJSONObject(""+i).get("value").toString());
                yVal_Line.add(new Entry(i,PRICE*value));
                yValBar.add(new BarEntry(i,value));
                xValBar.add(date);
            }

            DynamicDialog dynamicDialog = new DynamicDialog(context);
            dynamicDialog.showBarChart(field +" "+ dateTime, yVal_Line,yValBar,xValBar);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * xAxisValues must have one label per entry, with entry x values 0 to n-1, because the
     * formatter indexes the array by the axis value. header is the dialog title and name is the
     * legend label for the single black line.
     */
    public void showLineChart(final String[] xAxisValues, List<Entry> yval, String name, String header){
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog)
                .setCancelable(true);

        final AlertDialog diag = builder.create();
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();

        TextView tvHeader = diag.findViewById(R.id.tvGraphTitle);
        tvHeader.setText(header);
        // Header size in raw pixels is 2.9% of the screen width; for example, 31.32 px on a 1080
        // px-wide screen.
        tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(width*0.029));

        LineChart chart = diag.findViewById(R.id.chart) ;

        LineDataSet set1 = new LineDataSet(yval, name);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawCircles(false);
        set1.setColor(Color.BLACK);

        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1);

        LineData data = new LineData(dataSets);
        data.setDrawValues(false);

        // Granularity 1 keeps axis labels on whole-number positions, so each cast (int) value
        // lands on an entry's index into xAxisValues.
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xAxisValues[(int) value];
            }
        };

        chart.getXAxis().setGranularity(1f);
        chart.getXAxis().setValueFormatter(formatter);
        chart.getXAxis().setLabelRotationAngle(-25f);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setData(data);
        chart.invalidate();
        // These changes come after invalidate, but the animation started below redraws the chart
        // anyway, so they still show.
        chart.getDescription().setEnabled(false);
        chart.getAxisRight().setDrawLabels(false);

        chart.animateXY(1200, 1200);

        Legend legend = chart.getLegend();
        // Legend and axis text use 0.8% of the screen width; for example, 8.64 on a 1080 px-wide
        // screen.
        legend.setTextSize((float)(width*0.008));
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize((float)(width*0.008));
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextSize((float)(width*0.008));

        ImageView ivClose = diag.findViewById(R.id.ivCloseDialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diag.dismiss();
            }
        });
    }

    /**
     * xVals and yvalues are parallel lists; xVals.get(i) is the "title value" label for
     * yvalues.get(i). The slice formatter and the tap listener both rely on that pairing.
     */
    private void showPieChart(final String pieChartName,final ArrayList<String> xVals,final ArrayList<PieEntry> yvalues) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog_pie)
                .setCancelable(true);

        final AlertDialog diag = builder.create();
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();

        TextView tvHeader = diag.findViewById(R.id.tvGraphTitlePie);
        tvHeader.setText(pieChartName);

        PieChart pieChart = diag.findViewById(R.id.pieChart);
        // With percent values on, each slice's value reaches the formatter as its share of the
        // total rather than its raw number.
        pieChart.setUsePercentValues(true);

        PieDataSet dataSet = new PieDataSet(yvalues, "");

        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(5f);
        pieChart.setHoleRadius(5f);

        pieChart.getDescription().setText("Northwind Metrics"); //Set the pie chart description

        // The data set cycles through these colours when there are more slices than entries in the
        // list.
        final ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        Legend legend = pieChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setWordWrapEnabled(true);

        // Both labels are drawn outside their slices on leader lines. The offset and two lengths
        // set where each line starts on the slice and how far it runs out, so small slices stay
        // readable.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(92.f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.1f);

        PieData data = new PieData(dataSet);

        data.setValueTextSize(8f);
        data.setValueTextColor(Color.DKGRAY);
        data.setValueFormatter(new PercentFormatter());

        // Formats the percentage with no decimal places and with grouping separators.
        DecimalFormat mFormat = new DecimalFormat("###,###,##0");

        // Finds the entry's position in yvalues and labels the slice with the title token from the
        // matching xVals entry; for example, "BlockA 12.5" at 34.2% shows "BlockA (34%)". indexOf
        // relies on the chart passing back the same entry objects given in yvalues.
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return xVals.get(yvalues.indexOf(entry)).split(" ")[0]+" ("+mFormat.format(value)+"%)";
            }
        });

        pieChart.setData(data);
        pieChart.invalidate();

        pieChart.animateXY(1400, 1400);

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // For a pie chart the highlight's x is the slice index, so it selects the matching
                // "title value" label. The nested card receives this pie's title as its
                // chartCategory.
                String field = xVals.get((int) h.getX());
                showPieValueLevel2(field, pieChartName);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        ImageView ivClose = diag.findViewById(R.id.ivCloseDialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               diag.dismiss();
            }
        });
    }

    /**
     * yVal_Line, yValBar and xValBar are parallel by index, with x = 0 to n-1; xValBar supplies
     * the bottom axis labels. The title goes in the header, which reuses the pie layout's title id
     * inside the bar layout.
     */
    private void showBarChart(final String title,final ArrayList<Entry> yVal_Line,final ArrayList<BarEntry> yValBar,ArrayList<String> xValBar){
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog_bar)
                .setCancelable(true);

        final AlertDialog diag = builder.create();
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();

        TextView tvHeader = diag.findViewById(R.id.tvGraphTitlePie);
        tvHeader.setText(title);

        CombinedChart barChart = diag.findViewById(R.id.barChart);
        CombinedData data = new CombinedData();

        barChart.setDrawBarShadow(true);

        // Bars are drawn first and the line second, so the line and its circles sit on top of the
        // bars.
        barChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        barChart.animateXY(1200, 1200);
        barChart.getDescription().setEnabled(false);
        Legend legend = barChart.getLegend();
        legend.setWordWrapEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawGridLines(false);

        data.setData(generateLineDatas(yVal_Line, title));
        data.setData(generateBarDatas(yValBar, title));

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);

        // Integer division makes this true only when the combined data's entry count is 2 or 3. In
        // that case labels step by 2 instead of 1.
        if (data.getEntryCount()/2 == 1){
            xAxis.setGranularity(2f);
        }

        // Casts the axis position to an index into xValBar. It relies on label positions falling
        // on the whole-number x values of the entries.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xValBar.get((int)value);
            }
        });

        // Pads each end by 0.25 so the outermost bars show in full. Each bar is 0.45 wide and
        // extends 0.225 past its x, which is less than the padding.
        barChart.getXAxis().setAxisMaximum(data.getXMax() + 0.25f);
        barChart.getXAxis().setAxisMinimum(data.getXMin() - 0.25f);

        barChart.getXAxis().setLabelRotationAngle(-30f);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.setData(data);
        barChart.invalidate();

        ImageView ivClose = diag.findViewById(R.id.ivCloseDialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diag.dismiss();
            }
        });
    }

    /**
     * Returns one line set labelled "Line: [AED]" in a single dark red, with values drawn above
     * each point. It is tied to the left axis, like the bars, so both series share one scale.
     */
    private  LineData generateLineDatas(ArrayList<Entry> yVal_Line,String title){
        LineDataSet set = new LineDataSet(yVal_Line,"Line"+": [AED]");
        final ArrayList<Integer> colorsSet = new ArrayList<>();

        for(int c: ColorTemplate.MATERIAL_COLORS)
            colorsSet.add(c);

        for(int c:ColorTemplate.VORDIPLOM_COLORS)
            colorsSet.add(c);

        for(int c:ColorTemplate.COLORFUL_COLORS)
            colorsSet.add(c);

        for(int c:ColorTemplate.JOYFUL_COLORS)
            colorsSet.add(c);

        for(int c:ColorTemplate.LIBERTY_COLORS)
            colorsSet.add(c);

        // One colour, so every segment of the line gets the same shade.
        set.setColors(new int[] {Color.rgb(51, 0, 0)});
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(51, 0, 0));
        set.setCircleRadius(5.0f);
        set.setFillColor(Color.rgb(51, 0, 0));
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setDrawValues(true);
        set.setValueTextSize(8.0f);
        set.setValueTextColor(Color.rgb(51, 0, 0));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineData lineDatas = new LineData();
        lineDatas.addDataSet(set);

        return  lineDatas;
    }

    /**
     * Returns one bar set labelled "Bar: [KWh]" in a single sky-blue colour, with dark red value
     * text, on the left axis.
     */
    private BarData generateBarDatas(ArrayList<BarEntry> yVal_Bar,String title) {
        BarDataSet barDataSet = new BarDataSet(yVal_Bar,"Bar"+": [KWh]");
        final ArrayList<Integer> colorsSet = new ArrayList<>();

        for (int c:ColorTemplate.LIBERTY_COLORS)
            colorsSet.add(c);

        for (int c:ColorTemplate.VORDIPLOM_COLORS)
            colorsSet.add(c);

        for (int c:ColorTemplate.COLORFUL_COLORS)
            colorsSet.add(c);

        for (int c:ColorTemplate.JOYFUL_COLORS)
            colorsSet.add(c);

        for (int c:ColorTemplate.MATERIAL_COLORS)
            colorsSet.add(c);

        barDataSet.setColors(new int[]{Color.rgb(0,191,255)});
        barDataSet.setValueTextColor(Color.rgb(153, 0, 0));
        barDataSet.setValueTextSize(8f);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        BarData barData = new BarData(barDataSet);
        // Width 0.45 leaves a gap of 0.55 between bars placed at whole-number x values, and it
        // matches the 0.25 axis padding in showBarChart.
        barData.setBarWidth(0.45f);

        return barData;
    }

    /**
     * Same parsing as showGraphLinechartUsingPiechart, but it reads the top-bar cache and uses
     * valueName both as the legend label and as the dialog header.
     */
    public  void showTopbarLineGraph(String valueName){
        try{
            DataStorage dataStorage = new DataStorage(context);
            JSONObject data = new JSONObject(dataStorage.getTopbarLineGraph());
            ArrayList<Entry> yValList = new ArrayList<>();
            String[] dates;
            int length =Integer.parseInt(data.getJSONObject("data").get("rowCount").toString());
            float value;
            dates = new String[length];
            for(int i=0;i<length;i++){
                value = Float.parseFloat(data.getJSONObject("data").getJSONObject(""+i).get("value").toString());
                yValList.add(new Entry(i, value));
                // Keeps only the text after the first space of dt_time as the axis label. A value
                // without a space throws, which is caught below, and no chart is shown.
                dates[i] = data.getJSONObject("data").getJSONObject(""+i).get("dt_time").toString().split(" ")[1];
            }
            DynamicDialog dynamicDialog = new DynamicDialog(context);
            dynamicDialog.showLineChart(dates, yValList, valueName, valueName);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads date and value rows from the top-bar cache and shows them as bars plus a line, using
     * header as the title.
     */
    public  void showTopbarBarGraph(String header){
        try{
            DataStorage dataStorage = new DataStorage(context);
            JSONObject data = new JSONObject(dataStorage.getTopbarBarGraph());

            ArrayList<Entry> yVal_Line = new ArrayList<>();
            ArrayList<BarEntry> yValBar = new ArrayList<>();
            ArrayList<String> xValBar = new ArrayList<>();

            int length = Integer.parseInt(data.getJSONObject("data").get("rowCount").toString());
            float value;
            String date;
            for(int i=0;i<length;i++){
                date = data.getJSONObject("data").getJSONObject(""+i).get("date").toString();
                value = Float.parseFloat(data.getJSONObject("data").getJSONObject(""+i).get("value").toString());
                // Only the exact header "Power Cost [AED]" draws the line from the raw value. Any
                // other header scales it by PRICE, so a value of 200 becomes a line point of 92
                // while its bar stays at 200.
                if(header.equals("Power Cost [AED]")){
                    yVal_Line.add(new Entry(i,value));
                }else{
                    yVal_Line.add(new Entry(i,PRICE*value));
                }
                yValBar.add(new BarEntry(i,value));
                xValBar.add(date);
            }

            DynamicDialog dynamicDialog = new DynamicDialog(context);
            dynamicDialog.showBarChart(header, yVal_Line,yValBar,xValBar);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
