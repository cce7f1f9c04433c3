/*
 * Defines a one-call Binder contract under the descriptor com.netease.mkey.ILoginAuthService, in
 * which startLogin sends a string and a LoginAuthCallback binder as transaction code 1. Stub
 * unpacks the call for a subclass, while Proxy2 packs it for a remote binder. The callback travels
 * as a binder, so the receiver can call back into the caller through it.
 */
package com.netease.mkey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LoginAuthService extends IInterface {
    void startLogin(String str, LoginAuthCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements LoginAuthService {
        public static LoginAuthService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.netease.mkey.ILoginAuthService");
            if (iin == null || !(iin instanceof LoginAuthService)) {
                return new Proxy2(obj);
            }
            return (LoginAuthService) iin;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.netease.mkey.ILoginAuthService");
                    // The callback binder is wrapped with LoginAuthCallback.Stub.asInterface. That
                    // yields null for a null binder, the local object in the same process, or a
                    // proxy back to the caller.
                    startLogin(data.readString(), LoginAuthCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.netease.mkey.ILoginAuthService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        private static class Proxy2 implements LoginAuthService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void startLogin(String className, LoginAuthCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.netease.mkey.ILoginAuthService");
                    data.writeString(className);
                    // A null callback is sent as a null binder instead of failing, and the
                    // receiving side then gets a null callback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make the call wait for the reply, so readException can rethrow a
                    // remote failure.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
