// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid): the token is a per-install id.
package com.google.firebase.iid;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The token is a random UUID made on first use. It is kept for the install in the application's
 * shared preferences, reached without a Context through the running application
 * (android.app.ActivityThread.currentApplication()); where no application can be reached it is
 * kept for the process only. Making a new token starts the app's INSTANCE_ID_EVENT service, which
 * is how the app's FirebaseInstanceIdService hears of it.
 */
public class FirebaseInstanceId {

    static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String PREFS_FILE = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token != null) {
            return token;
        }
        Application app = currentApplication();
        SharedPreferences prefs = app == null ? null : app.getSharedPreferences(PREFS_FILE, Application.MODE_PRIVATE);
        token = prefs == null ? null : prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            if (prefs != null) {
                prefs.edit().putString(KEY_TOKEN, token).commit();
                app.startService(new Intent(ACTION_INSTANCE_ID_EVENT).setPackage(app.getPackageName()));
            }
        }
        return token;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
