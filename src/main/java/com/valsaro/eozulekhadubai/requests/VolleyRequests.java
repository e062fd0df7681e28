/*
 * Builds one GET request per server endpoint and routes its answer into DataStorage through a
 * small anonymous subclass of Item. Each public method overrides store to write the payload. It
 * may also override status to track a dashboard request, or show to open a DynamicDialog popup.
 * send then builds the address and queues the request on the shared static RequestQueue. Volley
 * delivers the answer on the main thread to onResponse, which stores, marks "ok" and shows, in
 * that order. So by the time a popup opens, its payload and status are already in DataStorage.
 */
package com.valsaro.eozulekhadubai.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsaro.eozulekhadubai.DataStorage;
import com.valsaro.eozulekhadubai.DynamicDialog;
import com.valsaro.eozulekhadubai.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's GET requests to the server whose base address is the string setting base_url,
 * one path a method with its arguments as query parameters, and stores each answer in DataStorage.
 */
public class VolleyRequests {
    /**
     * The caller's context, used for the base_url string and for the dialogs that the show
     * overrides open.
     */
    private Context context;
    private DataStorage dataStorage;
    // One queue for the app: every popup button makes a VolleyRequests, and each queue starts its
    // own threads.
    private static RequestQueue requestQueue;

    /**
     * The queue is built from the application context, so it does not keep the first caller's
     * activity alive after that activity is gone.
     */
    public VolleyRequests(Context c){
        context = c;
        dataStorage = new DataStorage(c);
        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(c.getApplicationContext());
        }
    }

    /**
     * One request and what is done with its answer. A dashboard item's status is non-empty from
     * sending on, so that the dashboard's poll does not send it again, "ok" once its payload is
     * stored, and cleared on an error, so that the next poll asks again.
     */
    private abstract class Item implements Response.Listener<String>, Response.ErrorListener {
        /**
         * Only store must be written; status and show do nothing by default. So popup requests
         * leave no status, and the date check writes only the date-time.
         */
        abstract void store(String payload) throws JSONException;
        void status(String status){}
        void show(){}

        /**
         * params are name/value pairs in order, so their count must be even: an odd count throws
         * ArrayIndexOutOfBoundsException when the last name looks for its value. For example
         * send("topbarToday", "type", t, "date", d) appends type=t and then date=d, encoded by
         * Uri.Builder.
         */
        void send(String path, String... params){
            Uri.Builder builder = Uri.parse(context.getString(R.string.base_url) + path).buildUpon();
            for(int i=0;i<params.length;i+=2){
                builder.appendQueryParameter(params[i], params[i+1]);
            }
            status("sent");
            StringRequest request = new StringRequest(Request.Method.GET, builder.build().toString(), this, this);
            // With caching off, each call fetches fresh data instead of a stored answer for the
            // same address, which the date check and repeated live requests depend on.
            request.setShouldCache(false);
            requestQueue.add(request);
        }

        @Override
        public void onResponse(String response){
            try {
                store(response);
                // The status turns "ok" only after store returned, so a reader that sees "ok"
                // finds the payload already in place.
                status("ok");
                show();
            } catch (JSONException e) {
                // A parse failure takes the error path, so the status is cleared and show is
                // skipped. Only the date-time items parse here; the others store the raw text and
                // cannot fail at this point.
                onErrorResponse(new VolleyError(e));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error){
            error.printStackTrace();
            status(null);
        }
    }

    /**
     * Reads the dateTime field of the JSON answer; non-JSON text or a missing field throws
     * JSONException, which onResponse turns into an error.
     */
    private static String dateTime(String payload) throws JSONException {
        return new JSONObject(payload).getString("dateTime");
    }

    public void getCurrentDateTime(){
        new Item(){
            void store(String payload) throws JSONException { dataStorage.setCurrentDateTime(dateTime(payload)); }
            void status(String status){ dataStorage.setCurrentDateTimeStatus(status); }
        }.send("currentDateTime");
    }

    public void getAllAvailableDates(){
        new Item(){
            void store(String payload){ dataStorage.setAllAvailableDates(payload); }
            void status(String status){ dataStorage.setAllAvailableDatesStatus(status); }
        }.send("allAvailableDates");
    }

    /**
     * type and date pass through unchanged as query parameters, in that order; the other topbar
     * and live requests below follow the same pattern.
     */
    public void getTopbarToday(String type, String date){
        new Item(){
            void store(String payload){ dataStorage.setTopbarToday(payload); }
            void status(String status){ dataStorage.setTopbarTodayStatus(status); }
        }.send("topbarToday", "type", type, "date", date);
    }

    public void getTopbarPreviousDay(String type, String date){
        new Item(){
            void store(String payload){ dataStorage.setTopbarPreviousDay(payload); }
            void status(String status){ dataStorage.setTopbarPreviousDayStatus(status); }
        }.send("topbarPreviousDay", "type", type, "date", date);
    }

    public void getLiveLinechart(String type, String date){
        new Item(){
            void store(String payload){ dataStorage.setLiveLinechart(payload); }
            void status(String status){ dataStorage.setLiveLinechartStatus(status); }
        }.send("liveLinechart", "type", type, "date", date);
    }

    public void getLivePiechart(String type, String date){
        new Item(){
            void store(String payload){ dataStorage.setLivePiechart(payload); }
            void status(String status){ dataStorage.setLivePiechartStatus(status); }
        }.send("livePiechart", "type", type, "date", date);
    }

    /**
     * Stores the server's current date-time when it moved on from the given one, so that the
     * refresh's live requests are made for it.
     */
    public void getCheckDateChange(final String date){
        // Sets no status, so it neither blocks nor triggers the dashboard's poll. If the server's
        // date-time equals the given one, nothing is written at all.
        new Item(){
            void store(String payload) throws JSONException {
                String now = dateTime(payload);
                if(!now.equals(date)){
                    dataStorage.setCurrentDateTime(now);
                }
            }
        }.send("currentDateTime");
    }

    /**
     * title is both sent as a parameter and captured for the popup heading; the popup opens only
     * after a successful answer, so a failed request shows nothing.
     */
    public void getTopbarLineGraph(String type, String key, String date, final String title){
        new Item(){
            void store(String payload){ dataStorage.setTopbarLineGraph(payload); }
            void show(){ new DynamicDialog(context).showTopbarLineGraph(title); }
        }.send("topbarLineGraph", "type", type, "key", key, "date", date, "title", title);
    }

    public void getTopbarBarGraph(String type, String key, String date, final String title){
        new Item(){
            void store(String payload){ dataStorage.setTopbarBarGraph(payload); }
            void show(){ new DynamicDialog(context).showTopbarBarGraph(title); }
        }.send("topbarBarGraph", "type", type, "key", key, "date", date, "title", title);
    }

    /**
     * date and field are captured for the popup heading, while type, category and parent are only
     * sent.
     */
    public void getLinechartUsingPiechart(String type, final String date, final String field, String category, String parent){
        new Item(){
            void store(String payload){ dataStorage.setLinechartUsingPiechart(payload); }
            void show(){ new DynamicDialog(context).showGraphLinechartUsingPiechart(date, field); }
        }.send("linechartUsingPiechart", "type", type, "date", date, "field", field, "category", category, "parent", parent);
    }

    public void getdrillDownPieCharts(String type, final String date, final String field, String category, String parent){
        new Item(){
            void store(String payload){ dataStorage.setDrillDownPieCharts(payload); }
            void show(){ new DynamicDialog(context).showGraphDrillDownPieCharts(date, field); }
        }.send("drillDownPieCharts", "type", type, "date", date, "field", field, "category", category, "parent", parent);
    }

    public void getbarchartUsingPiechart(String type, final String date, final String field, String category, String parent){
        new Item(){
            void store(String payload){ dataStorage.setBarchartUsingPiechart(payload); }
            void show(){ new DynamicDialog(context).showGraphBarchartUsingPiechart(date, field); }
        }.send("barchartUsingPiechart", "type", type, "date", date, "field", field, "category", category, "parent", parent);
    }
}
