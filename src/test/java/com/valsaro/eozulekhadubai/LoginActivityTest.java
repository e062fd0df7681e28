/*
 * Checks both outcomes of the login button under Robolectric. A filled form stores the user, and
 * the dashboard greets them by name. A missing password keeps the login open with its message and
 * no started activity. Both tests reuse DashboardActivityTest's helpers.
 */
package com.valsaro.eozulekhadubai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void aLoginOpensTheDashboardGreetingTheUser() {
        DashboardActivity dashboard = DashboardActivityTest.openDashboard("alice");
        assertEquals("Welcome alice", DashboardActivityTest.snackbar(dashboard));
    }

    @Test
    public void anEmptyFieldStaysWithItsMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("alice");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter the user name and the password", DashboardActivityTest.snackbar(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
