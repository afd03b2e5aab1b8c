package com.obtetix.lib.mc.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obtetix.lib.mc.models.MCAppsListItem;

import java.util.List;

/**
 * Calls into MCBatteryService: start a scan, kill the chosen apps and set the callback that hears
 * the progress. Stub/Proxy in the AIDL layout, so a caller in another process reaches the service
 * through the binder.
 */
public interface IMCBatteryService extends IInterface {

    void startScan() throws RemoteException;

    void startKill(List<MCAppsListItem> apps) throws RemoteException;

    void setCallback(IMCBatteryServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IMCBatteryService {
        public static final String DESCRIPTOR = "com.obtetix.lib.mc.services.IMCBatteryService";
        static final int TRANSACTION_startScan = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startKill = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMCBatteryService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMCBatteryService) {
                return (IMCBatteryService) iin;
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
                case TRANSACTION_startScan:
                    data.enforceInterface(DESCRIPTOR);
                    startScan();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startKill:
                    data.enforceInterface(DESCRIPTOR);
                    startKill(data.createTypedArrayList(MCAppsListItem.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCallback:
                    data.enforceInterface(DESCRIPTOR);
                    setCallback(IMCBatteryServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IMCBatteryService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                call(TRANSACTION_startScan, data);
            }

            @Override
            public void startKill(List<MCAppsListItem> apps) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeTypedList(apps);
                call(TRANSACTION_startKill, data);
            }

            @Override
            public void setCallback(IMCBatteryServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_setCallback, data);
            }
        }
    }
}
