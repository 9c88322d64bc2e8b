// Stand-in for Google's TapAndPay token info (play-services-tapandpay is not served): one token of the wallet,
// as listTokens returns it; a Parcelable as the in-tree Binder client reads it.
package com.google.android.gms.tapandpay.issuer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallet token as four fields. writeToParcel and CREATOR use the same order (id, state, dpan
 * last four, fpan last four), so a parcel written here reads back with the same values.
 */
public final class TokenInfo implements Parcelable {
    public static final Creator<TokenInfo> CREATOR = new Creator<TokenInfo>() {
        @Override
        public TokenInfo createFromParcel(Parcel in) {
            return new TokenInfo(in.readString(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public TokenInfo[] newArray(int size) {
            return new TokenInfo[size];
        }
    };

    private final String issuerTokenId;
    private final int tokenState;
    private final String dpanLastFour;
    private final String fpanLastFour;

    public TokenInfo(String issuerTokenId, int tokenState, String dpanLastFour, String fpanLastFour) {
        this.issuerTokenId = issuerTokenId;
        this.tokenState = tokenState;
        this.dpanLastFour = dpanLastFour;
        this.fpanLastFour = fpanLastFour;
    }

    public String getIssuerTokenId() {
        return issuerTokenId;
    }

    public int getTokenState() {
        return tokenState;
    }

    public String getDpanLastFour() {
        return dpanLastFour;
    }

    public String getFpanLastFour() {
        return fpanLastFour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(issuerTokenId);
        out.writeInt(tokenState);
        out.writeString(dpanLastFour);
        out.writeString(fpanLastFour);
    }
}
