// Stand-in for Connect SDK (com.connectsdk, not served here): a device found by DiscoveryManager, with the
// services it answered SSDP for. connect() connects every service and reports on the main thread: ready once all
// are connected, pairing when a service asks for it, failure, and a connection lost later on (a disconnect the app
// asks for is not reported back). Only the members this app calls.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice implements DeviceService.Listener {
    private final String ipAddress;
    private final String friendlyName;
    private final String id;
    private final List<DeviceService> services = new CopyOnWriteArrayList<>();
    private final Set<DeviceService> connected = new HashSet<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ConnectableDevice(String ipAddress, String friendlyName, String id) {
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
        this.id = id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getId() {
        return id;
    }

    public Collection<DeviceService> getServices() {
        return new ArrayList<>(services);
    }

    public boolean hasService(Class<? extends DeviceService> type) {
        for (DeviceService service : services) if (type.isInstance(service)) return true;
        return false;
    }

    /**
     * Adding a service reports no onCapabilityUpdated here. Connect SDK tells its listeners when a
     * service adds capabilities.
     */
    public void addService(DeviceService service) {
        services.add(service);
        service.setListener(this);
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void connect() {
        synchronized (connected) {
            connected.clear();
        }
        for (DeviceService service : services) service.connect();
    }

    public void disconnect() {
        for (DeviceService service : services) service.disconnect();
        synchronized (connected) {
            connected.clear();
        }
    }

    public void cancelPairing() {
        for (DeviceService service : services) service.cancelPairing();
    }

    public void sendPairingKey(String pin) {
        for (DeviceService service : services) service.sendPairingKey(pin);
    }

    @Override
    public void onConnectionSuccess(DeviceService service) {
        synchronized (connected) {
            connected.add(service);
            if (connected.size() < services.size()) return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectableDeviceListener listener : listeners) listener.onDeviceReady(ConnectableDevice.this);
            }
        });
    }

    @Override
    public void onPairingRequired(final DeviceService service, final DeviceService.PairingType pairingType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectableDeviceListener listener : listeners)
                    listener.onPairingRequired(ConnectableDevice.this, service, pairingType);
            }
        });
    }

    @Override
    public void onConnectionFailure(DeviceService service, final ServiceCommandError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectableDeviceListener listener : listeners)
                    listener.onConnectionFailed(ConnectableDevice.this, error);
            }
        });
    }

    @Override
    public void onDisconnect(DeviceService service) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectableDeviceListener listener : listeners) listener.onDeviceDisconnected(ConnectableDevice.this);
            }
        });
    }
}
