package location;

import android.os.IBinder;

import com.google.android.gms.internal.location.zza;

/**
 * Client-side binder proxy for ILocationListener.
 */
public final class LocationListenerProxy extends zza implements LocationListener {
    public LocationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationListener");
    }
}
