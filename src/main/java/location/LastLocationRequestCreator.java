/*
 * Rebuilds a LocationQueryRequest from a safe-parcel by reading tagged fields up to the end offset
 * from the object header, then checking that the reader stopped exactly there. Field ids 1 to 5
 * fill the five constructor arguments in order, unknown ids are skipped, and a repeated id keeps
 * its last value.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

public final class LastLocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parc) {
        int end = SafeParcelReader.validateObjectHeader(parc);
        // Absent fields keep these defaults: a parcel carrying only field 5 with value 3 yields
        // LocationQueryRequest(true, 50L, 0.0f, Long.MAX_VALUE, 3).
        boolean enabled = true;
        long samplingPeriod = 50L;
        float minChange = 0.0f;
        long expirationTime = Long.MAX_VALUE;
        int maxUpdates = Integer.MAX_VALUE;
        while (parc.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parc);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    enabled = SafeParcelReader.readBoolean(parc, header);
                    break;
                case 2:
                    samplingPeriod = SafeParcelReader.readLong(parc, header);
                    break;
                case 3:
                    minChange = SafeParcelReader.readFloat(parc, header);
                    break;
                case 4:
                    expirationTime = SafeParcelReader.readLong(parc, header);
                    break;
                case 5:
                    maxUpdates = SafeParcelReader.readInt(parc, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parc, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parc, end);
        return new LocationQueryRequest(enabled, samplingPeriod, minChange, expirationTime, maxUpdates);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationQueryRequest[size];
    }
}
