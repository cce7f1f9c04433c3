/*
 * Defines a two-call Binder contract under the descriptor
 * com.netease.mkey.ILoginAuthServiceCallback, which both ends check instead of the Java interface
 * name. Stub receives transactions and turns them into calls on a subclass, while Proxy2 packs
 * calls into parcels for a remote binder. Transaction code 1 carries onResult with an int then a
 * string, and code 2 carries getToken and returns one string.
 */
package com.netease.mkey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LoginAuthCallback extends IInterface {
    String getToken() throws RemoteException;

    void onResult(int i, String str) throws RemoteException;

    public static abstract class Stub extends Binder implements LoginAuthCallback {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so asInterface
            // returns it directly when caller and stub share a process.
            attachInterface(this, "com.netease.mkey.ILoginAuthServiceCallback");
        }

        /**
         * Gives null for a null binder and the local object when the binder lives in this process.
         * Otherwise it gives a Proxy2 whose calls go through transact.
         */
        public static LoginAuthCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.netease.mkey.ILoginAuthServiceCallback");
            if (iin == null || !(iin instanceof LoginAuthCallback)) {
                return new Proxy2(obj);
            }
            return (LoginAuthCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.netease.mkey.ILoginAuthServiceCallback");
                    // Arguments are read in the order Proxy2.onResult writes them, int first and
                    // then string, so changing only one side would misread the parcel.
                    onResult(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.netease.mkey.ILoginAuthServiceCallback");
                    String _result = getToken();
                    // The no-exception header goes before the result because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.netease.mkey.ILoginAuthServiceCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        private static class Proxy2 implements LoginAuthCallback {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onResult(int requestId, String clientPkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.netease.mkey.ILoginAuthServiceCallback");
                    data.writeInt(requestId);
                    data.writeString(clientPkgName);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.netease.mkey.ILoginAuthServiceCallback");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
