/*
 * Client-side binder proxy for DeviceOrientationListener; it only binds the remote IBinder to the
 * listener's interface descriptor and adds no calls.
 */
package location;

import android.os.IBinder;

import com.google.android.gms.internal.location.zza;

public final class DeviceOrientationListenerProxy extends zza implements DeviceOrientationListener {
    public DeviceOrientationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.IDeviceOrientationListener");
    }
}
