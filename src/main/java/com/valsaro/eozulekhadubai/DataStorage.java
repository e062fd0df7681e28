/*
 * Keeps the app's state as strings in one private SharedPreferences file named "DataStorage".
 * VolleyRequests writes each server payload and each dashboard request's status through the
 * setters, and readers elsewhere take them back through the getters. Every string key goes through
 * get and set, so a key never stored reads as an empty string. The pie index and the stored user
 * use their own defaults instead. Because Android hands out one SharedPreferences object per file
 * name, values written through one DataStorage are seen at once by every other instance.
 */
package com.valsaro.eozulekhadubai;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's local store over SharedPreferences: the server's payloads, the status of each
 * dashboard request, the chosen pie and the login details.
 */
public class DataStorage {
    private SharedPreferences preferences;

    public DataStorage(Context context){
        preferences=context.getSharedPreferences("DataStorage", Context.MODE_PRIVATE);
    }

    // A value never stored, or set to null, reads "": the dashboard's poll compares with "".
    private String get(String key){
        return preferences.getString(key, "");
    }

    // Storing null removes the value.
    private void set(String key, String value){
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after this call already sees the new value; each call opens its own editor.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Holds only the dateTime field pulled out of the server's answer, not the whole payload;
     * getCheckDateChange in VolleyRequests overwrites it when the server's date-time has moved on.
     */
    public String getCurrentDateTime(){ return get("CurrentDateTime"); }
    public void setCurrentDateTime(String value){ set("CurrentDateTime", value); }

    public void setAllAvailableDates(String value){ set("AllAvailableDates", value); }

    public String getTopbarToday(){ return get("TopbarToday"); }
    public void setTopbarToday(String value){ set("TopbarToday", value); }

    public String getTopbarPreviousDay(){ return get("TopbarPreviousDay"); }
    public void setTopbarPreviousDay(String value){ set("TopbarPreviousDay", value); }

    public String getLiveLinechart(){ return get("LiveLinechart"); }
    public void setLiveLinechart(String value){ set("LiveLinechart", value); }

    public String getLivePiechart(){ return get("LivePiechart"); }
    public void setLivePiechart(String value){ set("LivePiechart", value); }

    public void setWeatherInfo(String value){ set("WeatherInfo", value); }

    public String getLinechartUsingPiechart(){ return get("LinechartUsingPiechart"); }
    public void setLinechartUsingPiechart(String value){ set("LinechartUsingPiechart", value); }

    public String getDrillDownPieCharts(){ return get("DrillDownPieCharts"); }
    public void setDrillDownPieCharts(String value){ set("DrillDownPieCharts", value); }

    public String getBarchartUsingPiechart(){ return get("BarchartUsingPiechart"); }
    public void setBarchartUsingPiechart(String value){ set("BarchartUsingPiechart", value); }

    public String getTopbarLineGraph(){ return get("TopbarLineGraph"); }
    public void setTopbarLineGraph(String value){ set("TopbarLineGraph", value); }

    public String getTopbarBarGraph(){ return get("TopbarBarGraph"); }
    public void setTopbarBarGraph(String value){ set("TopbarBarGraph", value); }

    /**
     * Status keys take "sent" while a request is in flight and "ok" once its payload is stored,
     * and are removed on error so they read "" again; VolleyRequests' Item.status is what writes
     * them.
     */
    public String getCurrentDateTimeStatus(){ return get("CurrentDateTimeStatus"); }
    public void setCurrentDateTimeStatus(String status){ set("CurrentDateTimeStatus", status); }

    public String getAllAvailableDatesStatus(){ return get("AllAvailableDatesStatus"); }
    public void setAllAvailableDatesStatus(String status){ set("AllAvailableDatesStatus", status); }

    public String getTopbarTodayStatus(){ return get("TopbarTodayStatus"); }
    public void setTopbarTodayStatus(String status){ set("TopbarTodayStatus", status); }

    public String getTopbarPreviousDayStatus(){ return get("TopbarPreviousDayStatus"); }
    public void setTopbarPreviousDayStatus(String status){ set("TopbarPreviousDayStatus", status); }

    public String getLiveLinechartStatus(){ return get("LiveLinechartStatus"); }
    public void setLiveLinechartStatus(String status){ set("LiveLinechartStatus", status); }

    public String getLivePiechartStatus(){ return get("LivePiechartStatus"); }
    public void setLivePiechartStatus(String status){ set("LivePiechartStatus", status); }

    public void setWeatherInfoStatus(String status){ set("WeatherInfoStatus", status); }

    /**
     * Kept apart from the string helpers because it is stored as an int; a pie index never chosen
     * reads 0.
     */
    public int getPieChartIndex(){ return preferences.getInt("PieChartIndex", 0); }
    public void setPieChartIndex(int index){ preferences.edit().putInt("PieChartIndex", index).apply(); }

    /**
     * Unlike the other getters this reads null, not "", for a missing user, so the map's "user"
     * entry is null before any login. A new HashMap is built on each call, so changing it leaves
     * the stored value as it was.
     */
    public Map<String, String> getLoginDetails(){
        Map<String, String> loginDetails=new HashMap<>();
        loginDetails.put("user", preferences.getString("user", null));
        return loginDetails;
    }

    /**
     * LoginActivity calls this with the trimmed user name, only after both fields were found
     * non-empty.
     */
    public void setLoginDetails(String user){ set("user", user); }
}
