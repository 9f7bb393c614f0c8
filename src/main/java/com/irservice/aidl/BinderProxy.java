/*
 * Shared transaction plumbing for ControlProxy and SetupProxy. request starts a parcel and
 * transact sends it and checks the reply. readInt and sendCallback finish the common call shapes,
 * and each of these recycles every parcel it obtains.
 */
package com.irservice.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the client sides of the IR service's interfaces share: each call is one Binder transaction on the
 * service's binder, its request headed by the interface's token.
 */
abstract class BinderProxy {

    private final IBinder remote;
    private final String descriptor;

    BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    Parcel request() {
        Parcel data = Parcel.obtain();
        // The token lets the service's enforceInterface check that the call is meant for its
        // interface.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends data (recycled here) and returns the reply past its exception header; the caller recycles it. */
    Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the service wrote into the reply. On any failure the reply is
            // recycled here, so the caller recycles only a returned reply.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    static int readInt(Parcel reply) {
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    /** Hands the callback's binder (or null) to the service. */
    void sendCallback(int code, IInterface callback) throws RemoteException {
        Parcel data = request();
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        transact(code, data).recycle();
    }
}
