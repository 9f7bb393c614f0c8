// Stand-in for Connect SDK (com.connectsdk, not served here): a device found as a DLNA media renderer (used only
// to list the device; the app speaks its own protocol to it).
package com.connectsdk.service;

public class DLNAService extends DeviceService {
    public static final String SEARCH_TARGET = "urn:schemas-upnp-org:device:MediaRenderer:1";

    public DLNAService(String ipAddress, int port) {
        super(ipAddress, port);
    }

    @Override
    public String getServiceName() {
        return "DLNA";
    }
}
