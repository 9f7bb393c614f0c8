package com.irservice.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client side of the IR service's setup interface (bound with the action com.uei.control.ISetup): each
 * call is one Binder transaction on the service's binder.
 */
public class SetupProxy {

    static final String DESCRIPTOR = "com.uei.control.ISetup";
    static final int TRANSACTION_registerLearnCallback = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getLastResultCode = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_activate = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_validateSession = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getSession = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_registerReadyCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_unregisterReadyCallback = IBinder.FIRST_CALL_TRANSACTION + 6;

    private final IBinder remote;

    public SetupProxy(IBinder remote) {
        this.remote = remote;
    }

    public void registerLearnCallback(ILearnCallback callback) throws RemoteException {
        sendCallback(TRANSACTION_registerLearnCallback, callback);
    }

    public int getLastResultCode() throws RemoteException {
        return readInt(transact(TRANSACTION_getLastResultCode, request()));
    }

    public boolean activate(String activationKey) throws RemoteException {
        Parcel data = request();
        data.writeString(activationKey);
        return readInt(transact(TRANSACTION_activate, data)) != 0;
    }

    public int validateSession(long sessionId) throws RemoteException {
        Parcel data = request();
        data.writeLong(sessionId);
        return readInt(transact(TRANSACTION_validateSession, data));
    }

    public long getSession() throws RemoteException {
        Parcel reply = transact(TRANSACTION_getSession, request());
        try {
            return reply.readLong();
        } finally {
            reply.recycle();
        }
    }

    public void registerReadyCallback(ISetupReadyCallback callback) throws RemoteException {
        sendCallback(TRANSACTION_registerReadyCallback, callback);
    }

    public void unregisterReadyCallback(ISetupReadyCallback callback) throws RemoteException {
        sendCallback(TRANSACTION_unregisterReadyCallback, callback);
    }

    private void sendCallback(int code, IInterface callback) throws RemoteException {
        Parcel data = request();
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        transact(code, data).recycle();
    }

    private static Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /** Sends data (recycled here) and returns the reply past its exception header; the caller recycles it. */
    private Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    private static int readInt(Parcel reply) {
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }
}
