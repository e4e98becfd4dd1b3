/*
 * Supplies the client factory for the activity recognition API: buildClient creates a zzaz from
 * the given context, looper and connection callbacks, tagged "activity_recognition".
 */
package location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.location.zzaz;

import api.Api;
import api.GoogleApiClient;
import common.ClientSettings;

public final class ActivityRecognitionClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Unlike LocationClientBuilder, neither clientSettings nor options is passed on to the
        // client.
        return new zzaz(context, looper, connectionCallbacks, connectionFailedListener, "activity_recognition");
    }
}
