package location;

import android.os.IBinder;

import com.google.android.gms.internal.location.zza;

/**
 * Client-side binder proxy for ILocationCallback.
 */
public final class LocationCallbackProxy extends zza implements LocationCallback {
    public LocationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }
}
