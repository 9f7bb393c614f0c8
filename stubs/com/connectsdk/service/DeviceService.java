// Stand-in for Connect SDK (com.connectsdk, not served here): one protocol a discovered device speaks, at the
// address its SSDP answer came from and the port of its LOCATION; each subclass names the SSDP search target
// (SEARCH_TARGET) it is found by. Connecting reports to the ConnectableDevice through Listener.
package com.connectsdk.service;

import com.connectsdk.service.command.ServiceCommandError;

public abstract class DeviceService {
    public enum PairingType {
        NONE, FIRST_SCREEN, PIN_CODE
    }

    public interface Listener {
        void onConnectionSuccess(DeviceService service);

        void onPairingRequired(DeviceService service, PairingType pairingType);

        void onConnectionFailure(DeviceService service, ServiceCommandError error);

        void onDisconnect(DeviceService service);
    }

    protected final String ipAddress;
    protected final int port;
    protected Listener listener;

    protected DeviceService(String ipAddress, int port) {
        this.ipAddress = ipAddress;
        this.port = port;
    }

    public abstract String getServiceName();

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Services without a session (DIAL, DLNA) are ready at once.
     */
    public void connect() {
        listener.onConnectionSuccess(this);
    }

    public void disconnect() {
    }

    public void sendPairingKey(String pin) {
    }

    public void cancelPairing() {
    }
}
