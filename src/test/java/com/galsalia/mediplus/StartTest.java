/*
 * Robolectric tests of start-up through SplashScreenActivity: the permission request, the version
 * check against the backend, and the screen that follows. SplashScreenActivity.appVersion is a
 * static field, so it is reset to null before each test and one test's check does not carry into
 * the next. One test raises the backend's version and restores "1.0" in a finally block, so later
 * tests see the usual version.
 */
package com.galsalia.mediplus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.ui.login.LoginActivity;
import com.galsalia.mediplus.ui.login.SplashScreenActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: permissions, the version check, and where the splash screen leads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void backend() throws Exception {
        Backend.start();
        SplashScreenActivity.appVersion = null;
    }

    /** Job: the first start asks for the permissions, checks the version and opens the login screen. */
    @Test
    public void firstStartChecksVersionAndOpensLogin() throws Exception {
        Activity splash = app.launch();
        assertTrue(splash instanceof SplashScreenActivity);
        // containsAll allows extra permissions beyond these three.
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions).containsAll(
                Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)));
        app.until(LoginActivity.class);
        // After the check, the static field holds the backend's current version.
        assertEquals("1.0", SplashScreenActivity.appVersion);
        System.out.println(app.screen());
    }

    /** A user who logged in before goes straight to the dashboard with this month's counts (GetPatientDataCount);
     * once the stored account is not active, to the login screen. */
    @Test
    public void storedActiveUserOpensDashboardWithCounts() throws Exception {
        Backend.doctor("start-stored@example.com", "secret12");
        // Logging in first stores the profile that the next launch reads to skip the login screen.
        app.login("start-stored@example.com", "secret12");
        Activity dashboard = app.launch();
        assertTrue(dashboard instanceof SplashScreenActivity);
        dashboard = app.until(DashboardActivity.class);
        // The dashboard is opened with extra "Activity" set to "splash" and the counts as JSON
        // array text. The same text is cached in the SMS preferences together with a positive SMS
        // count.
        assertEquals("splash", dashboard.getIntent().getStringExtra("Activity"));
        assertTrue(dashboard.getIntent().getStringExtra("Dashboard count").startsWith("[{"));
        SharedPreferences sms = dashboard.getSharedPreferences("Sms detail Shread prefrences", Context.MODE_PRIVATE);
        assertEquals(dashboard.getIntent().getStringExtra("Dashboard count"), sms.getString("Dashboard count", null));
        assertTrue(sms.getInt("sms count", 0) > 0);

        // commit writes synchronously, so the following launch already reads the account as
        // inactive.
        dashboard.getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE).edit().putBoolean("isActive", false).commit();
        app.launch();
        app.until(LoginActivity.class);
    }

    /** A newer version offers an update (No goes on to login, Yes opens the store); a forced one allows only Yes. */
    @Test
    public void newerVersionAsksForUpdate() throws Exception {
        try {
            // A newer, optional version is published first.
            Backend.server.setVersion("2.0", false);
            app.launch();
            app.until(() -> app.dialog() != null, 20);
            // No shows the update error toast, then start-up goes on to login.
            app.answer(BUTTON_NEGATIVE);
            assertEquals(app.top().getString(R.string.update_error_msg), app.toast());
            app.until(LoginActivity.class);

            app.launch();
            app.until(() -> app.dialog() != null, 20);
            app.answer(BUTTON_POSITIVE);
            // Yes hands a store intent to app.outside. It is cleared so the forced case below is
            // checked on a fresh intent.
            assertEquals("market://details?id=com.galsalia.mediplus", app.outside.getDataString());
            app.outside = null;

            Backend.server.setVersion("2.0", true);
            app.launch();
            app.until(() -> app.dialog() != null, 20);
            AlertDialog force = (AlertDialog) app.dialog();
            // The forced dialog hides No. After pass(5) the splash is still on top and the dialog
            // still showing, so start-up waits for Yes.
            assertEquals(View.GONE, force.getButton(BUTTON_NEGATIVE).getVisibility());
            app.pass(5);
            assertTrue(app.top() instanceof SplashScreenActivity);
            assertTrue(force.isShowing());
            app.answer(BUTTON_POSITIVE);
            assertEquals("market://details?id=com.galsalia.mediplus", app.outside.getDataString());
        } finally {
            // Runs even if an assertion fails, so later tests get a version check that passes.
            Backend.server.setVersion("1.0", false);
        }
    }
}
