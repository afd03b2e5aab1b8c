package com.android.launcher3.sync.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Reads the notification cleaner's state from SyncService: how many notifications it holds and
 * whether it is on. Stub/Proxy in the AIDL layout.
 */
public interface ISyncDataService extends IInterface {

    int getCount() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    abstract class Stub extends Binder implements ISyncDataService {
        public static final String DESCRIPTOR = "com.android.launcher3.sync.services.ISyncDataService";
        static final int TRANSACTION_getCount = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISyncDataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISyncDataService) {
                return (ISyncDataService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getCount:
                    data.enforceInterface(DESCRIPTOR);
                    int count = getCount();
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                case TRANSACTION_isEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = isEnabled();
                    reply.writeNoException();
                    reply.writeInt(enabled ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements ISyncDataService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private int callInt(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCount() throws RemoteException {
                return callInt(TRANSACTION_getCount);
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                return callInt(TRANSACTION_isEnabled) != 0;
            }
        }
    }
}
