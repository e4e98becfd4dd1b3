/*
 * Receives Firebase messages and turns each one that carries a notification payload into a system
 * notification. onMessageReceived drops data-only messages and passes the body text to
 * showNotification. showNotification saves the text in the "notification" preferences, builds an
 * intent to SplashScreenActivity carrying the same text, and posts the notification with a fixed
 * id.
 */
package com.galsalia.mediplus.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.ui.login.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import unnamed.Logger;
import android.support.v4.app.NotificationCompat;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Both fields are reassigned on every showNotification call. Between messages they keep
     * nothing beyond what has already been committed.
     */
    private SharedPreferences notificationPrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Method is use to create and show Notification from server to client.
     *
     * @param notification Message
     */
    private void showNotification(String notification) {
        // Save notification message in shared preference
        notificationPrefs = getSharedPreferences("notification", MODE_PRIVATE);
        prefsEditor = notificationPrefs.edit();
        // Only the latest message is kept, because each call overwrites the "Notification" key.
        prefsEditor.putString("Notification", notification);
        prefsEditor.commit();

        Logger.info("notification message", notification);

        Intent intent = new Intent(this, SplashScreenActivity.class);
        // The text is available both as this extra and in preferences, so the opened screen can
        // read it from either place.
        intent.putExtra("notificationMessage", notification);
        // If SplashScreenActivity is already running in the task, CLEAR_TOP closes the activities
        // above it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT: the intent can be sent only once, when the
        // notification is tapped; FLAG_UPDATE_CURRENT gives it this message, not an earlier one.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notification)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every message uses id 0, so a new notification replaces one still on screen and only one
        // shows at a time.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // A data-only message carries no notification to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Log.d("MyFirebaseMsgService", "Notification Message Body: " + remoteMessage.getNotification().getBody());

        showNotification(remoteMessage.getNotification().getBody());
    }
}
