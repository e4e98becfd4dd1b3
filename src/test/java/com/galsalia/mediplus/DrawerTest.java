/*
 * Robolectric tests of the dashboard's navigation drawer. The first test starts a new dashboard
 * for each drawer entry and checks which screen opens and which "Activity" extra it gets. It then
 * checks the intents that the rate-us, like-us and share entries send to other apps. The second
 * test checks that the SMS entry depends on the doctor's country, and that Back first closes an
 * open drawer and only exits on a repeated press.
 */
package com.galsalia.mediplus;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.galsalia.mediplus.ui.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The web store page that the like-us and share entries point to.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.galsalia.mediplus";
    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    /** Every drawer entry of the dashboard opens its screen with the "Activity" extra the code sets; rate us, like us and share go to other apps; the SMS entry shows for a doctor in India. */
    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        Seed.doctor("drawer@example.com", "India");
        Activity dash = app.login("drawer@example.com", "secret1");
        // A doctor in India sees the SMS detail entry.
        assertTrue(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(R.id.smsDetail).isVisible());
        // Each entry holds the drawer item name, the simple name of the expected screen, and the
        // Activity extra that screen should get. The extra is null for logout, because
        // LoginActivity is expected to get no such extra.
        String[][] entries = {{"patient", "PatientActivity", "patient"}, {"medicine", "MedicineActivity", "Medicine"},
                {"treatement", "TreatementActivity", "treatement"}, {"smsDetail", "SmsDetail", "smsDetail"},
                {"dailyReport", "DailyReport", "dailyReport"}, {"monthlyReport", "MonthlyReportActivity", "monthReport"},
                {"editProfile", "EditProfileActivity", "editProfile"}, {"changePassword", "ChangePassword", "changePassword"},
                {"supportActivity", "SupportActivity", "Support"}, {"dashBoard", "DashboardActivity", "dashbord"},
                {"logout", "LoginActivity", null}};
        for (String[] entry : entries) {
            // Every entry leaves the dashboard, so each one starts from a new dashboard.
            app.start(new Intent(app.top(), DashboardActivity.class).putExtra("Activity", "dashbord"));
            app.menu(entry[0]);
            assertEquals(entry[1], app.top().getClass().getSimpleName());
            assertEquals(entry[2], app.top().getIntent().getStringExtra("Activity"));
        }
        // The logout entry ended the session, so the doctor logs in again before the entries that
        // go to other apps.
        app.login("drawer@example.com", "secret1");
        app.menu("rateUs");
        // Rating goes to the store through the market scheme, not through the web page.
        assertEquals("market://details?id=com.galsalia.mediplus", app.outside.getDataString());
        app.menu("likeUs");
        assertEquals(Intent.ACTION_VIEW, app.outside.getAction());
        assertEquals(STORE, app.outside.getDataString());
        app.menu("share");
        assertEquals(Intent.ACTION_SEND, app.outside.getAction());
        assertEquals("text/plain", app.outside.getType());
        assertEquals("I like this application. Try this: " + STORE, app.outside.getStringExtra(Intent.EXTRA_TEXT));
        // These three entries leave the dashboard on top.
        assertTrue(app.top() instanceof DashboardActivity);
    }

    /** The SMS entry is hidden for a doctor outside India; Back first closes an open drawer, then wants a second press to exit. */
    @Test
    public void smsEntryFollowsCountryAndBackClosesDrawer() throws Exception {
        Seed.doctor("abroad@example.com", "United Kingdom");
        Activity dash = app.login("abroad@example.com", "secret1");
        assertFalse(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(R.id.smsDetail).isVisible());
        DrawerLayout drawer = dash.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so it counts as open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        app.back();
        app.until(() -> {
            drawer.computeScroll(); // what each drawn frame of the closing animation does
            return !drawer.isDrawerOpen(GravityCompat.START);
        }, 5);
        // The first Back only closes the drawer and does not show the exit prompt.
        assertNotEquals("Press again to exit...", app.toast());
        app.back();
        // The second Back shows the prompt but keeps the dashboard. The third Back then finishes
        // it.
        assertEquals("Press again to exit...", app.toast());
        assertSame(dash, app.top());
        app.back();
        assertTrue(dash.isFinishing());
    }
}
