/*
 * Rebuilds a ClientRequest from a safe-parcel: the object header gives the end offset, each field
 * header's id picks the slot to fill, and after the loop the reader must sit exactly at that end.
 * Ids 1, 2 and 3 fill entries, mode and label, any other id is skipped, and a repeated id
 * overwrites the earlier value.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.location.zzbh;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

public final class ClientRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parc) {
        int mode = 0;
        int end = SafeParcelReader.validateObjectHeader(parc);
        // Without field 1 the request is built with a null entry list, and without field 2 with
        // mode 0.
        ArrayList entries = null;
        String label = "";
        while (parc.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parc);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    entries = SafeParcelReader.createTypedList(parc, header, zzbh.CREATOR);
                    break;
                case 2:
                    mode = SafeParcelReader.readInt(parc, header);
                    break;
                case 3:
                    label = SafeParcelReader.createString(parc, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parc, header);
                    break;
            }
        }
        // ensureAtEnd checks that the loop consumed the object exactly up to end.
        SafeParcelReader.ensureAtEnd(parc, end);
        return new ClientRequest(entries, mode, label);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClientRequest[size];
    }
}
