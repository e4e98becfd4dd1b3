/*
 * Removes a listener registration: the base class holds the ListenerKey, and unregisterListener
 * hands that key to the location client's zzb together with a callback that completes the given
 * task.
 */
package location;

import android.os.RemoteException;

import com.google.android.gms.internal.location.zzaj;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.tasks.TaskCompletionSource;

import api.Api;
import internal.ListenerHolder;
import internal.UnregisterListenerMethod;

public final class LocationCallTask extends UnregisterListenerMethod {
    public final FusedLocationProviderClient client;

    public LocationCallTask(FusedLocationProviderClient fusedLocationProviderClient, ListenerHolder.ListenerKey listenerKey) {
        super(listenerKey);
        this.client = fusedLocationProviderClient;
    }

    @Override
    public final void unregisterListener(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) throws RemoteException {
        // The cast assumes the client was built for the location API; any other client type throws
        // ClassCastException.
        zzaz locationClient = (zzaz) anyClient;
        zzaj callback = FusedLocationProviderClient.createCallback(this.client, taskCompletionSource);
        try {
            locationClient.zzb(getListenerKey(), callback);
        } catch (RuntimeException e) {
            taskCompletionSource.trySetException(e);
        }
    }
}
