/*
 * Registers for location updates: the base class keeps the registration holder, while
 * registerListener passes the stored zzbd request and callback holder to the location client's zza
 * along with a TaskResultCallback that completes the given task.
 */
package location;

import android.os.RemoteException;

import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.location.zzbd;
import com.google.android.gms.tasks.TaskCompletionSource;

import api.Api;
import internal.ListenerHolder;
import internal.RegisterListenerMethod;

public final class LocationUpdatesTask extends RegisterListenerMethod {
    public final ListenerHolder listenerHolder;
    public final zzbd request;

    /**
     * Two holders are involved: registrationHolder goes to the base class, and callbackHolder is
     * the one handed to the client.
     */
    public LocationUpdatesTask(FusedLocationProviderClient fusedLocationProviderClient, ListenerHolder registrationHolder, zzbd locationRequest, ListenerHolder callbackHolder) {
        super(registrationHolder);
        this.request = locationRequest;
        this.listenerHolder = callbackHolder;
    }

    @Override
    public final void registerListener(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) throws RemoteException {
        zzaz client = (zzaz) anyClient;
        FusedLocationProviderClient.TaskResultCallback callBack = new FusedLocationProviderClient.TaskResultCallback(taskCompletionSource);
        client.zza(this.request, this.listenerHolder, callBack);
    }
}
