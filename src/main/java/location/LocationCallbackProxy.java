/*
 * Sends LocationCallback calls across a binder: each method starts a parcel with
 * obtainAndWriteInterfaceToken, writes its argument with zzc.zza and fires a one-way transaction,
 * so the caller does not wait for the receiver to run.
 */
package location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zza;
import com.google.android.gms.internal.location.zzc;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public final class LocationCallbackProxy extends zza implements LocationCallback {
    public LocationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }

    // Transaction 1 sends a location result, 2 an availability change, as the stub reads them.
    @Override
    public final void onLocationResult(LocationResult locationResult) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        zzc.zza(data, locationResult);
        // These codes must match the case labels in LocationCallbackStub.dispatchTransaction, or
        // the call reaches the wrong method or none.
        transactOneway(1, data);
    }

    @Override
    public final void onLocationAvailability(LocationAvailability locationAvailability) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        zzc.zza(data, locationAvailability);
        transactOneway(2, data);
    }
}
