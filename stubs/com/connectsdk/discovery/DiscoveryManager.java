// Stand-in for Connect SDK's DiscoveryManager (com.connectsdk, not served here): finds devices by SSDP, from
// the phone's Wi-Fi address, for the services registered; for each new answer it reads the device description at
// the LOCATION (friendlyName, UDN), adds the service to the device at that address and tells the listeners on the
// main thread. Each start() reports the devices found anew. Only the members this app calls.
package com.connectsdk.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.service.DeviceService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscoveryManager implements SSDPDiscoveryProvider.Listener {
    public enum PairingLevel {
        OFF, ON
    }

    private static DiscoveryManager instance;

    private final Context context;
    private final Map<String, Class<? extends DeviceService>> services = new LinkedHashMap<>();
    private final Map<String, ConnectableDevice> devices = new LinkedHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private SSDPDiscoveryProvider provider;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DiscoveryManager(context.getApplicationContext());
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) throw new IllegalStateException("DiscoveryManager.init(context) was not called");
        return instance;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * The service class names its SSDP search target in SEARCH_TARGET; only SSDP is provided.
     */
    public synchronized void registerDeviceService(Class<? extends DeviceService> service,
                                                   Class<SSDPDiscoveryProvider> provider) {
        // The provider argument is ignored and SSDP is always used in this stub, whereas Connect
        // SDK creates and starts the discovery provider class it is given.
        try {
            services.put((String) service.getField("SEARCH_TARGET").get(null), service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(service + " has no SEARCH_TARGET", e);
        }
    }

    public synchronized void start() {
        if (provider != null) return;
        devices.clear();
        provider = new SSDPDiscoveryProvider(wifiAddress(), new ArrayList<>(services.keySet()), this);
        provider.start();
    }

    public synchronized void stop() {
        if (provider != null) provider.stop();
        provider = null;
    }

    private InetAddress wifiAddress() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip == 0) return null;
        try {
            return InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onServiceFound(String ipAddress, String searchTarget, String location) {
        Class<? extends DeviceService> type;
        synchronized (this) {
            type = services.get(searchTarget);
            ConnectableDevice known = devices.get(ipAddress);
            if (type == null || provider == null || (known != null && known.hasService(type))) return;
        }
        String description = fetch(location);
        if (description == null) return;
        final ConnectableDevice device;
        final boolean added;
        synchronized (this) {
            ConnectableDevice known = devices.get(ipAddress);
            if (provider == null || (known != null && known.hasService(type))) return;
            added = known == null;
            if (added) {
                String name = tag(description, "friendlyName");
                String udn = tag(description, "UDN");
                known = new ConnectableDevice(ipAddress, name != null ? name : ipAddress, udn != null ? udn : ipAddress);
                devices.put(ipAddress, known);
            }
            try {
                known.addService(type.getConstructor(String.class, int.class).newInstance(ipAddress, new URL(location).getPort()));
            } catch (ReflectiveOperationException | IOException e) {
                return;
            }
            device = known;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DiscoveryManagerListener listener : listeners) {
                    if (added) listener.onDeviceAdded(DiscoveryManager.this, device);
                    else listener.onDeviceUpdated(DiscoveryManager.this, device);
                }
            }
        });
    }

    private static String fetch(String location) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static String tag(String xml, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return matcher.find() ? matcher.group(1).trim() : null;
    }
}
