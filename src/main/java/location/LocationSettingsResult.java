/*
 * Result of a location settings check: it pairs a Status with optional LocationSettingsStates,
 * serves as a Result for PendingResult callers, and writes both as safe-parcel fields 1 and 2 for
 * LocationSettingsResultCreator to read back.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import api.Result;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class LocationSettingsResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<LocationSettingsResult> CREATOR = new LocationSettingsResultCreator();
    public final Status status;
    public final LocationSettingsStates settingsStates;

    /**
     * The one-argument form leaves settingsStates null, so getSettingsStates can return null.
     */
    public LocationSettingsResult(Status status) {
        this(status, null);
    }

    public LocationSettingsResult(Status status, LocationSettingsStates locationSettingsStates) {
        this.status = status;
        this.settingsStates = locationSettingsStates;
    }

    public final LocationSettingsStates getSettingsStates() {
        return this.settingsStates;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The getters return the fields unchanged, so using them here writes the same values as
        // the fields.
        SafeParcelWriter.writeParcelable(parcel, 1, getStatus(), i, false);
        SafeParcelWriter.writeParcelable(parcel, 2, getSettingsStates(), i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
