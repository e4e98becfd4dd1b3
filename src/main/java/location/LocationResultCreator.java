/*
 * Rebuilds a LocationResult from a safe-parcel whose only known field, id 1, holds the list of
 * Location objects; other ids are skipped.
 */
package location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationResult;

import java.util.List;

import safeparcel.SafeParcelReader;

public final class LocationResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parc) {
        int end = SafeParcelReader.validateObjectHeader(parc);
        // When field 1 is absent the result is built from LocationResult.b, and if field 1 appears
        // twice the later list wins.
        List<Location> list = LocationResult.b;
        while (parc.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parc);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parc, header);
            } else {
                list = SafeParcelReader.createTypedList(parc, header, Location.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parc, end);
        return new LocationResult(list);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationResult[size];
    }
}
