/*
 * Defines a one-way Binder callback channel that reports a boost run: the loaded app list, each
 * processed item, start and finish, a before/available memory pair and a final size.
 * Stub.asInterface turns a received IBinder into this interface, giving back the local object when
 * it lives in the same process and a Proxy otherwise. Each Proxy method writes the descriptor
 * token and its arguments into a Parcel and sends them under a fixed transaction code. On the
 * receiving side, Stub.onTransact checks the token, reads the arguments back in the same order and
 * calls the matching method.
 */
package com.obtetix.lib.mc.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obtetix.lib.mc.models.MCAppsListItem;

import java.util.List;

public interface IMCBoostServiceCallback extends IInterface {

    void onAppsLoaded(List<MCAppsListItem> apps) throws RemoteException;

    void onItemProcessed(int itemIndex, int totalItems, MCAppsListItem item) throws RemoteException;

    void onBoostStarted() throws RemoteException;

    void onBoostFinished() throws RemoteException;

    void onMemoryChanged(long beforeMemory, long availMemory) throws RemoteException;

    void onSizeReported(long boostedSizeMb) throws RemoteException;

    abstract class Stub extends Binder implements IMCBoostServiceCallback {
        /**
         * Written first into every outgoing Parcel, checked by enforceInterface on arrival and
         * used as the key for queryLocalInterface, so both ends must use the identical string or
         * the calls are rejected.
         */
        public static final String DESCRIPTOR = "com.obtetix.lib.mc.services.IMCBoostServiceCallback";

        /**
         * These codes are what actually travel between processes, so sender and receiver must
         * share these exact values; they do not follow declaration order (onBoostStarted is 1,
         * onAppsLoaded is 3), and renumbering one side alone would dispatch calls to the wrong
         * method.
         */
        public static final int TRANSACTION_onAppsLoaded = 3;
        public static final int TRANSACTION_onItemProcessed = 2;
        public static final int TRANSACTION_onBoostStarted = 1;
        public static final int TRANSACTION_onBoostFinished = 4;
        public static final int TRANSACTION_onMemoryChanged = 5;
        public static final int TRANSACTION_onSizeReported = 6;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is
            // how asInterface hands back the object itself instead of wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obtetix.lib.mc.services.IMCBoostServiceCallback interface,
         * generating a proxy if needed.
         */
        public static IMCBoostServiceCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object under the same descriptor is returned directly, and its methods then
            // run as plain Java calls with no Parcel involved.
            if (iin != null && iin instanceof IMCBoostServiceCallback) {
                return (IMCBoostServiceCallback) iin;
            }
            return new IMCBoostServiceCallback.Stub.Proxy(obj);
        }

        /**
         * Returns the default implementation of this interface, or null if none was set.
         */
        public static IMCBoostServiceCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation if none was set yet; returns whether it was set.
         */
        public static boolean setDefaultImpl(IMCBoostServiceCallback impl) {
            // Only the first non-null implementation is kept: setDefaultImpl(a) returns true, a
            // later setDefaultImpl(b) returns false and a stays in place, and passing null returns
            // false.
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
            // Each handled case returns true; the interface methods write nothing to reply,
            // matching proxies that send them one-way with a null reply.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSizeReported:
                    // enforceInterface consumes the token the proxy wrote first and throws if it
                    // differs from DESCRIPTOR, so the reads that follow start at the arguments.
                    data.enforceInterface(DESCRIPTOR);
                    long _arg = data.readLong();
                    this.onSizeReported(_arg);
                    return true;
                case TRANSACTION_onMemoryChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order: the first long is the before
                    // value and the second the available value, and swapping them here would swap
                    // them without any error.
                    long _arg1 = data.readLong();
                    long _arg2 = data.readLong();
                    this.onMemoryChanged(_arg1, _arg2);
                    return true;
                case TRANSACTION_onBoostFinished:
                    data.enforceInterface(DESCRIPTOR);
                    this.onBoostFinished();
                    return true;
                case TRANSACTION_onAppsLoaded:
                    data.enforceInterface(DESCRIPTOR);
                    // Counterpart of writeTypedList: a null list sent by the proxy arrives as
                    // null, and an empty one as an empty list.
                    List<MCAppsListItem> _arg0 = data.createTypedArrayList(MCAppsListItem.CREATOR);
                    this.onAppsLoaded(_arg0);
                    return true;
                case TRANSACTION_onItemProcessed:
                    data.enforceInterface(DESCRIPTOR);
                    int itemIndex = data.readInt();
                    int totalItems = data.readInt();
                    MCAppsListItem item;
                    // Proxy writes 1 before a present item and 0 for null, so this flag decides
                    // whether MCAppsListItem data follows; any non-zero value counts as present.
                    if ((0 != data.readInt())) {
                        item = MCAppsListItem.CREATOR.createFromParcel(data);
                    } else {
                        item = null;
                    }
                    this.onItemProcessed(itemIndex, totalItems, item);
                    return true;
                case TRANSACTION_onBoostStarted:
                    data.enforceInterface(DESCRIPTOR);
                    this.onBoostStarted();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IMCBoostServiceCallback {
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
            public void onSizeReported(long boostedSizeMb) throws RemoteException {
                // Parcels come from a shared pool, so each one is recycled in the finally block,
                // whether the call returns normally, takes the fallback return or throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(boostedSizeMb);
                    // Flag 1 makes the call one-way: transact returns without waiting for the
                    // receiver and uses no reply Parcel. A false result replays the same call on
                    // the default implementation when one is set; otherwise the call is dropped.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSizeReported, _data, null, 1);
                    if (!_status && IMCBoostServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCBoostServiceCallback.Stub.getDefaultImpl().onSizeReported(boostedSizeMb);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onMemoryChanged(long beforeMemory, long availMemory) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(beforeMemory);
                    _data.writeLong(availMemory);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMemoryChanged, _data, null, 1);
                    if (!_status && IMCBoostServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCBoostServiceCallback.Stub.getDefaultImpl().onMemoryChanged(beforeMemory, availMemory);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onBoostFinished() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onBoostFinished, _data, null, 1);
                    if (!_status && IMCBoostServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCBoostServiceCallback.Stub.getDefaultImpl().onBoostFinished();
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onAppsLoaded(List<MCAppsListItem> apps) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList records the list size, or a marker for null, then each item's
                    // writeToParcel output; Stub reverses this with createTypedArrayList.
                    _data.writeTypedList(apps);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onAppsLoaded, _data, null, 1);
                    if (!_status && IMCBoostServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCBoostServiceCallback.Stub.getDefaultImpl().onAppsLoaded(apps);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onItemProcessed(int itemIndex, int totalItems, MCAppsListItem item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(itemIndex);
                    _data.writeInt(totalItems);
                    // Presence flag that Stub.onTransact reads before the item; leaving it out
                    // would misalign every later read on the receiving side.
                    if ((item != null)) {
                        _data.writeInt(1);
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onItemProcessed, _data, null, 1);
                    if (!_status && IMCBoostServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCBoostServiceCallback.Stub.getDefaultImpl().onItemProcessed(itemIndex, totalItems, item);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onBoostStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onBoostStarted, _data, null, 1);
                    if (!_status && IMCBoostServiceCallback.Stub.getDefaultImpl() != null) {
                        IMCBoostServiceCallback.Stub.getDefaultImpl().onBoostStarted();
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Shared by every Proxy of this interface and by Stub.getDefaultImpl/setDefaultImpl;
             * being public, it can also be assigned directly, bypassing the first-set rule.
             */
            public static IMCBoostServiceCallback sDefaultImpl;
        }

    }
    /**
     * No-op implementation: every callback ignores its arguments and asBinder returns null, so it
     * can be passed to Stub.setDefaultImpl or extended to override only some callbacks.
     */
    class Default implements IMCBoostServiceCallback{

        @Override
        public void onAppsLoaded(List<MCAppsListItem> apps) throws RemoteException {

        }

        @Override
        public void onItemProcessed(int itemIndex, int totalItems, MCAppsListItem item) throws RemoteException {

        }

        @Override
        public void onBoostStarted() throws RemoteException {

        }

        @Override
        public void onBoostFinished() throws RemoteException {

        }

        @Override
        public void onMemoryChanged(long beforeMemory, long availMemory) throws RemoteException {

        }

        @Override
        public void onSizeReported(long boostedSizeMb) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
