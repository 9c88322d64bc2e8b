/*
 * Base Binder proxy for the Tap and Pay service: subclasses build a request with newRequestParcel,
 * fill it, and send it through transact. transact blocks for the reply and rethrows any exception
 * the service wrote into it.
 */
package util.w.d;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class TapAndPayServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected final void transact(int opCode, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.binder.transact(opCode, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are recycled here, so a caller must not touch the request parcel after
            // transact returns or throws.
            data.recycle();
            reply.recycle();
        }
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    protected TapAndPayServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.tapandpay.internal.ITapAndPayService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
