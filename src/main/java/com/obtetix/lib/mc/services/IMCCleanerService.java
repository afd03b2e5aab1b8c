/*
 * Defines the Binder control interface of a cleaning service: callers start, pause and stop
 * cleaning, read the cleaned byte count and register a callback for progress events. Unlike the
 * callback interfaces, every Proxy method here is a blocking two-way call. Each one waits for the
 * service's reply, which carries a no-exception marker and, for getCleanedBytes, the result.
 * registerCallback links the two directions: the callback's binder travels inside the Parcel, and
 * the service side rebuilds it as an IMCCleanerServiceCallback through which later events flow
 * back.
 */
package com.obtetix.lib.mc.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMCCleanerService extends IInterface {

    void startCleaning() throws RemoteException;

    void pauseCleaning() throws RemoteException;

    void stopCleaning() throws RemoteException;

    long getCleanedBytes() throws RemoteException;

    void registerCallback(IMCCleanerServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IMCCleanerService {
        /**
         * Token checked by enforceInterface on every incoming call; caller and service must use
         * the same string.
         */
        public static final String DESCRIPTOR = "com.obtetix.lib.mc.services.IMCCleanerService";

        /**
         * These values travel with each call and must match on both ends; getCleanedBytes is 3 and
         * stopCleaning 4, out of declaration order.
         */
        public static final int TRANSACTION_startCleaning = 1;
        public static final int TRANSACTION_pauseCleaning = 2;
        public static final int TRANSACTION_getCleanedBytes = 3;
        public static final int TRANSACTION_stopCleaning = 4;
        public static final int TRANSACTION_registerCallback = 5;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Lets asInterface find this object through queryLocalInterface and skip the Proxy for
            // in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obtetix.lib.mc.services.IMCCleanerService interface,
         * generating a proxy if needed.
         */
        public static IMCCleanerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMCCleanerService) {
                return (IMCCleanerService) iin;
            }
            return new IMCCleanerService.Stub.Proxy(obj);
        }

        /**
         * Returns the default implementation of this interface, or null if none was set.
         */
        public static IMCCleanerService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation if none was set yet; returns whether it was set.
         */
        public static boolean setDefaultImpl(IMCCleanerService impl) {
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
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startCleaning:
                    data.enforceInterface(DESCRIPTOR);
                    this.startCleaning();
                    // Written only after the method returns. Proxy's readException consumes it,
                    // and when the method throws, this line is skipped and Binder reports the
                    // exception in the reply so readException rethrows it in the caller.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pauseCleaning:
                    data.enforceInterface(DESCRIPTOR);
                    this.pauseCleaning();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCleanedBytes:
                    data.enforceInterface(DESCRIPTOR);
                    // The reply layout is the no-exception marker followed by the long, and
                    // Proxy.getCleanedBytes reads them in exactly that order.
                    long _res = this.getCleanedBytes();
                    reply.writeNoException();
                    reply.writeLong(_res);
                    return true;
                case TRANSACTION_stopCleaning:
                    data.enforceInterface(DESCRIPTOR);
                    this.stopCleaning();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    IMCCleanerServiceCallback callback;
                    // A null binder becomes a null callback. A binder from the same process
                    // becomes the caller's own object, and one from another process becomes an
                    // IMCCleanerServiceCallback.Stub.Proxy whose calls are sent one-way.
                    callback = IMCCleanerServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(callback);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IMCCleanerService {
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
            public void startCleaning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: the thread blocks until the service has
                    // handled the transaction and filled _reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startCleaning, _data, _reply, 0);
                    // A false result from transact routes the call to the default implementation
                    // when one is set.
                    if (!_status && IMCCleanerService.Stub.getDefaultImpl() != null) {
                        IMCCleanerService.Stub.getDefaultImpl().startCleaning();
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool on every path, including the early return
                    // to the default implementation and a rethrown exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseCleaning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_pauseCleaning, _data, _reply, 0);
                    if (!_status && IMCCleanerService.Stub.getDefaultImpl() != null) {
                        IMCCleanerService.Stub.getDefaultImpl().pauseCleaning();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getCleanedBytes() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCleanedBytes, _data, _reply, 0);
                    if (!_status && IMCCleanerService.Stub.getDefaultImpl() != null) {
                        // The fallback's value is returned as is; Default.getCleanedBytes, for
                        // example, gives 0.
                        return IMCCleanerService.Stub.getDefaultImpl().getCleanedBytes();
                    }
                    _reply.readException();
                    // Read only after readException, because the reply begins with the exception
                    // marker that Stub writes first.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopCleaning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopCleaning, _data, _reply, 0);
                    if (!_status && IMCCleanerService.Stub.getDefaultImpl() != null) {
                        IMCCleanerService.Stub.getDefaultImpl().stopCleaning();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(IMCCleanerServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder is sent, not the object itself; a null callback
                    // goes out as a null binder and reaches the service as null.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    if (!_status && IMCCleanerService.Stub.getDefaultImpl() != null) {
                        IMCCleanerService.Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by every Proxy of this interface and read through Stub.getDefaultImpl.
             */
            public static IMCCleanerService sDefaultImpl;
        }

    }

    /**
     * No-op implementation: the commands do nothing, getCleanedBytes reports 0 and asBinder
     * returns null.
     */
    class Default implements IMCCleanerService{

        @Override
        public void startCleaning() throws RemoteException {

        }

        @Override
        public void pauseCleaning() throws RemoteException {

        }

        @Override
        public void stopCleaning() throws RemoteException {

        }

        @Override
        public long getCleanedBytes() throws RemoteException {
            return 0;
        }

        @Override
        public void registerCallback(IMCCleanerServiceCallback callback) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
