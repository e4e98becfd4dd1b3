/*
 * Rebuilds a LocationAvailability from a safe-parcel: tagged fields are read until the end offset
 * from the header, unknown ids are skipped, a repeated id keeps its last value, and the reader
 * must finish exactly at that end.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;

import safeparcel.SafeParcelReader;

public final class LocationAvailabilityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parc) {
        int end = SafeParcelReader.validateObjectHeader(parc);
        // Field 4 is read after fields 1 to 3 but is the first constructor argument; an empty
        // parcel gives LocationAvailability(1000, 1, 1, 0, null).
        int locationStatus = 1000;
        int firstStatus = 1;
        int secondStatus = 1;
        long timestamp = 0;
        LocationAvailabilityEntry[] entries = null;
        while (parc.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parc);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstStatus = SafeParcelReader.readInt(parc, header);
                    break;
                case 2:
                    secondStatus = SafeParcelReader.readInt(parc, header);
                    break;
                case 3:
                    timestamp = SafeParcelReader.readLong(parc, header);
                    break;
                case 4:
                    locationStatus = SafeParcelReader.readInt(parc, header);
                    break;
                case 5:
                    // Field 5 is decoded element by element with
                    // LocationAvailabilityEntry.CREATOR.
                    entries = SafeParcelReader.createTypedArray(parc, header, LocationAvailabilityEntry.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parc, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parc, end);
        return new LocationAvailability(locationStatus, firstStatus, secondStatus, timestamp, entries);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationAvailability[size];
    }
}
