// Stand-in for Google's TapAndPay issuer token status (play-services-tapandpay is not served): the state of one
// token, as getTokenStatus returns it; a Parcelable as the in-tree Binder client reads it.
package com.google.android.gms.tapandpay.issuer;

import android.os.Parcel;
import android.os.Parcelable;

public final class TokenStatus implements Parcelable {
    public static final Creator<TokenStatus> CREATOR = new Creator<TokenStatus>() {
        @Override
        public TokenStatus createFromParcel(Parcel in) {
            return new TokenStatus(in.readInt());
        }

        @Override
        public TokenStatus[] newArray(int size) {
            return new TokenStatus[size];
        }
    };

    private final int tokenState;

    public TokenStatus(int tokenState) {
        this.tokenState = tokenState;
    }

    public int getTokenState() {
        return tokenState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(tokenState);
    }
}
