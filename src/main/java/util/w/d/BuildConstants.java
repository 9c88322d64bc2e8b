package util.w.d;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the arguments of a Binder transaction: a parcelable behind a presence flag, a boolean as
 * an int, and the check that nothing is left unread.
 */
final class BuildConstants {
    private BuildConstants() {
    }

    static Parcelable createParcelable(Parcel data, Parcelable.Creator creator) {
        // A zero flag marks a null argument; anything else is followed by the parcelable itself.
        return data.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(data);
    }

    static boolean readBoolean(Parcel data) {
        return data.readInt() != 0;
    }

    static void enforceNoDataAvail(Parcel data) {
        int unread = data.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
