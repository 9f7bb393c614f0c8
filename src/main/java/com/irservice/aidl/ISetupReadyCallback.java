/*
 * A Binder object built by subclassing Stub and handed to SetupProxy.registerReadyCallback or
 * unregisterReadyCallback. onTransact checks the token for TRANSACTION_onSetupReady and passes the
 * status int to onSetupReady.
 */
package com.irservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Called by the setup service once the IR hardware is ready.
 */
public interface ISetupReadyCallback extends IInterface {

    void onSetupReady(int status) throws RemoteException;

    abstract class Stub extends Binder implements ISetupReadyCallback {
        static final String DESCRIPTOR = "com.uei.control.ISetupReadyCallback";
        static final int TRANSACTION_onSetupReady = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any other code goes to Binder's default handling, which answers the framework's own
            // transactions.
            if (code != TRANSACTION_onSetupReady) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the caller wrote another interface token.
            data.enforceInterface(DESCRIPTOR);
            onSetupReady(data.readInt());
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
