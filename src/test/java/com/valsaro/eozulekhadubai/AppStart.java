/*
 * Drives the real app end to end in one JVM. Each activity is opened from the intent the previous
 * one produced, so the manifest and the login's startActivity decide the path, not class names
 * written here. The dashboard's answers arrive on Volley's network threads and are delivered
 * through the main looper. That is why the wait loop both advances Robolectric's clock and sleeps
 * in real time.
 */
package com.valsaro.eozulekhadubai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here (the host's part only, not a test): starts the
 * manifest's launcher activity, logs in as -Duser, follows to the dashboard, runs the main looper
 * until the first load shows or 300 steps of 100 ms pass, prints what the dashboard shows and saves a picture of
 * it as target/dashboard.png. Start the server stand-in first (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1100dp")
public class AppStart {
    /**
     * Top-bar text views grouped four to a row, as the first row shows: a kW reading, its time, a
     * kWh total and the previous day's kWh, with the power-cost row last. DashboardActivityTest
     * reuses this list to check that none is left empty.
     */
    static final int[] TOP_BAR = {R.id.sewakW, R.id.tvSewaCurrentTime, R.id.sewakWh, R.id.sewakWhPrevDay,
            R.id.criticalLoadkW, R.id.tvCriticalCurrentTime, R.id.criticalLoadkWh, R.id.criticalLoadkWhPrevDay,
            R.id.coolingkW, R.id.tvCoolingCurrentTime, R.id.coolingkWh, R.id.coolingkWhPrevDay,
            R.id.otherskW, R.id.tvOthersCurrentTime, R.id.otherskWh, R.id.otherskWhPrevDay,
            R.id.powerCostIns, R.id.tvPowerCostTime, R.id.powerCost, R.id.powerCostPrevDay};

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity the manifest marks as launcher, so the
        // test follows the app's real entry point.
        Activity login = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        ((EditText) login.findViewById(R.id.etUserName)).setText(System.getProperty("user", "user"));
        ((EditText) login.findViewById(R.id.etPassword)).setText("password");
        // The click only records the started intent in Robolectric's shadow; the dashboard is then
        // built from exactly that intent.
        login.findViewById(R.id.btnLogin).performClick();
        DashboardActivity dashboard = (DashboardActivity) open(shadowOf(login).getNextStartedActivity());

        TextView sewakW = dashboard.findViewById(R.id.sewakW);
        // Stops as soon as sewakW has text, or after 300 steps, that is 30 s of looper time. The
        // real sleep gives Volley's threads time to answer before the next step runs their posted
        // callbacks.
        for (int step = 0; step < 300 && sewakW.getText().length() == 0; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("Date: " + ((TextView) dashboard.findViewById(R.id.tvDate)).getText());
        for (int id : TOP_BAR) {
            System.out.println(dashboard.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) dashboard.findViewById(id)).getText());
        }
        // The pie's labels are read from the activity's xVals field, not from the chart.
        System.out.println(((TextView) dashboard.findViewById(R.id.tvSelectedPie)).getText() + ": " + dashboard.xVals);

        View screen = dashboard.getWindow().getDecorView();
        // The class's native graphics mode is what makes draw put real pixels into this bitmap;
        // the decor view's size comes from the h1100dp qualifier.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            // PNG is lossless, so the quality of 100 has no effect; the target directory must
            // already exist, or FileOutputStream throws.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/dashboard.png");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Loads the class named in the intent's component and builds it with that intent through
        // setup, that is create, start, resume and visible; an intent with no component throws
        // NullPointerException here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
