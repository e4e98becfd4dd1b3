/*
 * Parcelable request listing the LocationRequests whose settings are to be checked, with two flags
 * and an optional TrackingInfo. Builder collects the requests, writeToParcel emits them as
 * safe-parcel fields, and LocationSettingsRequestCreator reads them back through CREATOR.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class LocationSettingsRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationSettingsRequest> CREATOR = new LocationSettingsRequestCreator();
    public final boolean alwaysShow;
    public TrackingInfo clientInfo;
    public final boolean needBle;
    public final List<LocationRequest> locationRequests;

    public static final class Builder {
        public boolean alwaysShow = false;
        public TrackingInfo clientInfo = null;
        public boolean needBle = false;
        public final ArrayList<LocationRequest> locationRequests = new ArrayList();

        public final Builder addLocationRequest(LocationRequest locationRequest) {
            // Null requests are dropped, so this method never adds null to the list.
            if (locationRequest != null) {
                this.locationRequests.add(locationRequest);
            }
            return this;
        }

        public final LocationSettingsRequest build() {
            // The builder's own ArrayList is handed over without copying, so requests added after
            // build also appear in a request already built.
            return new LocationSettingsRequest(this.locationRequests, this.alwaysShow, this.needBle, null);
        }
    }

    public LocationSettingsRequest(List<LocationRequest> list, boolean alwaysShow, boolean needBle, TrackingInfo trackingInfo) {
        this.locationRequests = list;
        this.alwaysShow = alwaysShow;
        this.needBle = needBle;
        this.clientInfo = trackingInfo;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Fields go out with ids 1, 2, 3 and 5; the creator has to read them under the same ids.
        SafeParcelWriter.writeTypedList(parcel, 1, Collections.unmodifiableList(this.locationRequests), false);
        SafeParcelWriter.writeBoolean(parcel, 2, this.alwaysShow);
        SafeParcelWriter.writeBoolean(parcel, 3, this.needBle);
        SafeParcelWriter.writeParcelable(parcel, 5, this.clientInfo, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
