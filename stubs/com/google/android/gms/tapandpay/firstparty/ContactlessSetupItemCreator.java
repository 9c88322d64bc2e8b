// Stand-in for TapAndPay's parcel creator of ContactlessSetupItem (play-services-tapandpay is not served): reads
// the two int fields (1, 2) that ContactlessSetupItem.writeToParcel writes.
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ContactlessSetupItemCreator implements Parcelable.Creator<ContactlessSetupItem> {
    @Override
    public ContactlessSetupItem createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int[] values = new int[3];
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int id = SafeParcelReader.getFieldId(header);
            if (id == 1 || id == 2) {
                values[id] = SafeParcelReader.readInt(in, header);
            } else {
                SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new ContactlessSetupItem(values[1], values[2]);
    }

    @Override
    public ContactlessSetupItem[] newArray(int size) {
        return new ContactlessSetupItem[size];
    }
}
