// Stand-in for Connect SDK (com.connectsdk, not served here): a device found as a DIAL server (used only to
// list the device; the app speaks its own protocol to it).
package com.connectsdk.service;

public class DIALService extends DeviceService {
    public static final String SEARCH_TARGET = "urn:dial-multiscreen-org:service:dial:1";

    public DIALService(String ipAddress, int port) {
        super(ipAddress, port);
    }

    @Override
    public String getServiceName() {
        return "DIAL";
    }
}
