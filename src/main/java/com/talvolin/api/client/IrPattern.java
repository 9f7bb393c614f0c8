/*
 * A mutable holder that DeviceConverter.toSdkPattern copies into an SdkPattern.
 */
package com.talvolin.api.client;

/**
 * An IR command for TalvoLin.sendIr: a key of one of the devices that getDevices() returns, held for a
 * duration in milliseconds (stopIr() ends it sooner).
 */
public class IrPattern {

    /**
     * These fields are public and mutable, and a change made after conversion does not reach the
     * SdkPattern.
     */
    public int deviceId;
    public int keyId;
    public int duration;

    public IrPattern(int deviceId, int keyId, int duration) {
        this.deviceId = deviceId;
        this.keyId = keyId;
        this.duration = duration;
    }
}
