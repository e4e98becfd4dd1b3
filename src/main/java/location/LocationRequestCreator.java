/*
 * Rebuilds a LocationRequest from a safe-parcel: fields are read by id until the end offset given
 * by the object header, then ensureAtEnd checks that the reader stopped exactly there. Ids 1 to 8
 * fill the eight constructor arguments in the same order, so adding a field means changing both
 * the switch and the constructor call.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import safeparcel.SafeParcelReader;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parc) {
        int end = SafeParcelReader.validateObjectHeader(parc);
        // Each absent field keeps its default: a parcel holding only field 1 with value 100 gives
        // LocationRequest(100, 3600000, 600000, false, Long.MAX_VALUE, Integer.MAX_VALUE, 0.0f,
        // 0).
        int priority = 102;
        long interval = 3600000;
        long fastestInterval = 600000;
        boolean explicitFastestInterval = false;
        long expirationTime = Long.MAX_VALUE;
        int numUpdates = Integer.MAX_VALUE;
        float smallestDisplacement = 0.0f;
        long maxWaitTime = 0;
        while (parc.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parc);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    priority = SafeParcelReader.readInt(parc, header);
                    break;
                case 2:
                    interval = SafeParcelReader.readLong(parc, header);
                    break;
                case 3:
                    fastestInterval = SafeParcelReader.readLong(parc, header);
                    break;
                case 4:
                    explicitFastestInterval = SafeParcelReader.readBoolean(parc, header);
                    break;
                case 5:
                    expirationTime = SafeParcelReader.readLong(parc, header);
                    break;
                case 6:
                    numUpdates = SafeParcelReader.readInt(parc, header);
                    break;
                case 7:
                    smallestDisplacement = SafeParcelReader.readFloat(parc, header);
                    break;
                case 8:
                    maxWaitTime = SafeParcelReader.readLong(parc, header);
                    break;
                default:
                    // Unknown ids are skipped, so parcels with extra fields still decode; a
                    // repeated known id keeps the value read last.
                    SafeParcelReader.skipUnknownField(parc, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parc, end);
        return new LocationRequest(priority, interval, fastestInterval, explicitFastestInterval, expirationTime, numUpdates, smallestDisplacement, maxWaitTime);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationRequest[size];
    }
}
