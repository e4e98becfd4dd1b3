/*
 * Robolectric tests of the SMS detail screen and the package list, with the backend store seeded
 * directly. openSmsDetail sets things up before login: it buys the given package ids and records a
 * number of monthly SMS sent today. The counts the screen shows therefore include them. The tests
 * read the quota fields, the checked radio button and the "smsPrority" value the screen writes to
 * the "Sms detail Shread prefrences" file.
 */
package com.galsalia.mediplus;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galsalia.mediplus.ui.sms.BuySmsPackage;
import com.galsalia.mediplus.ui.sms.SmsDetail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import mediplus.server.BackendStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    /** Logs in a new doctor who has bought the given packages and used this many monthly SMS; opens SMS detail. */
    private int openSmsDetail(String email, int monthlyUsed, int... packages) throws Exception {
        int user = Backend.userId(Backend.doctor(email, "secret1"));
        // The store is changed only while holding its lock, as the other tests do.
        synchronized (Backend.server.store()) {
            for (int id : packages) Backend.server.store().buyPackage(user, id);
            // Each record is dated today and in the "Sms" pool, so it counts against this month's
            // quota.
            for (int i = 0; i < monthlyUsed; i++) {
                BackendStore.Sms sms = new BackendStore.Sms();
                sms.userId = user;
                sms.date = LocalDate.now();
                sms.phone = "9876543210";
                sms.text = "Take rest";
                sms.pool = "Sms";
                Backend.server.store().smsSent.add(sms);
            }
        }
        app.login(email, "secret1");
        app.menu("smsDetail");
        app.until(SmsDetail.class);
        app.pass(1);
        return user;
    }

    private String text(String idName) {
        return ((TextView) app.view(idName)).getText().toString();
    }

    private String priority() {
        // Returns null until the screen has stored a choice.
        return app.top().getSharedPreferences("Sms detail Shread prefrences", 0).getString("smsPrority", null);
    }

    @Test
    public void showsQuotaAndPackagesAndStoresTheChoice() throws Exception {
        // Package id 2 is the 500-SMS, 90-day package, so the package card shows 0 used and 500
        // remaining, ending today plus 90 days.
        openSmsDetail("sms-detail@example.com", 3, 2);
        // 3 monthly SMS used of 50 leaves 50 − 3 = 47.
        assertEquals("50", text("tvTotalUsed"));
        assertEquals("47", text("tvRemaningUsed"));
        assertEquals("3", text("tvMonthlyUsed"));
        String lastDay = LocalDate.now().plusDays(90).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        assertTrue(app.screen(), app.screen().contains("Package SMS\n  Active package\n  Used SMS\n  0\n  Remaining SMS\n  500"
                + "\n  Total SMS\n  500\n  Last date\n  " + lastDay));
        // While monthly SMS remain, the monthly option is checked by default; each click stores
        // "package" or "Sms" straight away.
        assertTrue(((RadioButton) app.view("rbMonthlySms")).isChecked());
        app.click("rbPackageSms");
        assertEquals("package", priority());
        app.click("rbMonthlySms");
        assertEquals("Sms", priority());
    }

    @Test
    public void usedUpMonthlyQuotaSwitchesToThePackage() throws Exception {
        // Recording MONTHLY_SMS messages leaves 0 remaining. The screen then checks the package
        // option and stores "package" without any click.
        openSmsDetail("sms-used-up@example.com", BackendStore.MONTHLY_SMS, 1);
        assertEquals("0", text("tvRemaningUsed"));
        assertTrue(((RadioButton) app.view("rbPackageSms")).isChecked());
        assertEquals("package", priority());
    }

    /** A package bought after login, when the cached counts still show none: the reply shows it and offers its pool. */
    @Test
    public void packageBoughtAfterLoginIsOffered() throws Exception {
        int user = Backend.userId(Backend.doctor("sms-later@example.com", "secret1"));
        app.login("sms-later@example.com", "secret1");
        synchronized (Backend.server.store()) {
            Backend.server.store().buyPackage(user, 1);
        }
        app.menu("smsDetail");
        app.until(SmsDetail.class);
        app.pass(1);
        // The package card and option follow the purchase made after login, not the counts cached
        // at login.
        assertEquals(View.GONE, app.view("cardViewPackageNotAvail").getVisibility());
        assertEquals(View.VISIBLE, app.view("rbPackageSms").getVisibility());
    }

    @Test
    public void listsPackagesForSale() throws Exception {
        int user = openSmsDetail("sms-buy@example.com", 0);
        // With no package bought, the not-available card shows and the package option is gone.
        assertEquals(View.VISIBLE, app.view("cardViewPackageNotAvail").getVisibility());
        assertEquals(View.GONE, app.view("rbPackageSms").getVisibility());
        app.click("btnBuySmsPackage");
        app.until(BuySmsPackage.class);
        // The package list loads asynchronously, so the test waits for all three rows before
        // comparing them.
        app.until(() -> app.rows("recyclerViewBuyPackage").size() == 3, 10);
        assertEquals(List.of("Starter | 100 SMS | Valid for 30 days | 99", "Clinic | 500 SMS | Valid for 90 days | 399",
                "Hospital | 1000 SMS | Valid for 180 days | 699"), app.rows("recyclerViewBuyPackage"));
        // A row offers no purchase: the app has no call for one.
        app.pick("recyclerViewBuyPackage", 1);
        app.pass(1);
        assertTrue(app.top() instanceof BuySmsPackage);
        synchronized (Backend.server.store()) {
            // Picking a row makes no purchase on the server.
            assertTrue(Backend.server.store().activePurchases(user).isEmpty());
        }
        app.back();
        app.until(SmsDetail.class);
    }
}
