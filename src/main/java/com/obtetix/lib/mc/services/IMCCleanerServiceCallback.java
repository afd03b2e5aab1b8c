/*
 * Defines the one-way Binder callback channel through which a cleaning service reports its work:
 * scan start, the scanned app list, clean start, each cleaned item, size and byte progress, and a
 * final success flag. An instance is handed to IMCCleanerService.registerCallback. The receiving
 * side implements the methods in a Stub subclass, while the sending side holds a Proxy obtained
 * from Stub.asInterface. Each Proxy method writes the token and its arguments and transacts
 * without waiting. Stub.onTransact checks the token, reads the arguments back in the same order
 * and dispatches on the transaction code.
 */
package com.obtetix.lib.mc.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obtetix.lib.mc.models.MCAppsListItem;

import java.util.List;

public interface IMCCleanerServiceCallback extends IInterface {

    void onScanStarted() throws RemoteException;

    void onItemCleaned(int itemIndex, int totalItems, MCAppsListItem item) throws RemoteException;

    void onAppsScanned(List<MCAppsListItem> data) throws RemoteException;

    void onCleanStarted() throws RemoteException;

    void onProgressUpdated(long sizeMb, long cleanedBytes) throws RemoteException;

    void onResultReported(boolean success) throws RemoteException;

    abstract class Stub extends Binder implements IMCCleanerServiceCallback {
        /**
         * Must match on sender and receiver, since enforceInterface rejects any call whose token
         * differs.
         */
        public static final String DESCRIPTOR = "com.obtetix.lib.mc.services.IMCCleanerServiceCallback";

        /**
         * Codes are the only thing identifying a method on the wire; changing one on a single side
         * sends calls to the wrong method.
         */
        public static final int TRANSACTION_onScanStarted = 1;
        public static final int TRANSACTION_onItemCleaned = 2;
        public static final int TRANSACTION_onAppsScanned = 3;
        public static final int TRANSACTION_onCleanStarted = 4;
        public static final int TRANSACTION_onProgressUpdated = 5;
        public static final int TRANSACTION_onResultReported = 6;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Makes queryLocalInterface return this object, so an in-process caller gets it
            // directly from asInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obtetix.lib.mc.services.IMCCleanerServiceCallback interface,
         * generating a proxy if needed.
         */
        public static IMCCleanerServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object under this descriptor is used directly, and calls on it skip Parcel
            // marshalling entirely.
            if (iin != null && iin instanceof IMCCleanerServiceCallback) {
                return (IMCCleanerServiceCallback) iin;
            }
            return new Proxy(obj);
        }

        /**
         * Returns the default implementation of this interface, or null if none was set.
         */
        public static IMCCleanerServiceCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation if none was set yet; returns whether it was set.
         */
        public static boolean setDefaultImpl(IMCCleanerServiceCallback impl) {
            // Keeps only the first non-null implementation; later calls and null arguments return
            // false and change nothing.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface methods write nothing to reply, matching proxies that send them
            // one-way without a reply Parcel.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onScanStarted:
                    // Consumes and verifies the token, throwing on a mismatch before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.onScanStarted();
                    return true;
                case TRANSACTION_onItemCleaned:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    MCAppsListItem _arg2;
                    // Presence flag written by Proxy: 1 means an MCAppsListItem follows, 0 means
                    // null; any non-zero value counts as present.
                    if ((0 != data.readInt())) {
                        _arg2 = MCAppsListItem.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.onItemCleaned(_arg0, _arg1, _arg2);
                    return true;
                case TRANSACTION_onAppsScanned:
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds the list written by writeTypedList; a null list arrives as null and
                    // an empty one as an empty list.
                    List<MCAppsListItem> apps = data.createTypedArrayList(MCAppsListItem.CREATOR);
                    this.onAppsScanned(apps);
                    return true;
                case TRANSACTION_onCleanStarted:
                    data.enforceInterface(DESCRIPTOR);
                    this.onCleanStarted();
                    return true;
                case TRANSACTION_onProgressUpdated:
                    data.enforceInterface(DESCRIPTOR);
                    // The two longs are read in the Proxy's write order, size first and cleaned
                    // bytes second.
                    long sizeMb = data.readLong();
                    long cleanedBytes = data.readLong();
                    this.onProgressUpdated(sizeMb, cleanedBytes);
                    return true;
                case TRANSACTION_onResultReported:
                    data.enforceInterface(DESCRIPTOR);
                    boolean success;
                    // The flag arrives as an int: Proxy writes 1 for true and 0 for false, and any
                    // non-zero value reads as true.
                    success = (0 != data.readInt());
                    this.onResultReported(success);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IMCCleanerServiceCallback {
            /**
             * Binder of the receiving side; asBinder returns it unchanged, so it can be passed on
             * or compared.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onScanStarted() throws RemoteException {
                // The pooled Parcel is recycled in finally on every path, including the fallback
                // return.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 1 sends the call one-way, so the sender does not wait. A false result
                    // replays the call on the default implementation when one is set, and
                    // otherwise the call is dropped.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onScanStarted, _data, null, 1);
                    if (!_status && IMCCleanerServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCCleanerServiceCallback.Stub.getDefaultImpl().onScanStarted();
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onItemCleaned(int itemIndex, int totalItems, MCAppsListItem item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(itemIndex);
                    _data.writeInt(totalItems);
                    // Writing the presence flag before the item keeps Stub's reads aligned for
                    // both the present and the null case.
                    if ((item != null)) {
                        _data.writeInt(1);
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onItemCleaned, _data, null, 1);
                    if (!_status && IMCCleanerServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCCleanerServiceCallback.Stub.getDefaultImpl().onItemCleaned(itemIndex, totalItems, item);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onAppsScanned(List<MCAppsListItem> data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the size, or a marker for null, followed by each item's own
                    // writeToParcel data.
                    _data.writeTypedList(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onAppsScanned, _data, null, 1);
                    if (!_status && IMCCleanerServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCCleanerServiceCallback.Stub.getDefaultImpl().onAppsScanned(data);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onCleanStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCleanStarted, _data, null, 1);
                    if (!_status && IMCCleanerServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCCleanerServiceCallback.Stub.getDefaultImpl().onCleanStarted();
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onProgressUpdated(long sizeMb, long cleanedBytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(sizeMb);
                    _data.writeLong(cleanedBytes);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onProgressUpdated, _data, null, 1);
                    if (!_status && IMCCleanerServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCCleanerServiceCallback.Stub.getDefaultImpl().onProgressUpdated(sizeMb, cleanedBytes);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onResultReported(boolean success) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans travel as ints: true as 1 and false as 0, matching the non-zero
                    // test in Stub.
                    _data.writeInt(((success) ? (1) : (0)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onResultReported, _data, null, 1);
                    if (!_status && IMCCleanerServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCCleanerServiceCallback.Stub.getDefaultImpl().onResultReported(success);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Shared by every Proxy of this interface; being public, it can be set directly as
             * well as through setDefaultImpl.
             */
            public static IMCCleanerServiceCallback sDefaultImpl;
        }
    }

    /**
     * No-op implementation that ignores every event and returns a null binder, so it cannot itself
     * be sent to another process.
     */
    class Default implements IMCCleanerServiceCallback {

        @Override
        public void onScanStarted() throws RemoteException {

        }

        @Override
        public void onItemCleaned(int itemIndex, int totalItems, MCAppsListItem item) throws RemoteException {

        }

        @Override
        public void onAppsScanned(List<MCAppsListItem> data) throws RemoteException {

        }

        @Override
        public void onCleanStarted() throws RemoteException {

        }

        @Override
        public void onProgressUpdated(long sizeMb, long cleanedBytes) throws RemoteException {

        }

        @Override
        public void onResultReported(boolean success) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
