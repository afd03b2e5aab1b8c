package com.obtetix.lib.mc.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obtetix.lib.mc.models.MCAppsListItem;

import java.util.List;

/**
 * Calls into MCBoostService: start a scan, kill the chosen apps, set the callback that hears the
 * progress, and ask whether a scan or kill is running. Stub/Proxy in the AIDL layout, so a caller
 * in another process reaches the service through the binder.
 */
public interface IMCBoostService extends IInterface {

    void startScan(boolean isPremium) throws RemoteException;

    void killProcesses(List<MCAppsListItem> items) throws RemoteException;

    void setCallback(IMCBoostServiceCallback callback) throws RemoteException;

    boolean isKilling() throws RemoteException;

    boolean isScanning() throws RemoteException;

    abstract class Stub extends Binder implements IMCBoostService {
        public static final String DESCRIPTOR = "com.obtetix.lib.mc.services.IMCBoostService";
        static final int TRANSACTION_startScan = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_killProcesses = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isKilling = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isScanning = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMCBoostService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMCBoostService) {
                return (IMCBoostService) iin;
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
                    startScan(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_killProcesses:
                    data.enforceInterface(DESCRIPTOR);
                    killProcesses(data.createTypedArrayList(MCAppsListItem.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCallback:
                    data.enforceInterface(DESCRIPTOR);
                    setCallback(IMCBoostServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isKilling:
                    data.enforceInterface(DESCRIPTOR);
                    boolean killing = isKilling();
                    reply.writeNoException();
                    reply.writeInt(killing ? 1 : 0);
                    return true;
                case TRANSACTION_isScanning:
                    data.enforceInterface(DESCRIPTOR);
                    boolean scanning = isScanning();
                    reply.writeNoException();
                    reply.writeInt(scanning ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IMCBoostService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void startScan(boolean isPremium) throws RemoteException {
                Parcel data = start();
                data.writeInt(isPremium ? 1 : 0);
                call(TRANSACTION_startScan, data).recycle();
            }

            @Override
            public void killProcesses(List<MCAppsListItem> items) throws RemoteException {
                Parcel data = start();
                data.writeTypedList(items);
                call(TRANSACTION_killProcesses, data).recycle();
            }

            @Override
            public void setCallback(IMCBoostServiceCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_setCallback, data).recycle();
            }

            @Override
            public boolean isKilling() throws RemoteException {
                Parcel reply = call(TRANSACTION_isKilling, start());
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public boolean isScanning() throws RemoteException {
                Parcel reply = call(TRANSACTION_isScanning, start());
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }
        }
    }
}
