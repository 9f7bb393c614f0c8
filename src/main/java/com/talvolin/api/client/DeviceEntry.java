package com.talvolin.api.client;

/**
 * Plain value holder; code is boxed, so it may be null when passed through the constructor.
 */
public class DeviceEntry {
    
    public String name = "";
    public int id = 0;
    public boolean enabled = false;
    public Short code = 0;
    
    public DeviceEntry(String name, int id, boolean enabled, Short code) {
        this.name = name;
        this.id = id;
        this.enabled = enabled;
        this.code = code;
    }
}
