package location;

import android.location.Location;
import android.os.IInterface;

/**
 * Binder interface delivering single location updates.
 */
public interface LocationListener extends IInterface {
    void onLocationChanged(Location location);
}
