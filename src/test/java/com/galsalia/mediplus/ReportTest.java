/*
 * Robolectric tests that drive the app's daily and monthly report screens against a backend
 * started before each test. Each test registers its own doctor through direct backend calls and
 * stores four treatments for three patients dated in March 2026. It then logs in, opens a report
 * screen from the menu, picks the report type and dates, and generates the report. The rows and
 * totals shown on ReportListActivity are then checked. Each test uses a different email, so its
 * doctor owns only the treatments that test inserted.
 */
package com.galsalia.mediplus;

import android.view.View;
import android.widget.TextView;

import com.galsalia.mediplus.ui.report.DailyReport;
import com.galsalia.mediplus.ui.report.MonthlyReportActivity;
import com.galsalia.mediplus.ui.report.ReportListActivity;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    /** A new doctor with three patients and four stored treatments in March 2026; logs in. */
    private void doctorWithTreatments(String email) throws Exception {
        // The doctor's numeric id is sent as User_Id in every insert below, so the reports only
        // see these rows.
        int user = Backend.userId(Backend.doctor(email, "secret1"));
        // The amounts are chosen so totals can be checked by hand: on 03/10 the bills are 500 +
        // 800 + 200 = 1500 and the paid amounts are 300 + 0 + 200 = 500. Only Meena has a
        // follow-up day (03/20) and a referred doctor, and Anil's 03/12 visit falls outside the
        // 03/10 day.
        treat(user, "Ravi", "03/10/2026", "500", "300", "", "");
        treat(user, "Meena", "03/10/2026", "800", "0", "03/20/2026", "Dr. Iyer");
        treat(user, "Anil", "03/10/2026", "200", "200", "", "");
        treat(user, "Anil", "03/12/2026", "150", "150", "", "");
        app.login(email, "secret1");
    }

    private static void treat(int user, String name, String date, String bill, String paid, String follow,
                              String referred) throws Exception {
        // Every call inserts a new patient, so Anil's two visits belong to two separate patient
        // records; the new Patient_Id is read from the first object of responseData.
        String reply = Backend.call("Insert_Patient", "User_Id", "" + user, "Patient_name", name, "age", "40");
        int patient = new JsonParser().parse(reply).getAsJsonObject().getAsJsonArray("responseData").get(0)
                .getAsJsonObject().get("Patient_Id").getAsInt();
        // Counsultancyfee is sent equal to the bill. The Status "Normal" and complaint "Cough" are
        // what the Follow Up and Referred rows display as "Normal: Cough".
        Backend.call("Insert_Treat", "User_Id", "" + user, "Patient_Id", "" + patient, "Treat_date", date,
                "bill_Amount", bill, "paid_Amount", paid, "Counsultancyfee", bill, "Status", "Normal",
                "Patient_complain", "Cough", "Follow_Date", follow, "Referred_Doctor_Name", referred);
    }

    /** On the daily report screen: picks the type and the day, generates and returns the rows listed. */
    private List<String> daily(int type, String day) throws Exception {
        // The spinner index chooses the report type; the tests use 0 daily, 1 collection, 2 follow
        // up and 3 referred. The day is typed as dd-MM-yyyy, while rows show dates as MM/dd/yyyy.
        app.pick("spinnerDailyReportType", type);
        app.type("tvDailyReportFromDate", day);
        app.click("btnDailyReportGenrate");
        // The rows are read only after the list screen is on top, so they come from the generated
        // report.
        app.until(ReportListActivity.class);
        return app.rows("lvMonthReportData");
    }

    private String text(String idName) {
        View view = app.view(idName);
        // A view that is not visible yields "(hidden)" instead of its text, so a test can assert
        // that a total is not shown at all.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "(hidden)";
    }

    @Test
    public void dailyReportListsTheDaysTreatmentsWithTotals() throws Exception {
        doctorWithTreatments("report-daily@example.com");
        app.menu("dailyReport");
        app.until(DailyReport.class);
        // The three 10 March treatments come back ordered by patient name; Anil's 03/12 visit is
        // left out.
        assertEquals(List.of("Anil | 03/10/2026 | Bill 200, paid 200", "Meena | 03/10/2026 | Bill 800, paid 0",
                "Ravi | 03/10/2026 | Bill 500, paid 300"), daily(0, "10-03-2026"));
        assertEquals("Total patients: 3", text("tvPatientCount"));
        assertEquals("Total bill amount: 1500.00", text("tvTotalCollection"));
        assertEquals("Total paid amount: 500.00", text("tvTotalPaidAmount"));
        // Back returns to DailyReport, which stays under the list screen.
        app.back();
        app.until(DailyReport.class);
    }

    @Test
    public void eachReportTypeAndADayWithNone() throws Exception {
        doctorWithTreatments("report-types@example.com");
        app.menu("dailyReport");
        app.until(DailyReport.class);
        // Collection: paid treatments only, highest bill first, with money totals.
        assertEquals(List.of("Ravi | 03/10/2026 | Bill 500, paid 300", "Anil | 03/10/2026 | Bill 200, paid 200"),
                daily(1, "10-03-2026"));
        // The collection total is 500 + 200 = 700; Meena's treatment, with 0 paid, is excluded.
        assertEquals("Total bill amount: 700.00", text("tvTotalCollection"));
        app.back();
        // Follow Up: treatments whose follow-up falls on the day; no money totals.
        app.until(DailyReport.class);
        // Meena's follow-up on 03/20 selects her, although the row still shows the treatment date
        // 03/10.
        assertEquals(List.of("Meena | 03/10/2026 | Normal: Cough"), daily(2, "20-03-2026"));
        assertEquals("(hidden)", text("tvTotalPaidAmount"));
        assertEquals("Total patients: 1", text("tvPatientCount"));
        app.back();
        // Referred: treatments referred to another doctor.
        app.until(DailyReport.class);
        assertEquals(List.of("Meena | 03/10/2026 | Normal: Cough"), daily(3, "10-03-2026"));
        app.back();
        // A day with no treatment stays on the screen with the no-record message.
        app.until(DailyReport.class);
        // No treatment is stored for 11 March.
        app.type("tvDailyReportFromDate", "11-03-2026");
        app.click("btnDailyReportGenrate");
        app.until(() -> "No Record found".equals(app.toast()), 10);
        assertTrue(app.top() instanceof DailyReport);
    }

    @Test
    public void monthlyReportBetweenTwoDates() throws Exception {
        doctorWithTreatments("report-monthly@example.com");
        app.menu("monthlyReport");
        app.until(MonthlyReportActivity.class);
        // The range starts on the 11th, so the three 10 March treatments drop out and only Anil's
        // 150 visit remains.
        app.type("tvMonthlyReportFromDate", "11-03-2026");
        app.type("tvMonthlyReportToDate", "31-03-2026");
        app.click("btnMonthlyReportGenerate");
        app.until(ReportListActivity.class);
        assertEquals(List.of("Anil | 03/12/2026 | Bill 150, paid 150"), app.rows("lvMonthReportData"));
        assertEquals("Total paid amount: 150.00", text("tvTotalPaidAmount"));
        app.back();
        app.until(MonthlyReportActivity.class);
    }

    @Test
    public void monthlyReportRefusesAReversedRangeAndShowsNone() throws Exception {
        doctorWithTreatments("report-range@example.com");
        app.menu("monthlyReport");
        app.until(MonthlyReportActivity.class);
        // The from date is after the to date. The screen stays put, shows a toast and sets an
        // error on the to-date field.
        app.type("tvMonthlyReportFromDate", "31-03-2026");
        app.type("tvMonthlyReportToDate", "01-03-2026");
        app.click("btnMonthlyReportGenerate");
        assertEquals(app.top().getString(R.string.to_date_grater_than_from_date), app.toast());
        assertEquals("Select correct to date", ((TextView) app.view("tvMonthlyReportToDate")).getError().toString());
        // A valid January range holds none of this doctor's March data, so the screen reports no
        // record and stays on top.
        app.type("tvMonthlyReportFromDate", "01-01-2026");
        app.type("tvMonthlyReportToDate", "31-01-2026");
        app.click("btnMonthlyReportGenerate");
        app.until(() -> "No Record found".equals(app.toast()), 10);
        assertTrue(app.top() instanceof MonthlyReportActivity);
    }
}
