/*
 * Robolectric tests of the Support screen: the About text, the feedback mail the app sends, and
 * the "write to us" mail intent. Sent mail is read from Backend.mail through GreenMail.
 * openContact logs in a new doctor, opens Support from the drawer, checks the Help tab text and
 * selects tab 1, Contact, which the tests use.
 */
package com.galsalia.mediplus;

import android.content.Intent;

import com.galsalia.mediplus.ui.login.AboutUs;
import com.galsalia.mediplus.ui.support.SupportActivity;
import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    /** Logs in a new doctor, opens Support from the drawer and its Contact tab. */
    private void openContact(String email) throws Exception {
        app.login(Backend.doctor(email, "secret1"), "secret1");
        app.menu("supportActivity");
        app.until(SupportActivity.class);
        assertTrue(app.screen().contains("Help\n  Contact\n  Adding a patient"));
        app.pick("tabLayoutSupport", 1);
    }

    private int mails() {
        // Counts every message received so far, from all tests. Tests therefore take the last
        // message or compare counts before and after.
        return Backend.mail.getReceivedMessages().length;
    }

    @Test
    public void aboutTextAndFeedbackMail() throws Exception {
        openContact("support-feedback@example.com");
        app.pick("lvSupport", 0);
        app.until(AboutUs.class);
        assertTrue(app.screen().contains(app.top().getString(R.string.about_us_content)));
        app.menu("giveFeedback");
        app.type("etFeedBack", "Please add a dark theme");
        app.click("btnSubmit");
        app.until(() -> "Mail sent".equals(app.toast()), 10);
        // The newest message is the feedback just sent.
        MimeMessage mail = Backend.mail.getReceivedMessages()[mails() - 1];
        assertEquals("feedback@mail.example", mail.getAllRecipients()[0].toString());
        assertTrue(mail.getSubject().endsWith(" App FeedBack"));
        // The body joins sender, user name and text with CRLF line ends.
        assertEquals("From:-support-feedback@example.com\r\nusername:-Asha\r\nPlease add a dark theme",
                GreenMailUtil.getBody(mail));
    }

    @Test
    public void writeToUsOpensTheMailAppAndCancelSendsNothing() throws Exception {
        openContact("support-contact@example.com");
        app.pick("lvSupport", 1);
        // Row 1 sends no mail itself; it hands a SENDTO intent with a mailto address to
        // app.outside.
        assertEquals(Intent.ACTION_SENDTO, app.outside.getAction());
        assertEquals("mailto:feedback@mail.example", app.outside.getDataString());
        app.pick("lvSupport", 0);
        app.until(AboutUs.class);
        int before = mails();
        app.menu("giveFeedback");
        app.type("etFeedBack", "Never mind");
        app.click("btnCancel");
        // Cancel closes the feedback form without leaving any dialog open.
        assertNull(app.dialog());
        app.pass(1);
        // After giving pending work a moment, the mail count is unchanged.
        assertEquals(before, mails());
    }
}
