/*
 * Parcel form of a device. createFromParcel and writeToParcel read and write name, id, enabled and
 * code in the same order, and that order is the parcel format.
 */
package com.irservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device set up in the IR service, as IControl.getDevices returns it.
 */
public class SdkDevice implements Parcelable {

    public String name;
    public int id;
    public boolean enabled;
    public short code;

    public static final Creator<SdkDevice> CREATOR = new Creator<SdkDevice>() {
        @Override
        public SdkDevice createFromParcel(Parcel in) {
            SdkDevice device = new SdkDevice();
            device.name = in.readString();
            device.id = in.readInt();
            // enabled travels as an int; any nonzero value reads as true.
            device.enabled = in.readInt() != 0;
            // code travels as an int and is cut to its low 16 bits, so 70000 becomes 4464.
            device.code = (short) in.readInt();
            return device;
        }

        @Override
        public SdkDevice[] newArray(int size) {
            return new SdkDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeInt(id);
        out.writeInt(enabled ? 1 : 0);
        out.writeInt(code);
    }
}
