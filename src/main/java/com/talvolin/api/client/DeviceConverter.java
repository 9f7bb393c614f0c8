/*
 * Static field-by-field copies between the parcel types and the client's types.
 */
package com.talvolin.api.client;

import com.irservice.aidl.SdkDevice;
import com.irservice.aidl.SdkPattern;

/**
 * Turns the IR service's parcelled types into this client's and back.
 */
public class DeviceConverter {

    /** One Device per SdkDevice, in the same order; a null entry stays null. */
    public static Device[] toDevices(SdkDevice[] sdkDevices) {
        // A null array throws NullPointerException here, and an empty one gives an empty result.
        Device[] devices = new Device[sdkDevices.length];
        for (int i = 0; i < sdkDevices.length; i++) {
            SdkDevice d = sdkDevices[i];
            if (d != null) {
                // The short code is boxed into a Short on the way.
                devices[i] = new Device(d.name, d.id, d.enabled, d.code);
            }
        }
        return devices;
    }

    public static SdkPattern toSdkPattern(IrPattern pattern) {
        return new SdkPattern(pattern.deviceId, pattern.keyId, pattern.duration);
    }
}
