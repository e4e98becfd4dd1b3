/*
 * Parcelable holder of three strings, written as safe-parcel fields 1, 2 and 5 and read back by
 * TrackingInfoCreator.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class TrackingInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TrackingInfo> CREATOR = new TrackingInfoCreator();
    public final String packageName;
    public final String attributionTag;
    public final String tag;

    /**
     * The constructor takes tag first, but tag is written last under id 5 while packageName and
     * attributionTag use ids 1 and 2, so argument order and field ids do not line up.
     */
    public TrackingInfo(String tag, String packageName, String attributionTag) {
        this.tag = tag;
        this.packageName = packageName;
        this.attributionTag = attributionTag;
    }


    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, this.packageName, false);
        SafeParcelWriter.writeString(out, 2, this.attributionTag, false);
        SafeParcelWriter.writeString(out, 5, this.tag, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
