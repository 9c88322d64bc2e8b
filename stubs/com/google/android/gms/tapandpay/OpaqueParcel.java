// Stand-in base for TapAndPay's first-party result parcels (play-services-tapandpay is not served): the in-tree
// Binder client only reads them from a service reply and hands them on, so each keeps its payload as a Bundle.
package com.google.android.gms.tapandpay;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;
import java.util.function.IntFunction;

public abstract class OpaqueParcel implements Parcelable {
    protected final Bundle payload;

    protected OpaqueParcel(Parcel in) {
        Bundle read = in.readBundle(getClass().getClassLoader());
        payload = read != null ? read : new Bundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(payload);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && payload.toString().equals(((OpaqueParcel) o).payload.toString());
    }

    @Override
    public int hashCode() {
        return payload.toString().hashCode();
    }

    protected static <T> Creator<T> creator(Function<Parcel, T> read, IntFunction<T[]> array) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return read.apply(in);
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }
}
