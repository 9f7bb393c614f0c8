/*
 * Robolectric shadow of NsdManager that finds services with JmDNS bound to the loopback address
 * and passes results to the app's listeners. discoverServices starts a JmDNS instance on its own
 * thread, asks for details of each added service and reports a service as found only once it
 * resolves with an IPv4 address. resolveService answers from those stored details, so it only
 * works after a discovery has seen the name. The maps are shared across calls and threads:
 * searches and types are keyed by listener so a stop closes the right instance, and found is keyed
 * by service name.
 */
package com.welvazo.generalremotelib.frags.actualremote;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNsdManager;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * The phone's network service discovery, for the start command (Robolectric's finds nothing): mDNS on
 * 127.0.0.1, where the stand-in TVs advertise themselves. Found services are resolved to their address and port.
 */
@Implements(NsdManager.class)
public class LoopbackNsd extends ShadowNsdManager {
    /**
     * Concurrent maps, because entries are written from discovery threads and JmDNS callbacks
     * while the app calls in from its own thread.
     */
    private final Map<NsdManager.DiscoveryListener, JmDNS> searches = new ConcurrentHashMap<>();
    /**
     * The type as the app gave it, without the local suffix, handed back in onDiscoveryStopped.
     */
    private final Map<NsdManager.DiscoveryListener, String> types = new ConcurrentHashMap<>();
    /**
     * The latest resolved info for each name, shared by all searches; a later resolve of the same
     * name replaces it.
     */
    private final Map<String, ServiceInfo> found = new ConcurrentHashMap<>();

    @Implementation
    @Override
    protected void discoverServices(String serviceType, int protocol, NsdManager.DiscoveryListener listener) {
        // JmDNS needs a fully qualified type: "_x._tcp" becomes "_x._tcp.local." and "_x._tcp."
        // has "local." appended.
        String type = serviceType.endsWith(".") ? serviceType + "local." : serviceType + ".local.";
        // JmDNS setup and its callbacks run off the calling thread, so discoverServices returns at
        // once.
        new Thread(() -> {
            try {
                JmDNS mdns = JmDNS.create(InetAddress.getByName("127.0.0.1"), "phone");
                // Stored before onDiscoveryStarted, so a stop called from that callback already
                // finds the instance.
                searches.put(listener, mdns);
                types.put(listener, serviceType);
                listener.onDiscoveryStarted(serviceType);
                // Names already reported by this search: a repeated resolve does not report a
                // service twice, and a removal is reported only for a name that was found.
                Set<String> reported = ConcurrentHashMap.newKeySet();
                mdns.addServiceListener(type, new ServiceListener() {
                    @Override
                    public void serviceAdded(ServiceEvent event) {
                        // An added event carries no address yet; requesting the info is what later
                        // leads to serviceResolved.
                        mdns.requestServiceInfo(event.getType(), event.getName());
                    }

                    @Override
                    public void serviceRemoved(ServiceEvent event) {
                        if (reported.remove(event.getName()))
                            listener.onServiceLost(info(event.getName(), serviceType));
                    }

                    @Override
                    public void serviceResolved(ServiceEvent event) {
                        // Services without an IPv4 address are skipped, because resolveService
                        // reads the first IPv4 address.
                        if (event.getInfo().getInet4Addresses().length == 0)
                            return;
                        found.put(event.getName(), event.getInfo());
                        if (reported.add(event.getName()))
                            listener.onServiceFound(info(event.getName(), serviceType));
                    }
                });
            } catch (IOException e) {
                // When JmDNS cannot be created, the listener gets a start failure and never
                // onDiscoveryStarted.
                listener.onStartDiscoveryFailed(serviceType, NsdManager.FAILURE_INTERNAL_ERROR);
            }
        }).start();
    }

    @Implementation
    @Override
    protected void stopServiceDiscovery(NsdManager.DiscoveryListener listener) {
        // An unknown listener is ignored, which also covers a stop called twice.
        JmDNS mdns = searches.remove(listener);
        if (mdns == null)
            return;
        // The close runs on its own thread, and onDiscoveryStopped comes after it.
        new Thread(() -> {
            try {
                mdns.close();
            } catch (IOException ignored) {
                // the search is over either way
            }
            listener.onDiscoveryStopped(types.remove(listener));
        }).start();
    }

    @Implementation
    @Override
    protected void resolveService(NsdServiceInfo service, NsdManager.ResolveListener listener) {
        // Only names a discovery has resolved can be resolved here; any other name fails with an
        // internal error.
        ServiceInfo mdns = found.get(service.getServiceName());
        if (mdns == null) {
            listener.onResolveFailed(service, NsdManager.FAILURE_INTERNAL_ERROR);
            return;
        }
        NsdServiceInfo resolved = info(service.getServiceName(), service.getServiceType());
        // serviceResolved stored only infos with an IPv4 address, so index 0 exists here.
        resolved.setHost(mdns.getInet4Addresses()[0]);
        resolved.setPort(mdns.getPort());
        listener.onServiceResolved(resolved);
    }

    /**
     * A bare info holding just a name and a type, the form passed to the discovery callbacks.
     */
    private static NsdServiceInfo info(String name, String type) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(type);
        return info;
    }
}
