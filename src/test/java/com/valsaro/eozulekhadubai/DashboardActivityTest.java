package com.valsaro.eozulekhadubai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard's jobs, from the login on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private static final String NOW = "2026-12-17 14:00:00";
    private ServerStandIn server;
    private DashboardActivity dashboard;

    @Before
    public void startServer() throws Exception {
        server = new ServerStandIn();
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Logs in as the user does and opens the dashboard that the login starts. */
    static DashboardActivity openDashboard(String user) {
        // Goes through the real login, so the user is stored and the dashboard gets the very
        // intent the login started. isFinishing confirms the login closed itself after a filled
        // form. It is static so that LoginActivityTest can reuse it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    /** Runs the main looper in steps of 100 ms, with time for the server's answers, until done. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 steps: 20 s of looper time and at least 4 s of real sleep. The final assert
        // fails the test when done never became true, rather than returning quietly.
        for (int step = 0; step < 200 && !done.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String snackbar(Activity activity) {
        // A second of looper time lets posted work, such as showing the snackbar, run before the
        // view is looked up. The snackbar_text id belongs to the design library, so this works on
        // any activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(dashboard.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /**
     * set indexes the chart's data sets in the order the chart holds them; the bar charts here
     * keep the line at 0 and the bars at 1, which assertBarsADay relies on.
     */
    private static List<? extends Entry> entries(View chart, int set) {
        return ((Chart) chart).getData().getDataSets().get(set).getEntries();
    }

    private void openLoadedDashboard() throws InterruptedException {
        dashboard = openDashboard("alice");
        // The first dialog after login is the loader, as
        // firstLoadShowsTheTopBarAndTheTransformersPie checks, so waiting for the latest dialog to
        // close waits for the first load.
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a view and waits for the dialog it opens. */
    private static Dialog open(View view) throws InterruptedException {
        // The later comparison is by identity with the dialog that was latest before the tap, so a
        // popup that was already open does not count as the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the first slice of a pie, which starts at 3 o'clock, and returns the popup it opens. */
    private static Dialog tapFirstSlice(PieChart pie) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        // x is 15% of the smaller side right of the centre and y is 2 px below it, so the tap
        // lands just clockwise of the 3 o'clock start. For a 400x300 chart, x = 200 + 0.15 × 300 =
        // 245 and y = 152.
        float x = pie.getWidth() / 2f + 0.15f * Math.min(pie.getWidth(), pie.getHeight());
        float y = pie.getHeight() / 2f + 2;
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        runUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static void close(Dialog dialog) {
        // Closes through the dialog's own close icon, so the icon's dismissal is checked, not a
        // direct dismiss call.
        dialog.findViewById(R.id.ivCloseDialog).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void assertLineOverTheDay(Dialog dialog) {
        LineChart chart = dialog.findViewById(R.id.chart);
        // Fifteen entries, and the formatter turns index 14 into 14:00:00, so the line holds one
        // point per hour from midnight up to NOW's hour.
        assertEquals(15, entries(chart, 0).size());
        assertEquals("14:00:00", chart.getXAxis().getValueFormatter().getFormattedValue(14, chart.getXAxis()));
    }

    /** A bar a day, and a line of the bars' values times the given factor. */
    private static void assertBarsADay(Dialog dialog, float factor) {
        View chart = dialog.findViewById(R.id.barChart);
        List<? extends Entry> line = entries(chart, 0), bars = entries(chart, 1);
        // Two bars, one per day; only the second day's pair is compared, within 0.01. For example,
        // a bar of 100 with factor 0.46 needs a line point of 46.
        assertEquals(2, bars.size());
        assertEquals(factor * bars.get(1).getY(), line.get(1).getY(), 0.01);
    }

    @Test
    public void firstLoadShowsTheTopBarAndTheTransformersPie() throws Exception {
        dashboard = openDashboard("alice");
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        runUntil(() -> !loader.isShowing());

        // tvDate shows only the day of the month.
        assertEquals("17", text(R.id.tvDate));
        assertEquals("806.2 KW", text(R.id.sewakW));
        assertEquals("02:00 PM", text(R.id.tvSewaCurrentTime));
        assertEquals("9288.0 KWh", text(R.id.sewakWh));
        assertEquals("14181.6 KWh", text(R.id.sewakWhPrevDay));
        assertEquals("6523.54 AED", text(R.id.powerCostPrevDay));
        for (int id : AppStart.TOP_BAR) {
            // Every top-bar field must be filled, not only the ones checked by value above.
            assertNotEquals("", text(id));
        }
        assertEquals("Transformers(KW)", text(R.id.tvSelectedPie));
        // The pie's second entry carries the value of the second label, so labels and slices line
        // up by index.
        assertEquals(List.of("TR1 370.1", "TR2 436.1"), dashboard.xVals);
        assertEquals(436.1f, entries(dashboard.findViewById(R.id.piechart), 0).get(1).getY(), 0);
    }

    @Test
    public void withTheServerDownTheLoaderStaysAndThePollAsksAgain() throws Exception {
        server.stop();
        dashboard = openDashboard("alice");
        Dialog loader = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(loader.isShowing());
        assertEquals("", text(R.id.tvDate));

        server.start();
        runUntil(() -> !loader.isShowing());
        assertEquals("806.2 KW", text(R.id.sewakW));
    }

    @Test
    public void aChosenCardDrawsItsPie() throws Exception {
        openLoadedDashboard();
        dashboard.findViewById(R.id.card_floor_pie).performClick();
        assertEquals("Floor(KW)", text(R.id.tvSelectedPie));
        assertEquals(List.of("Floor1 115.8", "Floor2 97.5", "Floor3 86.0"), dashboard.xVals);
        assertEquals(3, entries(dashboard.findViewById(R.id.piechart), 0).size());
        // The chosen card is drawn at full opacity and the others are dimmed to 0.8.
        assertEquals(1f, dashboard.findViewById(R.id.card_floor_pie).getAlpha(), 0);
        assertEquals(0.8f, dashboard.findViewById(R.id.card_transformers_pie).getAlpha(), 0);

        // A card draws from the stored live pie payload, so an empty data object there makes the
        // Critical card fail, and the failure shows as a snackbar naming that card.
        new DataStorage(dashboard).setLivePiechart("{\"data\":{}}");
        dashboard.findViewById(R.id.card_critical_pie).performClick();
        assertEquals("Error in loading Critical", snackbar(dashboard));
    }

    @Test
    public void theLineViewShowsTheTotalKwOverTheDay() throws Exception {
        openLoadedDashboard();
        dashboard.findViewById(R.id.ivShowLine).performClick();
        // The line view swaps both the main card and the row of selector cards, and its chart
        // covers the day hour by hour, here checked at index 13.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.card_line).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.card_pie).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.card_totalkw_line).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.card_floor_pie).getVisibility());
        LineChart line = dashboard.findViewById(R.id.lineChart);
        assertEquals(15, entries(line, 0).size());
        assertEquals("13:00:00", line.getXAxis().getValueFormatter().getFormattedValue(13, line.getXAxis()));

        // A one-row payload stored under the live line key, followed by a tap on the total-kW
        // card, yields a single entry, so the card redraws the line from storage.
        new DataStorage(dashboard).setLiveLinechart(
                "{\"data\":{\"rowCount\":1,\"0\":{\"value\":5,\"DT_TIME\":\"2026-12-17 00:00:00\"}}}");
        dashboard.findViewById(R.id.card_totalkw_line).performClick();
        assertEquals(1, entries(line, 0).size());

        dashboard.findViewById(R.id.ivShowPie).performClick();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.card_pie).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.card_line).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.card_floor_pie).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.card_totalkw_line).getVisibility());
    }

    @Test
    public void aTappedSliceShowsItsValue() throws Exception {
        openLoadedDashboard();
        Dialog popup = tapFirstSlice(dashboard.findViewById(R.id.piechart));
        assertEquals("TR1 (KW)", text(popup, R.id.tvDialogField));
        assertEquals("370.1", text(popup, R.id.tvDialogVal));
        // A slice of the top-level pie offers all three graph buttons, unlike a slice of the
        // drill-down pie further on.
        for (int id : new int[]{R.id.btnShowGraph1, R.id.btnShowGraph2, R.id.btnShowGraph3}) {
            assertEquals(View.VISIBLE, popup.findViewById(id).getVisibility());
        }
        close(popup);
    }

    @Test
    public void theLineButtonShowsTheSlicesMeterOverTheDay() throws Exception {
        openLoadedDashboard();
        // The line button's graph is titled with NOW, and its last point, index 14, equals the
        // slice's own reading shown in the popup.
        Dialog graph = open(tapFirstSlice(dashboard.findViewById(R.id.piechart)).findViewById(R.id.btnShowGraph1));
        assertEquals(NOW, text(graph, R.id.tvGraphTitle));
        assertLineOverTheDay(graph);
        assertEquals(370.1f, entries(graph.findViewById(R.id.chart), 0).get(14).getY(), 0.01);
        close(graph);
    }

    @Test
    public void theDrillDownShowsTheMetersUnderTheSliceAndTheirOwnCharts() throws Exception {
        openLoadedDashboard();
        dashboard.findViewById(R.id.card_floor_pie).performClick();
        // Drilling into the Floor card's first slice gives a pie of two meters. A slice of that
        // pie hides the drill button (INVISIBLE) but keeps the line and bar buttons working.
        Dialog pie = open(tapFirstSlice(dashboard.findViewById(R.id.piechart)).findViewById(R.id.btnShowGraph2));
        assertEquals("Floor1 (KW)", text(pie, R.id.tvGraphTitlePie));
        assertEquals(2, entries(pie.findViewById(R.id.pieChart), 0).size());

        Dialog popup = tapFirstSlice(pie.findViewById(R.id.pieChart));
        assertEquals("SMDB_F1A (KW)", text(popup, R.id.tvDialogField));
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.btnShowGraph2).getVisibility());
        assertLineOverTheDay(open(popup.findViewById(R.id.btnShowGraph1)));
        assertBarsADay(open(popup.findViewById(R.id.btnShowGraph3)), 0.46f);
        close(pie);
    }

    @Test
    public void theBarButtonShowsTheSlicesKwhADayAndItsPrice() throws Exception {
        openLoadedDashboard();
        Dialog graph = open(tapFirstSlice(dashboard.findViewById(R.id.piechart)).findViewById(R.id.btnShowGraph3));
        // The bar graph's title is the slice's name followed by NOW.
        assertEquals("TR1 " + NOW, text(graph, R.id.tvGraphTitlePie));
        assertBarsADay(graph, 0.46f);
        close(graph);
    }

    @Test
    public void eachTopBarAreaShowsItsGraph() throws Exception {
        openLoadedDashboard();
        // Each kW area opens a line graph with the title paired here; the kWh areas below open bar
        // graphs instead.
        Object[][] lines = {{R.id.SEWA_line, "Grid [KW]"}, {R.id.CRITICAL_line, "Critical Load [KW]"},
                {R.id.COOLING_line, "Cooling [KW]"}, {R.id.OTHERS_line, "Others [KW]"},
                {R.id.ENERGY_line, "Power Cost Ins [AED]/hr"}};
        for (Object[] area : lines) {
            Dialog graph = open(dashboard.findViewById((int) area[0]));
            assertEquals(area[1], text(graph, R.id.tvGraphTitle));
            assertLineOverTheDay(graph);
            close(graph);
        }
        // The power-cost bars take factor 1, so their line equals the bars, while the four energy
        // areas use 0.46.
        Object[][] bars = {{R.id.SEWA_bar, "Grid [KWh]", 0.46f}, {R.id.CRITICAL_bar, "Critical Load [KWh]", 0.46f},
                {R.id.COOLING_bar, "Cooling [KWh]", 0.46f}, {R.id.OTHERS_bar, "Others [KWh]", 0.46f},
                {R.id.ENERGY_bar, "Power Cost [AED]", 1f}};
        for (Object[] area : bars) {
            Dialog graph = open(dashboard.findViewById((int) area[0]));
            assertEquals(area[1], text(graph, R.id.tvGraphTitlePie));
            assertBarsADay(graph, (float) area[2]);
            close(graph);
        }
    }

    @Test
    public void refreshShowsAReadingAddedToTheServersData() throws Exception {
        openLoadedDashboard();
        server.addReading("2026-12-17 15:00:00,400,500,100,100,100,50,50,25,25,150,150,50,50,25");
        dashboard.findViewById(R.id.navigation_refresh).performClick();
        DataStorage store = new DataStorage(dashboard);
        // The date check is answered before the poll that the refresh posts 100 ms on.
        for (int step = 0; step < 200 && store.getCurrentDateTime().equals(NOW); step++) {
            // idle runs only what is already due without moving the clock, so the poll posted 100
            // ms ahead stays pending while the real sleeps let the date check's answer arrive;
            // after 200 steps the loop ends quietly and runUntil below does the checking.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        runUntil(() -> text(R.id.tvSewaCurrentTime).equals("03:00 PM"));
        assertEquals("900.0 KW", text(R.id.sewakW));
        // Once the refreshed values show, no dialog is left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutOpensTheLoginAndFinishesTheDashboard() throws Exception {
        dashboard = openDashboard("alice");
        // Logout is tapped without waiting for the first load, so it must work while the loader is
        // still showing.
        dashboard.findViewById(R.id.navigation_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }
}
