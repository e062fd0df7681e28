/*
 * Shows an energy dashboard with top-bar readings for today and the previous day, a pie chart of
 * live load split into one of four groups, and a line chart of total KW. onCreate wires the bottom
 * navigation, then init clears every cached response and status in DataStorage, and runRequests
 * sends a VolleyRequests call for each item whose status reads empty. runRequests re-posts itself
 * on a Handler every second until the today, previous-day and pie responses are all stored, then
 * renders them once through showAllData. Refresh clears the live entries and restarts that poll.
 * Click handlers switch between the pie and line views, pick the pie group through an index kept
 * in DataStorage, or request top-bar line and bar graphs.
 */
package com.valsaro.eozulekhadubai;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends FragmentActivity implements OnChartValueSelectedListener, View.OnClickListener {
    /**
     * Request type strings passed to VolleyRequests: "today" and "previousDay" select the top-bar
     * and pie periods, and "GL-ALL" is sent with the live line chart request.
     */
    private static String STRING_GLALL="GL-ALL",STRING_TODAY="today",STRING_PREVIOUSDAY="previousDay",STRING_LINEUSINGPIE="G-LineUsingPie";
    private static final int NUM_PAGES = 4;
    private PieChart pieChart;
    private LinearLayout llTopBSEWA_line,llTopBSEWA_bar,llTopBCRITICAL_line,llTopBCRITICAL_bar,llTopBCOOLING_line,llTopBCOOLING_bar,llTopBOTHERS_line,llTopBOTHERS_bar,llTopBENERGY_line,llTopBENERGY_bar;
    private LineChart lineChart;
    private VolleyRequests volleyRequests;
    private DynamicDialog dynamicDialog;
    private DataStorage localDB;
    private BottomNavigationView bottomNavigationView;
    private Boolean isRefreshed=true;
    private TextView tvDate,tvSelectedPie;
    private CardView card_transformers_pie,card_floor_pie,card_others_pie,card_critical_pie,card_totalkw_line;
    private ImageView ivShowPie,ivShowLine;
    /**
     * Dashboard returns true without doing anything because it is already the current screen.
     * Refresh shows the loader, clears the live data and restarts polling. Logout opens
     * LoginActivity and finishes this activity, so Back does not return here. Unknown ids return
     * false, so the item is not shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    return true;
                case R.id.navigation_refresh:
                    isRefreshed=true;
                    dynamicDialog.showLoader();
                    makeEmptyForLiveRequests();
                    // Restarts runRequests after 100 ms. Because makeEmptyForLiveRequests has just
                    // emptied the statuses, that pass sends the top-bar and chart requests again.
                    handler.postDelayed(looperRunnable,100);
                    return true;
                case R.id.navigation_logout:
                    Intent iLogin = new Intent(DashboardActivity.this, LoginActivity.class);
                    startActivity(iLogin);
                    finish();
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Created before runRequests, which sends every request through it. init runs first
        // because runRequests reads localDB, tvDate and dynamicDialog, and init sets all three.
        volleyRequests=new VolleyRequests(this);
        init();
        runRequests();
    }



    private void init(){
        CardView card_tempHum=findViewById(R.id.card_tempHum);
        card_tempHum.setVisibility(View.GONE);
        localDB=new DataStorage(this);
        // Clearing both the data and the status values makes runRequests send every request again
        // and wait for fresh responses, instead of rendering whatever an earlier session stored.
        localDB.setCurrentDateTime(null);
        localDB.setAllAvailableDates(null);
        localDB.setTopbarToday(null);
        localDB.setTopbarPreviousDay(null);
        localDB.setLiveLinechart(null);
        localDB.setLivePiechart(null);
        localDB.setWeatherInfo(null);

        localDB.setCurrentDateTimeStatus(null);
        localDB.setAllAvailableDatesStatus(null);
        localDB.setTopbarTodayStatus(null);
        localDB.setTopbarPreviousDayStatus(null);
        localDB.setLiveLinechartStatus(null);
        localDB.setLivePiechartStatus(null);
        localDB.setWeatherInfoStatus(null);

        // Index 0 is "transformerPieChart" in pieChartNames, which matches the default
        // selectedPieName of "Transformers".
        localDB.setPieChartIndex(0);

        tvDate=findViewById(R.id.tvDate);
        ivShowPie=findViewById(R.id.ivShowPie);
        ivShowPie.setOnClickListener(this);
        ivShowLine=findViewById(R.id.ivShowLine);
        ivShowLine.setOnClickListener(this);
        // Starts in pie mode, so only the four pie selector cards are visible.
        addHorizontalList(0);

        card_transformers_pie=findViewById(R.id.card_transformers_pie);
        card_transformers_pie.setOnClickListener(this);
        card_floor_pie=findViewById(R.id.card_floor_pie);
        card_floor_pie.setOnClickListener(this);
        card_others_pie=findViewById(R.id.card_others_pie);
        card_others_pie.setOnClickListener(this);
        card_critical_pie=findViewById(R.id.card_critical_pie);
        card_critical_pie.setOnClickListener(this);

        card_totalkw_line=findViewById(R.id.card_totalkw_line);
        card_totalkw_line.setOnClickListener(this);

        tvSelectedPie=findViewById(R.id.tvSelectedPie);

        pieChart = findViewById(R.id.piechart);
        pieChart.setUsePercentValues(true);
        lineChart = findViewById(R.id.lineChart);

        llTopBSEWA_line = findViewById(R.id.SEWA_line);
        llTopBSEWA_bar=findViewById(R.id.SEWA_bar);
        llTopBCRITICAL_line=findViewById(R.id.CRITICAL_line);
        llTopBCRITICAL_bar=findViewById(R.id.CRITICAL_bar);
        llTopBCOOLING_line=findViewById(R.id.COOLING_line);
        llTopBCOOLING_bar=findViewById(R.id.COOLING_bar);
        llTopBOTHERS_line=findViewById(R.id.OTHERS_line);
        llTopBOTHERS_bar=findViewById(R.id.OTHERS_bar);
        llTopBENERGY_line=findViewById(R.id.ENERGY_line);
        llTopBENERGY_bar=findViewById(R.id.ENERGY_bar);

        llTopBSEWA_line.setOnClickListener(this);
        llTopBSEWA_bar.setOnClickListener(this);
        llTopBCRITICAL_line.setOnClickListener(this);
        llTopBCRITICAL_bar.setOnClickListener(this);
        llTopBCOOLING_line.setOnClickListener(this);
        llTopBCOOLING_bar.setOnClickListener(this);
        llTopBOTHERS_line.setOnClickListener(this);
        llTopBOTHERS_bar.setOnClickListener(this);
        llTopBENERGY_line.setOnClickListener(this);
        llTopBENERGY_bar.setOnClickListener(this);


        dynamicDialog=new DynamicDialog(this);
        // runRequests hides this loader once the data is ready. It checks isShowing as part of
        // deciding when to render.
        dynamicDialog.showLoader();
        bottomNavigationView=findViewById(R.id.navigation);
        bottomNavigationView.getMenu().findItem(R.id.navigation_dashboard).setChecked(true);
        Map<String, String> loginDetails=localDB.getLoginDetails();
        // The greeting uses the "user" entry of the stored login details.
        showMsg("Welcome "+loginDetails.get("user"));
    }


    private void showMsg(String message){
        Snackbar.make(findViewById(R.id.container), message, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }


    /**
     * Every selector card is hidden first. A value of 0 then shows the four pie group cards, and
     * any other value shows only the total KW line card.
     */
    private void addHorizontalList(int value){
        findViewById(R.id.card_transformers_pie).setVisibility(View.GONE);
        findViewById(R.id.card_floor_pie).setVisibility(View.GONE);
        findViewById(R.id.card_others_pie).setVisibility(View.GONE);
        findViewById(R.id.card_critical_pie).setVisibility(View.GONE);
        findViewById(R.id.card_totalkw_line).setVisibility(View.GONE);
        if(value==0) {
            findViewById(R.id.card_transformers_pie).setVisibility(View.VISIBLE);
            findViewById(R.id.card_floor_pie).setVisibility(View.VISIBLE);
            findViewById(R.id.card_others_pie).setVisibility(View.VISIBLE);
            findViewById(R.id.card_critical_pie).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.card_totalkw_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Server time string in the "yyyy-MM-dd H:m:s" form. It is filled from DataStorage by
     * runRequests and emptied by makeEmptyForLiveRequests.
     */
    private String currentDate="";
    // Polls the pending requests until the top bar and pie chart data are stored, then shows them once.
    private void runRequests() {
        // The current date and the list of dates are requested first and independently of the
        // others. Each is sent only while its status is empty, so repeated polls do not send it
        // twice once a status has been stored.
        if(localDB.getCurrentDateTimeStatus().equals("")){volleyRequests.getCurrentDateTime();}
        if(localDB.getAllAvailableDatesStatus().equals("")){volleyRequests.getAllAvailableDates();}

        currentDate=localDB.getCurrentDateTime();

        // The four period requests need the server date as a parameter. Until it has arrived they
        // are not sent, and the next poll tries again.
        if(!currentDate.equals("")) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd H:m:s");
                Date todayDate = inputFormat.parse(currentDate);
                // The same formatter is reused with pattern "d" to keep only the day of the month.
                // For example, a day of 07 displays as "7". If parsing fails, tvDate keeps its old
                // text and the requests below are still sent.
                inputFormat.applyPattern("d");
                String date = inputFormat.format(todayDate);
                tvDate.setText(date);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            if (localDB.getTopbarTodayStatus().equals("")) {
                volleyRequests.getTopbarToday(STRING_TODAY, currentDate);
            }
            if (localDB.getTopbarPreviousDayStatus().equals("")) {
                volleyRequests.getTopbarPreviousDay(STRING_PREVIOUSDAY, currentDate);
            }
            if (localDB.getLiveLinechartStatus().equals("")) {
                volleyRequests.getLiveLinechart(STRING_GLALL, currentDate);
            }
            if (localDB.getLivePiechartStatus().equals("")) {
                volleyRequests.getLivePiechart(STRING_TODAY, currentDate);
            }
        }

        // nextCall holds the delay before the next poll. 0 means render now and stop, and 1000
        // means the data is incomplete, so poll again in one second. If the data is complete but
        // the loader is not showing, it stays 1 and the poll repeats after 1 ms.
        int nextCall=1;
        // The line chart response is not awaited here because showLineCharts reads it later, only
        // when the line view is opened.
        if(!(localDB.getTopbarToday().equals(""))&&!(localDB.getTopbarPreviousDay().equals(""))&&!(localDB.getLivePiechart().equals(""))){
            if(dynamicDialog.isShowing()) {
                dynamicDialog.hideLoader();
                bottomNavigationView.getMenu().findItem(R.id.navigation_dashboard).setChecked(true);
                nextCall=0;
                currentDate=localDB.getCurrentDateTime();
            }
        }else{nextCall=1000;}

        // Any exception from rendering is caught and printed, so it cannot escape into the
        // Handler. removeCallbacks drops any looperRunnable still queued, such as one posted by a
        // refresh.
        if(nextCall==0){try{showAllData(currentDate);}catch (Exception e){e.printStackTrace();} handler.removeCallbacks(looperRunnable);
        }else{handler.postDelayed(looperRunnable,nextCall);}
    }


    /**
     * Created while the activity is constructed on the main thread, so looperRunnable, and with it
     * runRequests, runs on the UI thread where it may touch views.
     */
    final Handler handler = new Handler();
    final Runnable looperRunnable = new Runnable() {
        @Override
        public void run() {
            runRequests();
        }
    };

    private void makeEmptyForLiveRequests(){
        // The date check is sent with the old date before currentDate is emptied.
        volleyRequests.getCheckDateChange(currentDate);
        currentDate="";

        // Only the live items are reset. The current date and the available dates keep their
        // stored values, so runRequests reuses them and re-requests just the top bars and charts.
        localDB.setTopbarTodayStatus(null);
        localDB.setTopbarPreviousDayStatus(null);
        localDB.setLiveLinechartStatus(null);
        localDB.setLivePiechartStatus(null);
        localDB.setWeatherInfoStatus(null);

        localDB.setTopbarToday(null);
        localDB.setTopbarPreviousDay(null);
        localDB.setLiveLinechart(null);
        localDB.setLivePiechart(null);
        localDB.setWeatherInfo(null);
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        String loadType="";
        // The chained ternaries turn the pie index stored in DataStorage into the load type sent
        // to the dialog. An index whose name matches none of them leaves loadType empty.
        loadType=pieChartNames[localDB.getPieChartIndex()].equals("transformerPieChart")?"TRANSFORMER":loadType;
        loadType=pieChartNames[localDB.getPieChartIndex()].equals("floorPieChart")?"FLOOR":loadType;
        loadType=pieChartNames[localDB.getPieChartIndex()].equals("criticalPieChart")?"CRITICAL":loadType;
        loadType=pieChartNames[localDB.getPieChartIndex()].equals("othersPieChart")?"OTHERS":loadType;
        // For a pie chart the highlight's x is the slice index. That index picks the matching
        // "title value" label that showPieCharts stored in xVals.
        String current=xVals.get((int)h.getX());

        dynamicDialog.showPieValue(current,loadType,"Level-1");
    }


    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    private void showAllData(String currentTime){
        // Keeps only the time part after the space and reformats it to a 12-hour clock. For
        // example, "14:5:9" becomes "02:05 PM". If parsing fails, the raw "H:m:s" text is shown
        // instead.
        String time=currentTime.split(" ")[1];
        SimpleDateFormat inputFormat = new SimpleDateFormat("H:m:s");
        try {
            Date todayDate = inputFormat.parse(time);
            inputFormat.applyPattern("hh:mm aa");
            time=inputFormat.format(todayDate);
        } catch (ParseException e1) {
        }

        try {
            // The top-bar JSON has a "topbar" object whose entries are keyed "0" to "3": 0 is
            // grid, 1 critical load, 2 others and 3 cooling. The power cost comes from entry "0".
            // The previous-day and today blocks each have their own try, so a bad previous-day
            // response still lets today's values appear.
            JSONObject singleObject1 = new JSONObject(localDB.getTopbarPreviousDay());
            ((TextView)findViewById(R.id.sewakWhPrevDay)).setText(singleObject1.getJSONObject("topbar").getJSONObject("0").get("kwh").toString()+" KWh");
            ((TextView)findViewById(R.id.criticalLoadkWhPrevDay)).setText(singleObject1.getJSONObject("topbar").getJSONObject("1").get("kwh").toString()+" KWh");
            ((TextView)findViewById(R.id.otherskWhPrevDay)).setText(singleObject1.getJSONObject("topbar").getJSONObject("2").get("kwh").toString()+" KWh");
            ((TextView)findViewById(R.id.coolingkWhPrevDay)).setText(singleObject1.getJSONObject("topbar").getJSONObject("3").get("kwh").toString()+" KWh");
            ((TextView)findViewById(R.id.powerCostPrevDay)).setText(singleObject1.getJSONObject("topbar").getJSONObject("0").get("kwh_money").toString()+" AED");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject singleObject = new JSONObject(localDB.getTopbarToday());
            ((TextView)findViewById(R.id.sewakWh)).setText(singleObject.getJSONObject("topbar").getJSONObject("0").get("kwh").toString()+" KWh");
            ((TextView)findViewById(R.id.criticalLoadkWh)).setText(singleObject.getJSONObject("topbar").getJSONObject("1").get("kwh").toString()+" KWh");
            ((TextView)findViewById(R.id.otherskWh)).setText(singleObject.getJSONObject("topbar").getJSONObject("2").get("kwh").toString()+" KWh");
            ((TextView)findViewById(R.id.coolingkWh)).setText(singleObject.getJSONObject("topbar").getJSONObject("3").get("kwh").toString()+" KWh");
            ((TextView)findViewById(R.id.powerCost)).setText(singleObject.getJSONObject("topbar").getJSONObject("0").get("kwh_money").toString()+" cum");

            ((TextView)findViewById(R.id.sewakW)).setText(singleObject.getJSONObject("topbar").getJSONObject("0").get("kw").toString()+" KW");
            ((TextView)findViewById(R.id.criticalLoadkW)).setText(singleObject.getJSONObject("topbar").getJSONObject("1").get("kw").toString()+" KW");
            ((TextView)findViewById(R.id.otherskW)).setText(singleObject.getJSONObject("topbar").getJSONObject("2").get("kw").toString()+" KW");
            ((TextView)findViewById(R.id.coolingkW)).setText(singleObject.getJSONObject("topbar").getJSONObject("3").get("kw").toString()+" KW");
            ((TextView)findViewById(R.id.powerCostIns)).setText(singleObject.getJSONObject("topbar").getJSONObject("0").get("kw_money").toString()+" /hr");

            ((TextView)findViewById(R.id.tvSewaCurrentTime)).setText(time);
            ((TextView)findViewById(R.id.tvOthersCurrentTime)).setText(time);
            ((TextView)findViewById(R.id.tvCoolingCurrentTime)).setText(time);
            ((TextView)findViewById(R.id.tvCriticalCurrentTime)).setText(time);
            ((TextView)findViewById(R.id.tvPowerCostTime)).setText(time);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            // The pie is drawn only when its status is "ok" and data is present. The status then
            // becomes "wait", which is not empty, so runRequests does not request it again until a
            // refresh empties it. Exceptions here are ignored.
            if((localDB.getLivePiechartStatus().equals("ok"))&&!(localDB.getLivePiechart().equals(""))) {
                showPieCharts();
                localDB.setLivePiechartStatus("wait");
            }
        }catch (Exception e){}
    }


    /**
     * Builds the total KW line chart from the stored line chart response, with no network call. It
     * is called each time the line view or the total KW card is clicked.
     */
    private void showLineCharts(){
        try {
            JSONObject allObject=new JSONObject(localDB.getLiveLinechart());
            ArrayList<Entry> yvalues = new ArrayList<>();
            // "data" holds "rowCount" and entries keyed "0" to "rowCount-1", each with a "value"
            // and a "DT_TIME". Each entry's x is its position, and its label is the part of
            // DT_TIME after the space.
            int length = Integer.parseInt(allObject.getJSONObject("data").get("rowCount").toString());
            final String[] timeArray = new String[length];
            for (int position = 0; position < length; position++) {
                float val = Float.parseFloat(allObject.getJSONObject("data").getJSONObject(position+ "").get("value").toString());
                yvalues.add(new Entry(position, val));
                timeArray[position] = allObject.getJSONObject("data").getJSONObject(position+ "").get("DT_TIME").toString().split(" ")[1];
            }

            LineDataSet set1 = new LineDataSet(yvalues, "Total KW");

            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawCircles(false);
            set1.setValueTextSize(20f);
            set1.setColor(Color.BLACK);

            List<ILineDataSet> Line_dataSets = new ArrayList<>();
            Line_dataSets.add(set1);
            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Axis values are cast to int and used as indices into timeArray. Granularity
                    // 1 keeps labels on whole positions, so each one lands on a stored time.
                    return timeArray[(int) value];
                }

            };

            LineData Line_data = new LineData(Line_dataSets);
            Line_data.setDrawValues(false);

            lineChart.getXAxis().setGranularity(1f);
            lineChart.getXAxis().setValueFormatter(formatter);
            lineChart.getXAxis().setLabelRotationAngle(-25f);
            lineChart.setScaleYEnabled(false);
            lineChart.setPinchZoom(false);
            lineChart.getLegend().setTextSize(8f);
            lineChart.getXAxis().setTextSize(8f);
            lineChart.getAxisLeft().setTextSize(8f);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            lineChart.setData(Line_data);
            lineChart.invalidate();
            lineChart.getDescription().setEnabled(false);
            lineChart.getAxisRight().setDrawLabels(false);
            lineChart.animateXY(1200, 1200);
        }catch (Exception e){e.printStackTrace();}
    }



    /**
     * The order must match the indices 0 to 3 that the pie cards store in DataStorage, and each
     * name is also the key of that group inside the pie response's "data".
     */
    private String[] pieChartNames={"transformerPieChart","floorPieChart","criticalPieChart","othersPieChart"};
    private String selectedPieName="Transformers";
    /**
     * These are parallel lists, where slice i has value yvalues[i] and label xVals[i]. They are
     * fields because the value formatter and onValueSelected read them after showPieCharts
     * returns.
     */
    ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
    ArrayList<String> xVals = new ArrayList<String>();
    private void showPieCharts(){
        try {
            String pieName=pieChartNames[localDB.getPieChartIndex()];
            JSONObject allObject=new JSONObject(localDB.getLivePiechart());
            xVals.clear();
            yvalues.clear();
            // Each group holds "rowCount" and entries keyed by position, each with a "val" and a
            // "title". Spaces are removed from titles so that split(" ")[0] later returns the
            // whole title. For example, "Floor 1" with 12.5 is stored as "Floor1 12.5".
            int length = Integer.parseInt(allObject.getJSONObject("data").getJSONObject(pieName).get("rowCount").toString());
            for (int position = 0; position < length; position++) {
                float val = Float.parseFloat(allObject.getJSONObject("data").getJSONObject(pieName).getJSONObject(position+ "").get("val").toString());
                String title = allObject.getJSONObject("data").getJSONObject(pieName).getJSONObject(position+ "").get("title").toString().replaceAll(" ","");
                yvalues.add(position, new PieEntry(val));
                xVals.add(title + " " + val);
            }

            PieDataSet dataSet = new PieDataSet(yvalues,"");

            pieChart.setDrawHoleEnabled(true);
            pieChart.setTransparentCircleRadius(10f);
            pieChart.setHoleRadius(7f);
            pieChart.getDescription().setText("Acme Metrics");
            pieChart.setDrawEntryLabels(true);

            ArrayList<Integer> colors = new ArrayList<Integer>();
            for (int c : ColorTemplate.LIBERTY_COLORS) {
                colors.add(c);
            }
            for (int c : ColorTemplate.VORDIPLOM_COLORS) {
                colors.add(c);
            }
            colors.add(ColorTemplate.getHoloBlue());
            dataSet.setColors(colors);

            final Legend l = pieChart.getLegend();
            l.setForm(Legend.LegendForm.NONE);
            l.setWordWrapEnabled(true);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setValueLinePart1OffsetPercentage(92f);
            dataSet.setValueLinePart1Length(0.8f);
            dataSet.setValueLinePart2Length(0.1f);
            PieData data1 = new PieData(dataSet);

            data1.setValueTextSize(8f);
            data1.setValueTextColor(Color.DKGRAY);
            data1.setValueFormatter(new PercentFormatter());

            // With setUsePercentValues(true), the value arriving here is the slice's percentage of
            // the total, and mFormat rounds it to a whole number. For example, 12.5 out of a total
            // of 50 gives "Floor1 (25%)".
            final DecimalFormat mFormat = new DecimalFormat("###,###,##0");
            data1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // The entry's position in yvalues gives its label in xVals, and only the title
                    // before the space is shown.
                    int index = yvalues.indexOf(entry);
                    return xVals.get(index).split(" ")[0] + " (" + mFormat.format(value) + "%)";
                }
            });
            pieChart.setData(data1);
            pieChart.invalidate();
            pieChart.animateXY(1400, 1400);
            // Registering this activity routes slice taps to onValueSelected.
            pieChart.setOnChartValueSelectedListener(this);

            tvSelectedPie.setText(selectedPieName+"(KW)");
        } catch (JSONException e) {
            // A malformed pie response leaves the previous chart in place and names the selected
            // group in a snackbar.
            showMsg("Error in loading "+selectedPieName);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields. Each branch is a separate
        // check, and the clicked view matches at most one of them.
        if(v==ivShowPie){ findViewById(R.id.card_line).setVisibility(View.GONE);findViewById(R.id.card_pie).setVisibility(View.VISIBLE);addHorizontalList(0);}
        if(v==ivShowLine){ findViewById(R.id.card_line).setVisibility(View.VISIBLE);findViewById(R.id.card_pie).setVisibility(View.GONE);showLineCharts();addHorizontalList(1);}
        // The index is stored before showPieCharts because that method reads the group from
        // DataStorage, not from selectedPieName. The chosen card is raised to full opacity after
        // all four are dimmed.
        if(v==card_transformers_pie){makeEmptyOpacityPie();card_transformers_pie.setAlpha(1f);selectedPieName="Transformers";localDB.setPieChartIndex(0);showPieCharts();}
        if(v==card_floor_pie){makeEmptyOpacityPie();card_floor_pie.setAlpha(1f);selectedPieName="Floor";localDB.setPieChartIndex(1);showPieCharts();}
        if(v==card_critical_pie){makeEmptyOpacityPie();card_critical_pie.setAlpha(1f);selectedPieName="Critical";localDB.setPieChartIndex(2);showPieCharts();}
        if(v==card_others_pie){makeEmptyOpacityPie();card_others_pie.setAlpha(1f);selectedPieName="Others";localDB.setPieChartIndex(3);showPieCharts();}
        if(v==card_totalkw_line){showLineCharts();}

        // Each top-bar line or bar view asks VolleyRequests for a graph of one reading. The call
        // passes the "G-TOPBAR" type, the reading's key, the stored server time and a title with
        // units.
        if(v==llTopBSEWA_line){volleyRequests.getTopbarLineGraph("G-TOPBAR","gridkW",localDB.getCurrentDateTime(),"Grid [KW]");}
        if(v==llTopBSEWA_bar){volleyRequests.getTopbarBarGraph("G-TOPBAR","gridkWh",localDB.getCurrentDateTime(),"Grid [KWh]");}
        if(v==llTopBCRITICAL_line){volleyRequests.getTopbarLineGraph("G-TOPBAR","criticalLoadkW",localDB.getCurrentDateTime(),"Critical Load [KW]");}
        if(v==llTopBCRITICAL_bar){volleyRequests.getTopbarBarGraph("G-TOPBAR","criticalLoadkWh",localDB.getCurrentDateTime(),"Critical Load [KWh]");}
        if(v==llTopBCOOLING_line){volleyRequests.getTopbarLineGraph("G-TOPBAR","coolingkW",localDB.getCurrentDateTime(),"Cooling [KW]");}
        if(v==llTopBCOOLING_bar){volleyRequests.getTopbarBarGraph("G-TOPBAR","coolingkWh",localDB.getCurrentDateTime(),"Cooling [KWh]");}
        if(v==llTopBOTHERS_line){volleyRequests.getTopbarLineGraph("G-TOPBAR","otherskW",localDB.getCurrentDateTime(),"Others [KW]");}
        if(v==llTopBOTHERS_bar){volleyRequests.getTopbarBarGraph("G-TOPBAR","otherskWh",localDB.getCurrentDateTime(),"Others [KWh]");}
        if(v==llTopBENERGY_line){volleyRequests.getTopbarLineGraph("G-TOPBAR","powerCostIns",localDB.getCurrentDateTime(),"Power Cost Ins [AED]/hr");}
        if(v==llTopBENERGY_bar){volleyRequests.getTopbarBarGraph("G-TOPBAR","powerCost",localDB.getCurrentDateTime(),"Power Cost [AED]");}
    }

    /**
     * Dims all four pie cards to 0.8 opacity. The caller then sets the selected card back to 1.
     */
    private void makeEmptyOpacityPie(){
        card_transformers_pie.setAlpha(0.8f);
        card_floor_pie.setAlpha(0.8f);
        card_others_pie.setAlpha(0.8f);
        card_critical_pie.setAlpha(0.8f);
    }


}
