/*
 * Robolectric tests of push handling. deliver finds the service this package registers for a
 * Firebase action and creates and starts it with that intent. The first test checks that a
 * data-only message posts nothing, that a message with a body posts notification 0 and stores its
 * text, and that tapping it reaches NotificationActivity. The second checks that a token refresh
 * stores the current instance id token.
 */
package com.galsalia.mediplus;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galsalia.mediplus.ui.notification.NotificationActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * The application context, used for system services, shared preferences and service lookup.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    /** A push message posts a notification; its tap opens the splash with the latest message, which opens NotificationActivity showing it. A data-only message shows nothing. */
    @Test
    public void pushMessageOpensNotificationScreen() throws Exception {
        Seed.doctor("push@example.com", "India");
        app.login("push@example.com", "secret1");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver("com.google.firebase.MESSAGING_EVENT", new Intent().putExtra("from", "server"));
        // The first message has no body, so no notification 0 is posted.
        assertNull(shadowOf(manager).getNotification(0));
        deliver("com.google.firebase.MESSAGING_EVENT", new Intent().putExtra("from", "server")
                .putExtra("gcm.notification.body", "Clinic open on Monday"));
        deliver("com.google.firebase.MESSAGING_EVENT", new Intent().putExtra("from", "server")
                .putExtra("gcm.notification.body", "Clinic closed on Sunday"));
        // The second body replaces the first in notification 0 and in the stored preference.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("Clinic closed on Sunday", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Clinic closed on Sunday", context.getSharedPreferences("notification", 0).getString("Notification", null));

        // Starts the intent saved in the content PendingIntent, as a tap on the notification
        // would.
        app.start(shadowOf(posted.contentIntent).getSavedIntent());
        app.until(NotificationActivity.class);
        assertEquals("Clinic closed on Sunday", ((TextView) app.view("tv_msg")).getText().toString());
        // After time passes the screen is still NotificationActivity.
        app.pass(8);
        assertTrue(app.screen(), app.top() instanceof NotificationActivity);
    }

    /** A token refresh stores the instance id's token in "userShredPrefrences" under "token". */
    @Test
    public void tokenRefreshStoresToken() throws Exception {
        deliver("com.google.firebase.INSTANCE_ID_EVENT", new Intent());
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                context.getSharedPreferences("userShredPrefrences", 0).getString("token", null));
    }

    /** Starts the service the manifest registers for that action, as Firebase does. */
    @SuppressWarnings("unchecked")
    private void deliver(String action, Intent extras) throws Exception {
        Intent intent = extras.setAction(action).setPackage(context.getPackageName());
        // Resolves the service by action and package, and takes its class name from the manifest
        // entry.
        String name = context.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().startCommand(0, 1);
    }
}
