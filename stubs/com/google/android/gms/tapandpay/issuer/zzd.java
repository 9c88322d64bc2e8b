// Stand-in for TapAndPay's parcel creator of PushProvisionSessionContext (play-services-tapandpay is not served):
// reads the three string fields (1 session, 2 device, 3 wallet) that writeToParcel writes.
package com.google.android.gms.tapandpay.issuer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Fields 1 to 3 are read as strings into values by their id, and any other field is skipped. A
 * field that is absent gives null.
 */
public final class zzd implements Parcelable.Creator<PushProvisionSessionContext> {
    @Override
    public PushProvisionSessionContext createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        String[] values = new String[4];
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int id = SafeParcelReader.getFieldId(header);
            if (id >= 1 && id <= 3) {
                values[id] = SafeParcelReader.createString(in, header);
            } else {
                SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new PushProvisionSessionContext(values[1], values[2], values[3]);
    }

    @Override
    public PushProvisionSessionContext[] newArray(int size) {
        return new PushProvisionSessionContext[size];
    }
}
