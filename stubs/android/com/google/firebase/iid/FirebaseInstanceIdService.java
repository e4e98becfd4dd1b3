// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService (firebase-iid).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the INSTANCE_ID_EVENT action when FirebaseInstanceId makes a new token; each start
 * calls onTokenRefresh() and then stops the service.
 */
public abstract class FirebaseInstanceIdService extends Service {

    public abstract void onTokenRefresh();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
