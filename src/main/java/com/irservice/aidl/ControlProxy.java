/*
 * Wraps the control binder. Each method builds a request headed by DESCRIPTOR, writes its
 * arguments, sends it under its transaction code and reads one result from the reply. The int
 * results are the service's own codes, which ResultCodes.fromSdkResult can map to the client's.
 */
package com.irservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client side of the IR service's control interface (bound with the action com.uei.control.IControl):
 * each call is one Binder transaction on the service's binder.
 */
public class ControlProxy extends BinderProxy {

    static final String DESCRIPTOR = "com.uei.control.IControl";
    /**
     * The service tells calls apart only by these numbers, so each must stay equal to the code the
     * service gives that method.
     */
    static final int TRANSACTION_getDevices = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_transmitPattern = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_transmitIR = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_stopIR = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getLastResultCode = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 5;

    public ControlProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    public SdkDevice[] getDevices() throws RemoteException {
        Parcel reply = transact(TRANSACTION_getDevices, request());
        try {
            // Reads a count and then one presence-flagged entry per device, so entries may be
            // null, as DeviceConverter.toDevices allows.
            return reply.createTypedArray(SdkDevice.CREATOR);
        } finally {
            reply.recycle();
        }
    }

    public int transmitPattern(int frequency, int[] pattern) throws RemoteException {
        Parcel data = request();
        data.writeInt(frequency);
        data.writeIntArray(pattern);
        return readInt(transact(TRANSACTION_transmitPattern, data));
    }

    public int transmitIR(SdkPattern pattern) throws RemoteException {
        Parcel data = request();
        // A presence flag comes before the pattern: 1 followed by its three ints, or 0 alone for
        // null.
        if (pattern != null) {
            data.writeInt(1);
            pattern.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        return readInt(transact(TRANSACTION_transmitIR, data));
    }

    public int stopIR() throws RemoteException {
        return readInt(transact(TRANSACTION_stopIR, request()));
    }

    public int getLastResultCode() throws RemoteException {
        return readInt(transact(TRANSACTION_getLastResultCode, request()));
    }

    public void registerCallback(IControlCallback callback) throws RemoteException {
        sendCallback(TRANSACTION_registerCallback, callback);
    }
}
