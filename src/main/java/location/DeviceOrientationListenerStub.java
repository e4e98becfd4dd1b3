/*
 * Receiving side of DeviceOrientationListener, plus the asInterface helper that picks an
 * implementation for a given binder.
 */
package location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.location.zzb;

public class DeviceOrientationListenerStub extends zzb implements DeviceOrientationListener {
    public static DeviceOrientationListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // A listener living in this process is returned as it is, a binder from elsewhere is
        // wrapped in a DeviceOrientationListenerProxy, and a null binder gives null.
        IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.gms.location.IDeviceOrientationListener");
        return queryLocalInterface instanceof DeviceOrientationListener ? (DeviceOrientationListener) queryLocalInterface : new DeviceOrientationListenerProxy(obj);
    }

    // This listener accepts no incoming transactions.
    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        throw new NoSuchMethodError();
    }

    protected DeviceOrientationListenerStub() {
        super(null);
    }
}
