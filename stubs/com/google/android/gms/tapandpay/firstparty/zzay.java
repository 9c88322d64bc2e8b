// Stand-in for TapAndPay's parcel creator of the first-party TokenStatus (play-services-tapandpay is not served):
// reads the fields that TokenStatus.writeToParcel writes (2 token, 3 index, 4 enabled).
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzay implements Parcelable.Creator<TokenStatus> {
    @Override
    public TokenStatus createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        zzaw token = null;
        int index = 0;
        boolean enabled = false;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    token = SafeParcelReader.createParcelable(in, header, zzaw.CREATOR);
                    break;
                case 3:
                    index = SafeParcelReader.readInt(in, header);
                    break;
                case 4:
                    enabled = SafeParcelReader.readBoolean(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new TokenStatus(token, index, enabled);
    }

    @Override
    public TokenStatus[] newArray(int size) {
        return new TokenStatus[size];
    }
}
