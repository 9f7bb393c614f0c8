/*
 * Writes its three ints to a parcel in the order deviceId, keyId, duration. It has no CREATOR, so
 * it is only sent and never read back.
 */
package com.irservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What IControl.transmitIR sends: a key of a device, held for a duration in milliseconds.
 */
public class SdkPattern implements Parcelable {

    public final int deviceId;
    public final int keyId;
    public final int duration;

    public SdkPattern(int deviceId, int keyId, int duration) {
        this.deviceId = deviceId;
        this.keyId = keyId;
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is part of the parcel format and must stay as written.
        out.writeInt(deviceId);
        out.writeInt(keyId);
        out.writeInt(duration);
    }
}
