/*
 * A client-side device record that DeviceConverter.toDevices fills from each SdkDevice.
 */
package com.talvolin.api.client;

import android.content.Context;

/**
 * Plain value holder; code is boxed, so it may be null when passed through the constructor.
 */
public class Device {
    
    /**
     * These defaults are always replaced, since the constructor is the only way to build one and
     * it sets every field.
     */
    public String name = "";
    public int id = 0;
    public boolean enabled = false;
    public Short code = 0;
    
    public Device(String name, int id, boolean enabled, Short code) {
        this.name = name;
        this.id = id;
        this.enabled = enabled;
        this.code = code;
    }

    /** The name shown for the device: TalvoLin sets the one of the device table. */
    public void setName(Context context, String name) {
        this.name = name;
    }
}
