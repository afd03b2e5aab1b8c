package com.obtetix.lib.mc.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obtetix.lib.mc.models.MCAppsListItem;

import java.util.List;

/**
 * Progress of MCBatteryService's scan and kill, sent to the screen that set it. One-way calls in
 * the AIDL layout.
 */
public interface IMCBatteryServiceCallback extends IInterface {

    void onScanStarted() throws RemoteException;

    void onScanProgress(int progress, int totalCount, MCAppsListItem item) throws RemoteException;

    void onScanFinished(List<MCAppsListItem> results) throws RemoteException;

    void onKillStarted() throws RemoteException;

    void onKillProgress(long cleanedSize, long cleanedCount) throws RemoteException;

    void onKillFinished(int cleanedSize) throws RemoteException;

    abstract class Stub extends Binder implements IMCBatteryServiceCallback {
        public static final String DESCRIPTOR = "com.obtetix.lib.mc.services.IMCBatteryServiceCallback";
        static final int TRANSACTION_onScanStarted = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onScanProgress = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onScanFinished = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onKillStarted = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onKillProgress = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onKillFinished = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMCBatteryServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMCBatteryServiceCallback) {
                return (IMCBatteryServiceCallback) iin;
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
                case TRANSACTION_onScanStarted:
                    data.enforceInterface(DESCRIPTOR);
                    onScanStarted();
                    return true;
                case TRANSACTION_onScanProgress:
                    data.enforceInterface(DESCRIPTOR);
                    int progress = data.readInt();
                    int total = data.readInt();
                    MCAppsListItem item = data.readInt() != 0 ? MCAppsListItem.CREATOR.createFromParcel(data) : null;
                    onScanProgress(progress, total, item);
                    return true;
                case TRANSACTION_onScanFinished:
                    data.enforceInterface(DESCRIPTOR);
                    onScanFinished(data.createTypedArrayList(MCAppsListItem.CREATOR));
                    return true;
                case TRANSACTION_onKillStarted:
                    data.enforceInterface(DESCRIPTOR);
                    onKillStarted();
                    return true;
                case TRANSACTION_onKillProgress:
                    data.enforceInterface(DESCRIPTOR);
                    long size = data.readLong();
                    onKillProgress(size, data.readLong());
                    return true;
                case TRANSACTION_onKillFinished:
                    data.enforceInterface(DESCRIPTOR);
                    onKillFinished(data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IMCBatteryServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void send(int code, Parcel data) throws RemoteException {
                try {
                    remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onScanStarted() throws RemoteException {
                send(TRANSACTION_onScanStarted, start());
            }

            @Override
            public void onScanProgress(int progress, int totalCount, MCAppsListItem item) throws RemoteException {
                Parcel data = start();
                data.writeInt(progress);
                data.writeInt(totalCount);
                if (item != null) {
                    data.writeInt(1);
                    item.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                send(TRANSACTION_onScanProgress, data);
            }

            @Override
            public void onScanFinished(List<MCAppsListItem> results) throws RemoteException {
                Parcel data = start();
                data.writeTypedList(results);
                send(TRANSACTION_onScanFinished, data);
            }

            @Override
            public void onKillStarted() throws RemoteException {
                send(TRANSACTION_onKillStarted, start());
            }

            @Override
            public void onKillProgress(long cleanedSize, long cleanedCount) throws RemoteException {
                Parcel data = start();
                data.writeLong(cleanedSize);
                data.writeLong(cleanedCount);
                send(TRANSACTION_onKillProgress, data);
            }

            @Override
            public void onKillFinished(int cleanedSize) throws RemoteException {
                Parcel data = start();
                data.writeInt(cleanedSize);
                send(TRANSACTION_onKillFinished, data);
            }
        }
    }
}
