/*
 * Binder interface for a two-method status callback, in the Stub and Proxy shape that Android's
 * AIDL tool produces. Stub is the receiving side: onTransact checks the interface token, reads the
 * string arguments and calls onStatus for code 1 or onStatusDetail for code 2. Proxy is the
 * sending side: it writes the token and the arguments into a Parcel, calls transact with the same
 * codes and then reads back any exception. asInterface links the two, returning the local object
 * in the same process and a Proxy otherwise.
 */
package util.nfc.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UmpsOpenCallback extends IInterface {
    public static abstract class Stub extends Binder implements UmpsOpenCallback {
        public Stub() {
            attachInterface(this, "com.huawei.nfc.sdk.service.IUMPSOpenCallback");
        }
        public static UmpsOpenCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder; a local object of another type is wrapped in a Proxy
         * instead.
         */
        public static UmpsOpenCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.nfc.sdk.service.IUMPSOpenCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof UmpsOpenCallback)) {
                return new Proxy(iBinder);
            }
            return (UmpsOpenCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 2) {
                    // 1598968902 is IBinder.INTERFACE_TRANSACTION, by which the framework asks for
                    // the descriptor; any other unknown code goes to Binder's default handling.
                    if (i != 1598968902) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel2.writeString("com.huawei.nfc.sdk.service.IUMPSOpenCallback");
                    return true;
                }
                parcel.enforceInterface("com.huawei.nfc.sdk.service.IUMPSOpenCallback");
                // Arguments are read in the order the Proxy writes them, status first and detail
                // second; changing the order on one side only would swap them.
                onStatusDetail(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            }
            parcel.enforceInterface("com.huawei.nfc.sdk.service.IUMPSOpenCallback");
            onStatus(parcel.readString());
            parcel2.writeNoException();
            return true;
        }

        static final class Proxy implements UmpsOpenCallback {
            public static UmpsOpenCallback sDefaultImpl;
            private IBinder mRemote;
            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onStatus(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.nfc.sdk.service.IUMPSOpenCallback");
                    obtain.writeString(str);
                    // If transact returns false and a default implementation is set, the call runs
                    // on that local object; otherwise the reply is checked for an exception from
                    // the remote side.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onStatus(str);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    // Both parcels come from the shared pool and are recycled in finally, even
                    // when a RemoteException is thrown.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void onStatusDetail(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.nfc.sdk.service.IUMPSOpenCallback");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // Same fallback rule as onStatus, with the condition written in negated form.
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().onStatusDetail(str, str2);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    void onStatus(String str) throws RemoteException;
    void onStatusDetail(String str, String str2) throws RemoteException;
}
