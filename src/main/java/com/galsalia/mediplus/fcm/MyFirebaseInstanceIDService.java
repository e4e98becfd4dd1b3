/*
 * Saves each refreshed Firebase registration token in private shared preferences under the key
 * from R.string.token, so other app code can read it later.
 */
package com.galsalia.mediplus.fcm;

import android.content.SharedPreferences;

import com.galsalia.mediplus.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.Logger;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Readers must open this same preference file name and use the same key. commit writes to
        // disk before returning, so the token is stored when the log line runs.
        SharedPreferences.Editor editor = getSharedPreferences("userShredPrefrences", MODE_PRIVATE).edit();
        // Store the token in shared preferences
        editor.putString(getString(R.string.token), refreshedToken);
        editor.commit(); // commit changes

        // Log that the token was refreshed
        Logger.debug("MyFirebaseIIDService", "Refreshed token received");
    }
}
