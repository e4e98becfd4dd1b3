/*
 * Receiving side of LocationListener: asInterface returns a same-process listener directly or
 * wraps a remote binder in a LocationListenerProxy, and dispatchTransaction turns transaction 1
 * into an onLocationChanged call.
 */
package location;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzb;
import com.google.android.gms.internal.location.zzc;

public abstract class LocationListenerStub extends zzb implements LocationListener {
    public LocationListenerStub() {
        super("com.google.android.gms.location.ILocationListener");
    }

    public static LocationListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.gms.location.ILocationListener");
        return queryLocalInterface instanceof LocationListener ? (LocationListener) queryLocalInterface : new LocationListenerProxy(obj);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Only code 1 is handled; for any other code false is returned without reading the parcel.
        if (code != 1) {
            return false;
        }
        // The Location is read with Location.CREATOR from the data the proxy wrote after the
        // interface token.
        onLocationChanged(zzc.zza(in, Location.CREATOR));
        return true;
    }
}
