/*
 * Entry point to the location API: it wires LocationClientBuilder and CLIENT_KEY into the API
 * descriptor, exposes the deprecated GoogleApiClient-style services, creates Activity-bound
 * clients and fetches the connected zzaz from a GoogleApiClient.
 */
package location;

import android.app.Activity;

import com.google.android.gms.internal.location.zzaf;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.location.zzbk;
import com.google.android.gms.internal.location.zzq;

import api.Api;
import api.GoogleApiClient;
import api.Result;
import common.Preconditions;

public class LocationServices {
    /**
     * getLocationClient looks the client up by this key, so it must be the same instance that is
     * passed into API.
     */
    public static final Api.ClientKey<zzaz> CLIENT_KEY = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder<zzaz, Api.ApiOptions.NoOptions> CLIENT_BUILDER = new LocationClientBuilder();
    /**
     * Static fields are set in textual order, so CLIENT_BUILDER and CLIENT_KEY are already
     * assigned when API is built here.
     */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API", CLIENT_BUILDER, CLIENT_KEY);
    @Deprecated
    public static final FusedLocationApi FUSED_LOCATION_API = new zzq();
    @Deprecated
    public static final GeofencingApi GEOFENCING_API = new zzaf();
    @Deprecated
    public static final SettingsApi SETTINGS_API = new zzbk();

    // Base for calls that run against the location client of a GoogleApiClient.
    public static abstract class LocationClientMethod<R extends Result> extends com.google.android.gms.common.api.internal.a_2<R, zzaz> {
        public LocationClientMethod(GoogleApiClient apiClient) {
            super(API, apiClient);
        }
    }

    /**
     * Each call creates a new client; nothing is cached.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }

    /**
     * Two checks run in order: a null apiClient is checked by checkArgument before getClient is
     * reached, then checkState rejects a GoogleApiClient that returns no zzaz for CLIENT_KEY
     * because API was never added to it.
     */
    public static zzaz getLocationClient(GoogleApiClient apiClient) {
        boolean valid = apiClient != null;
        Preconditions.checkArgument(valid, "GoogleApiClient parameter is required.");
        zzaz client = apiClient.getClient(CLIENT_KEY);
        valid = client != null;
        Preconditions.checkState(valid, "GoogleApiClient is not configured to use the LocationServices.API Api. Pass thisinto GoogleApiClient.Builder#addApi() to use this feature.");
        return client;
    }
}
