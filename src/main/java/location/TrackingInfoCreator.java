/*
 * Rebuilds a TrackingInfo from a safe-parcel by reading string fields by id until the end offset
 * from the object header, then checking that the reader stopped exactly there.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

public final class TrackingInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parc) {
        int end = SafeParcelReader.validateObjectHeader(parc);
        String tag = "";
        String attributionTag = "";
        String packageName = "";
        while (parc.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parc);
            // Ids 1, 2 and 5 hold packageName, attributionTag and tag, matching
            // TrackingInfo.writeToParcel; the values then go to the constructor in its tag,
            // packageName, attributionTag order. Ids such as 3 or 4 are skipped, and a repeated id
            // keeps its last value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    packageName = SafeParcelReader.createString(parc, header);
                    break;
                case 2:
                    attributionTag = SafeParcelReader.createString(parc, header);
                    break;
                case 5:
                    tag = SafeParcelReader.createString(parc, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parc, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parc, end);
        return new TrackingInfo(tag, packageName, attributionTag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TrackingInfo[size];
    }
}
