/*
 * Forwards onLocationChanged across a binder: the location is written after the interface token
 * and sent as one-way transaction 1, so the call returns without waiting for the listener to run.
 */
package location;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zza;
import com.google.android.gms.internal.location.zzc;

public final class LocationListenerProxy extends zza implements LocationListener {
    public LocationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationListener");
    }

    // Transaction 1 sends the location, as the stub reads it.
    @Override
    public final void onLocationChanged(Location location) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        zzc.zza(data, location);
        transactOneway(1, data);
    }
}
