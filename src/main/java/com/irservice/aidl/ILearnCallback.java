/*
 * A Binder object the client builds by subclassing Stub and passes to
 * SetupProxy.registerLearnCallback. The service's transactions arrive in onTransact, which checks
 * the token and calls learnIRProgress or learnIRCompleted with the int read from the request.
 */
package com.irservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Called by the setup service while it learns an IR code and when it is done.
 */
public interface ILearnCallback extends IInterface {

    void learnIRProgress(int percent) throws RemoteException;

    void learnIRCompleted(int status) throws RemoteException;

    abstract class Stub extends Binder implements ILearnCallback {
        static final String DESCRIPTOR = "com.uei.control.ILearnCallback";
        static final int TRANSACTION_learnIRProgress = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_learnIRCompleted = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object as the local interface for DESCRIPTOR, so a caller in the same
            // process gets it back from queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_learnIRProgress && code != TRANSACTION_learnIRCompleted) {
                // Other codes, such as the framework's own interface query, go to Binder's default
                // handling.
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the request's token is not DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_learnIRProgress) {
                learnIRProgress(data.readInt());
            } else {
                learnIRCompleted(data.readInt());
            }
            // reply may be null, so the no-exception marker is written only when there is one.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
