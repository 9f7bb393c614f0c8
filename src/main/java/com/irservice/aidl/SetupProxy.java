/*
 * Wraps the setup binder. Each method writes its arguments after DESCRIPTOR, sends them under its
 * transaction code and reads one result. The three callback methods instead hand over the
 * callback's binder through sendCallback.
 */
package com.irservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client side of the IR service's setup interface (bound with the action com.uei.control.ISetup): each
 * call is one Binder transaction on the service's binder.
 */
public class SetupProxy extends BinderProxy {

    static final String DESCRIPTOR = "com.uei.control.ISetup";
    /**
     * The service tells calls apart only by these numbers, so each must equal the code it gives
     * that method.
     */
    static final int TRANSACTION_registerLearnCallback = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getLastResultCode = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_activate = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_validateSession = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getSession = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_registerReadyCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_unregisterReadyCallback = IBinder.FIRST_CALL_TRANSACTION + 6;

    public SetupProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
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
        // The service answers with an int, and any nonzero value means true.
        return readInt(transact(TRANSACTION_activate, data)) != 0;
    }

    public int validateSession(long sessionId) throws RemoteException {
        Parcel data = request();
        // The session id goes as a 64-bit long, the same type getSession reads back.
        data.writeLong(sessionId);
        return readInt(transact(TRANSACTION_validateSession, data));
    }

    public long getSession() throws RemoteException {
        Parcel reply = transact(TRANSACTION_getSession, request());
        try {
            // Read before the finally recycles the reply.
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
}
