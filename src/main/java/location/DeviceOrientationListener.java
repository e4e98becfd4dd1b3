/*
 * Binder interface type for orientation listeners; it declares no methods.
 */
package location;

import android.os.IInterface;

public interface DeviceOrientationListener extends IInterface {
}
