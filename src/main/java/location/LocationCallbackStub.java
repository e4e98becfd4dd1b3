/*
 * Receiving side of LocationCallback: subclasses implement the two callbacks, dispatchTransaction
 * decodes incoming parcels into a LocationResult or LocationAvailability and calls them, and
 * asInterface chooses between a local object and a LocationCallbackProxy.
 */
package location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzb;
import com.google.android.gms.internal.location.zzc;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackStub extends zzb implements LocationCallback {
    public LocationCallbackStub() {
        super("com.google.android.gms.location.ILocationCallback");
    }

    public static LocationCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // When caller and callback share a process the local object is returned directly and no
        // parcelling happens; otherwise each call goes through the proxy.
        IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
        return queryLocalInterface instanceof LocationCallback ? (LocationCallback) queryLocalInterface : new LocationCallbackProxy(obj);
    }

    // Transaction 1 delivers a location result, 2 an availability change.
    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        switch (code) {
            case 1:
                onLocationResult(zzc.zza(in, LocationResult.CREATOR));
                return true;
            case 2:
                onLocationAvailability(zzc.zza(in, LocationAvailability.CREATOR));
                return true;
            default:
                // For any other code the parcel is not read and false is returned, meaning this
                // stub did not handle it.
                return false;
        }
    }
}
