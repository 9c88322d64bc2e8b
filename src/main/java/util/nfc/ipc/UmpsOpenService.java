/*
 * Binder interface through which a client registers a UmpsOpenCallback with the service, in the
 * same Stub and Proxy shape as that callback. Its only call, setCallback, travels as transaction
 * code 1 and carries the callback's binder. The Stub side turns that binder back into a callback
 * with UmpsOpenCallback.Stub.asInterface, so the service holds a Proxy when the callback lives in
 * another process.
 */
package util.nfc.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UmpsOpenService extends IInterface {
    public static abstract class Stub extends Binder implements UmpsOpenService {
        public Stub() {
            attachInterface(this, "com.huawei.nfc.sdk.service.IUMPSOpenService");
        }
        public static UmpsOpenService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        public static UmpsOpenService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.nfc.sdk.service.IUMPSOpenService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof UmpsOpenService)) {
                return new Proxy(iBinder);
            }
            return (UmpsOpenService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                parcel.enforceInterface("com.huawei.nfc.sdk.service.IUMPSOpenService");
                // readStrongBinder gives null when the Proxy sent a null callback, and asInterface
                // then passes null on to setCallback.
                setCallback(UmpsOpenCallback.Stub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString("com.huawei.nfc.sdk.service.IUMPSOpenService");
                return true;
            }
        }

        static final class Proxy implements UmpsOpenService {
            public static UmpsOpenService sDefaultImpl;
            private IBinder mRemote;
            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.huawei.nfc.sdk.service.IUMPSOpenService
            public final void setCallback(UmpsOpenCallback umpsOpenCallback) throws RemoteException {
                IBinder iBinder;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.nfc.sdk.service.IUMPSOpenService");
                    // A null callback is sent as a null binder rather than rejected, so the
                    // receiving side sees setCallback(null).
                    if (umpsOpenCallback != null) {
                        iBinder = umpsOpenCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    obtain.writeStrongBinder(iBinder);
                    // A false transact with a default implementation set reroutes the call to that
                    // local object; otherwise readException rethrows any exception recorded in the
                    // reply.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setCallback(umpsOpenCallback);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    void setCallback(UmpsOpenCallback umpsOpenCallback) throws RemoteException;
}
