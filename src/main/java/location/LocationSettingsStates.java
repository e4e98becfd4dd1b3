/*
 * Immutable snapshot of six flags telling whether GPS, network location and BLE are present and
 * usable, written as safe-parcel booleans and read back through LocationSettingsStatesCreator.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class LocationSettingsStates extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationSettingsStates> CREATOR = new LocationSettingsStatesCreator();
    public final boolean gpsPresent;
    public final boolean gpsUsable;
    public final boolean blePresent;
    public final boolean bleUsable;
    public final boolean networkLocationPresent;
    public final boolean networkLocationUsable;

    /**
     * Parameters follow the order GPS, network, BLE, not the field declaration order, which lists
     * BLE before network; callers passing positional booleans have to follow the parameter order.
     */
    public LocationSettingsStates(boolean gpsPresent, boolean gpsUsable, boolean networkLocationPresent, boolean networkLocationUsable, boolean blePresent, boolean bleUsable) {
        this.gpsPresent = gpsPresent;
        this.gpsUsable = gpsUsable;
        this.networkLocationPresent = networkLocationPresent;
        this.networkLocationUsable = networkLocationUsable;
        this.blePresent = blePresent;
        this.bleUsable = bleUsable;
    }

    public final boolean isBleUsable() {
        return this.bleUsable;
    }

    public final boolean isNetworkLocationPresent() {
        return this.networkLocationPresent;
    }

    public final boolean isNetworkLocationUsable() {
        return this.networkLocationUsable;
    }

    public final boolean isGpsPresent() {
        return this.gpsPresent;
    }

    public final boolean isBlePresent() {
        return this.blePresent;
    }

    public final boolean isGpsUsable() {
        return this.gpsUsable;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        // Ids 1 to 6 follow the constructor's parameter order: GPS present and usable are 1 and 2,
        // network 3 and 4, BLE 5 and 6, so values read by id can go to the constructor in id
        // order.
        SafeParcelWriter.writeBoolean(out, 1, isGpsPresent());
        SafeParcelWriter.writeBoolean(out, 2, isGpsUsable());
        SafeParcelWriter.writeBoolean(out, 3, isNetworkLocationPresent());
        SafeParcelWriter.writeBoolean(out, 4, isNetworkLocationUsable());
        SafeParcelWriter.writeBoolean(out, 5, isBlePresent());
        SafeParcelWriter.writeBoolean(out, 6, isBleUsable());
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
