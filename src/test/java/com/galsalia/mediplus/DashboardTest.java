/*
 * Robolectric tests that drive the dashboard end to end against the test backend. Each test starts
 * the backend, seeds a doctor, logs in through the AppDriver rule, then checks the views, intents
 * and local SQLite tables the app produced. The private helpers read the screen's state back as
 * plain strings that can be compared: the chart's y values, a gauge's private fields, one SQL
 * value, a count tile found by its label, and the visible texts of the menu list rows.
 */
package com.galsalia.mediplus;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.mediplus.pojo.PojoTreatements;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.ui.dashboard.DashboardMenuActivity;
import com.galsalia.mediplus.ui.dashboard.SearchResultActivity;
import com.galsalia.mediplus.ui.patient.editPatient.PatientEditActivity;
import com.galsalia.mediplus.ui.treatement.TreatementEditTreatementActivity;
import com.galsalia.mediplus.utility.JazzyViewPager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.DashboardPagerAdapter;
import unnamed.DateUtils;
import unnamed.TreatmentDbHelper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** A 2x2 PNG (the built-in default photo is 16x16). */
    static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==";
    /**
     * Each count comes before its label, in tile order. The tests match this after turning every
     * newline-plus-two-space indent in app.screen() into a bar, so both the values and their order
     * are pinned.
     */
    static final String COUNTS = "2|Patients this month|800|Collection this month|1|Follow-up patients|1|Normal patients"
            + "|1|Critical patients|2|Treated patients|500|Unpaid patients|1|Referred patients|1|Patients with report";
    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void backend() throws Exception {
        // Runs before every test, so each login below talks to a started backend.
        Backend.start();
    }

    /** After login the dashboard shows the server's month counts, quotas, chart and photo, and stores the doctor's lists locally. */
    @Test
    public void dashboardShowsServerDataAndStoresLists() throws Exception {
        // The returned id is the doctor's server id, which is reused for the direct backend calls.
        int id = Seed.doctorWithData("dash@example.com");
        // The photo is set on the server before login. The later checks then expect the dashboard
        // to carry this photo, not the default one, into shared preferences and the profile view.
        Backend.call("Update_Doctor", "User_id", "" + id, "Doctor_photo", PHOTO);
        Activity dash = app.login("dash@example.com", "secret1");
        app.pass(2);
        // The whole screen text is the failure message, so a mismatch shows what was actually
        // rendered.
        assertTrue(app.screen(), app.screen().replace("\n  ", "|").contains(COUNTS));
        DashboardPagerAdapter pages = (DashboardPagerAdapter) ((JazzyViewPager) dash.findViewById(R.id.viewpager)).getAdapter();
        assertEquals(4, pages.getCount());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.pageIndicatorView).getVisibility());
        // gauge renders progress/max. For example, "1/50" is progress 1 against a maximum of 50.
        assertEquals("1/50", gauge(pages.getSmsCountView()));
        assertEquals("1/100", gauge(pages.getPackageCountView()));
        assertChartHoldsServerCounts(dash, id);
        assertEquals(PHOTO, dash.getSharedPreferences("profileSharedPrefFile", 0).getString("profileImage", ""));
        // A width of 2 tells the seeded photo apart from the 16-pixel default.
        assertEquals(2, ((BitmapDrawable) ((ImageView) dash.findViewById(R.id.ibProfileImage)).getDrawable()).getBitmap().getWidth());

        // Login is expected to have copied the doctor's lists into the local tables. group_concat
        // joins the rows in the order it reads them.
        assertEquals("Ravi Kumar, Meena Das", sql(dash, "SELECT group_concat(Patient_name, ', ') FROM patient"));
        assertEquals("Ravi Kumar, Meena Das", sql(dash, "SELECT group_concat(Patient_name, ', ') FROM treatment"));
        assertEquals("[\"Fever\"], [\"Cough\"]", sql(dash, "SELECT group_concat(names, ', ') FROM treatment_symptom"));
        assertEquals("13", sql(dash, "SELECT COUNT(*) FROM symptom"));
    }

    /** The boom menu's six pieces open their screens, each closing the dashboard. */
    @Test
    public void boomMenuPiecesOpenTheirScreens() throws Exception {
        Seed.doctor("boom@example.com", "India");
        app.login("boom@example.com", "secret1");
        String[] screens = {"PatientActivity", "TreatementActivity", "DailyReport", "MonthlyReportActivity",
                "PatientAddPatientActivity", "TreatementAddTreatementActivity"};
        for (int i = 0; i < screens.length; i++) {
            // The first pass reuses the dashboard opened by login. Each later pass starts a new
            // one, because every pick has destroyed the dashboard it came from.
            Activity dash = i == 0 ? app.top() : app.start(dashboard());
            app.click("bmbMenu");
            // Piece i is expected to open screens[i], so the array order must follow the menu's
            // order.
            app.pick("dialog", i);
            assertEquals(screens[i], app.top().getClass().getSimpleName());
            assertTrue(dash.isDestroyed());
        }
    }

    /** Reopening the app as a logged-in doctor goes through the splash, whose counts fill the dashboard; without a photo the default one is kept. */
    @Test
    public void relaunchFillsDashboardFromSplash() throws Exception {
        int id = Seed.doctorWithData("again@example.com");
        app.login("again@example.com", "secret1");
        // Relaunches the app with the doctor still logged in. The wait then accepts only a
        // dashboard that was started by the splash, with a limit of 20.
        app.launch();
        Activity dash = app.until(() -> app.top() instanceof DashboardActivity
                && "splash".equals(app.top().getIntent().getStringExtra("Activity")), 20);
        app.pass(2);
        assertTrue(app.screen(), app.screen().replace("\n  ", "|").contains(COUNTS));
        assertChartHoldsServerCounts(dash, id);
        // No photo was set for this doctor, so the preference keeps the default image.
        assertEquals(DateUtils.defaultProfileImage, dash.getSharedPreferences("profileSharedPrefFile", 0).getString("profileImage", ""));
    }

    /** Each count tile opens DashboardMenuActivity with its menuType, listing what that card counts; rows open their edit screens. */
    @Test
    public void cardsListTheirRows() throws Exception {
        Seed.doctorWithData("cards@example.com");
        app.login("cards@example.com", "secret1");
        // Each entry holds the tile label, the expected menuType extra, and the rows as rows()
        // renders them. Visible values are joined by bars, and rows are separated by commas. A
        // treated row ends in a bar because its third value is visible but empty.
        String[][] cards = {
                {"Patients this month", "patientCount", "[Meena Das, Ravi Kumar]"},
                {"Collection this month", "collection", "[Meena Das|300.0|Critical, Ravi Kumar|500.0|Normal]"},
                {"Follow-up patients", "followUpPatient", "[Ravi Kumar|" + Seed.TODAY + "|Normal]"},
                {"Normal patients", "normalPatient", "[Ravi Kumar|Normal|Pain]"},
                {"Critical patients", "criticalPatient", "[Meena Das|Critical|Pain]"},
                {"Treated patients", "treatedPatient", "[Meena Das|Pain|, Ravi Kumar|Pain|]"},
                {"Unpaid patients", "unPaidPatient", "[Meena Das|500.0|Critical]"},
                {"Referred patients", "reffredPatient", "[Ravi Kumar|Dr. Iyer|]"},
                {"Patients with report", "patientWithReport", "[Meena Das|Critical|X-ray clear]"}};
        for (String[] card : cards) {
            // tile searches the whole pager, so a card is found whichever page it sits on.
            tile(app.view("viewpager"), card[0]).performClick();
            app.until(DashboardMenuActivity.class);
            app.pass(1);
            assertEquals(card[1], app.top().getIntent().getStringExtra("menuType"));
            // The menu screen titles its toolbar with the card's own label.
            assertEquals(card[0], ((android.support.v7.widget.Toolbar) app.view("toolbarDashboardMenu")).getTitle());
            // The card label is the assertion message, so a failure names the card.
            assertEquals(card[0], card[2], rows());
            // Row 1 of this card should open the second listed patient for editing. Back then
            // returns to the menu list, and the shared Back at the end of the loop returns to the
            // dashboard.
            if (card[1].equals("patientCount")) {
                app.pick("lvDashBoardMenu", 1);
                assertEquals(PatientEditActivity.class, app.top().getClass());
                assertEquals("Ravi Kumar", ((com.galsalia.mediplus.pojo.PojoPatient.PatientDetail) app.top().getIntent()
                        .getSerializableExtra("patientDetailObject")).getPatient_name());
                app.back();
                app.until(DashboardMenuActivity.class);
            }
            // This card's row opens the treatment editor, and the paidAccountId extra must match
            // the one inside the parcelable. The menu list is no longer on top, so a dashboard is
            // started directly and the shared Back step is skipped.
            if (card[1].equals("criticalPatient")) {
                app.pick("lvDashBoardMenu", 0);
                assertEquals(TreatementEditTreatementActivity.class, app.top().getClass());
                PojoTreatements.Treatment t = app.top().getIntent().getParcelableExtra("TreatementObject");
                assertEquals("Meena Das", t.getPatientName());
                assertEquals(t.getPaidAccountId(), app.top().getIntent().getStringExtra("paidAccountId"));
                app.start(dashboard());
                continue;
            }
            // Back from the menu list should land on the dashboard, where the next tile is
            // clicked.
            app.back();
            app.until(DashboardActivity.class);
        }
    }

    /** A doctor with no data this month: a card shows "No Record Found"; counts the server refuses (it no longer knows the doctor) give "Please try again" and no pages. */
    @Test
    public void emptyCardsAndRefusedCounts() throws Exception {
        int id = Seed.doctor("empty@example.com", "India");
        app.login("empty@example.com", "secret1");
        for (String type : new String[]{"patientCount", "collection"}) {
            // The menu screen is started directly with a menuType. With no data, a toast and an
            // empty list are expected.
            app.start(new Intent(app.top(), DashboardMenuActivity.class).putExtra("menuType", type));
            app.pass(1);
            assertEquals(type, "No Record Found", app.toast().trim());
            assertEquals("[]", rows());
        }
        // Holds the store's lock while changing it, as the other direct reads of the store in
        // these tests do.
        synchronized (Backend.server.store()) {
            // With the doctor gone from the server, the dashboard's count request is refused.
            Backend.server.store().doctors.remove(id);
        }
        Activity dash = app.start(dashboard());
        app.pass(2);
        assertEquals("Please try again", app.toast());
        // After a refused count no adapter is set, so the pager has no pages.
        assertNull(((JazzyViewPager) dash.findViewById(R.id.viewpager)).getAdapter());
    }

    /** The search box lists the treatments of the patient name searched for; a row opens the edit screen; no match shows "No record found"; Back returns to the dashboard. */
    @Test
    public void searchListsTreatmentsOfName() throws Exception {
        Seed.doctorWithData("search@example.com");
        app.login("search@example.com", "secret1");
        // The search is typed in lower case. The extra keeps it as typed, yet the mixed-case name
        // is listed, so the match ignores case.
        app.type("search_src_text", "ravi");
        app.click("search_go_btn");
        app.until(SearchResultActivity.class);
        app.pass(1);
        assertEquals("ravi", app.top().getIntent().getStringExtra("patientName"));
        assertTrue(app.screen(), app.screen().contains("Ravi Kumar") && !app.screen().contains("Meena Das"));
        app.pick("lvSearchResult", 0);
        assertEquals(TreatementEditTreatementActivity.class, app.top().getClass());
        assertEquals("Ravi Kumar", ((PojoTreatements.Treatment) app.top().getIntent().getParcelableExtra("TreatementObject")).getPatientName());

        app.start(dashboard());
        app.type("search_src_text", "Zed");
        app.click("search_go_btn");
        app.until(SearchResultActivity.class);
        app.pass(1);
        assertEquals("No record found", app.toast());
        assertEquals(0, ((RecyclerView) app.view("lvSearchResult")).getChildCount());
        app.back();
        // Back from the results reopens the dashboard with "searchResult" as its Activity extra.
        assertEquals("searchResult", app.until(DashboardActivity.class).getIntent().getStringExtra("Activity"));
    }

    /**
     * Builds the same start intent the drawer's dashboard entry uses, with the extra value spelled
     * as it stands.
     */
    private Intent dashboard() {
        return new Intent(app.top(), DashboardActivity.class).putExtra("Activity", "dashbord");
    }

    /**
     * Asks the backend for the current month's counts over the same date range the app uses. The
     * chart's first data set is then compared with MonthCollection and its second with
     * MonthUnpaid.
     */
    private void assertChartHoldsServerCounts(Activity dash, int id) throws Exception {
        String[] month = DateUtils.getMonthRange();
        JsonObject row = new JsonParser().parse(Backend.call("GetPatientDataCount", "User_Id", "" + id,
                "DateFrom", DateUtils.formatDate(month[0]), "DateTo", DateUtils.formatDate(month[1])))
                .getAsJsonObject().getAsJsonArray("responseData").get(0).getAsJsonObject();
        LineChart chart = dash.findViewById(R.id.billAmountChart);
        assertEquals(row.get("MonthCollection").toString(), ys((LineDataSet) chart.getData().getDataSetByIndex(0)));
        assertEquals(row.get("MonthUnpaid").toString(), ys((LineDataSet) chart.getData().getDataSetByIndex(1)));
    }

    /**
     * Renders y values the way a JSON array prints, with no spaces. Entries at 800.0 and 0.0 give
     * "[800,0]". The int cast drops any fraction.
     */
    private static String ys(LineDataSet set) {
        List<Integer> ys = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) ys.add((int) set.getEntryForIndex(i).getY());
        return ys.toString().replace(" ", "");
    }

    /**
     * getDeclaredField looks only at the view's own class, so both fields must be declared there
     * and not inherited. setAccessible opens them for reading.
     */
    private static String gauge(View view) throws Exception {
        Field progress = view.getClass().getDeclaredField("progress"), max = view.getClass().getDeclaredField("maxProgress");
        progress.setAccessible(true);
        max.setAccessible(true);
        return progress.get(view) + "/" + max.get(view);
    }

    /** The first value a query gives on the app's local database. */
    private static String sql(Activity activity, String query) {
        // The result of moveToFirst is not checked, so the query must return at least one row.
        // Only column 0 of that row is read.
        Cursor cursor = new TreatmentDbHelper(activity).getReadableDatabase().rawQuery(query, null);
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    /** The count tile whose label is that text, on whichever page holds it. */
    private static View tile(View view, String label) {
        // A matching label returns its parent, which is the tile the test clicks.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return (View) view.getParent();
        // Searches depth-first through every child and returns the first match. It returns null
        // when no label matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tile(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    private String rows() {
        RecyclerView list = (RecyclerView) app.view("lvDashBoardMenu");
        List<String> rows = new ArrayList<>();
        // With no adapter yet there are no rows, which gives "[]".
        if (list.getAdapter() == null) return "[]";
        // Measures and lays out the list at a fixed size so that it creates child views to read.
        // Only the attached children are rendered.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int v : new int[]{R.id.tvMenuValue1, R.id.tvMenuValue2, R.id.tvMenuValue3}) {
                TextView value = list.getChildAt(i).findViewById(v);
                // Hidden values are skipped. A visible empty value still adds a bar, as in the
                // treated rows.
                if (value.getVisibility() == View.VISIBLE) row.append(row.length() > 0 ? "|" : "").append(value.getText());
            }
            rows.add(row.toString());
        }
        return rows.toString();
    }
}
