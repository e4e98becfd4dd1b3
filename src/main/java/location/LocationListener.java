/*
 * Binder interface for a listener that receives each new Location.
 */
package location;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

public interface LocationListener extends IInterface {
    void onLocationChanged(Location location) throws RemoteException;
}
