/*
 * Discovers DNS-SD services of one type through NsdManager and reports each one to a
 * DeviceDiscoverer callback as an NsdDevice. Found and lost events are handed to a single
 * background thread, which requests a resolve before reporting. start replaces any running
 * discovery and ignores its Handler argument; stop unregisters the current listener.
 */
package com.google.android.a.b.a.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class NsdDeviceDiscoverer extends DeviceDiscoverer {

  private static final String TAG = "e";

  private final NsdManager nsdManager;
  private final String serviceType;
  /**
   * One thread, so resolve requests are issued in the order the discovery events arrive.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Null whenever no discovery is registered; start and stop use it to decide whether
   * stopServiceDiscovery must be called.
   */
  private NsdDiscoveryListener listener;
  public NsdDeviceDiscoverer(Context context, String serviceType) {
    this.serviceType = serviceType;
    this.nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
  }

  private class NsdResolveListener implements NsdManager.ResolveListener {

    private final DeviceCallback callback;

    private NsdResolveListener(DeviceCallback callback) {
      this.callback = callback;
    }

    public void onResolveFailed(NsdServiceInfo info, int errorCode) {
      // A failure carries a null device; only the lost path uses failures, and it rebuilds the
      // device from its own service info.
      callback.onResolveFailed(null, errorCode);
    }

    public void onServiceResolved(NsdServiceInfo info) {
      callback.onResolved(toDevice(info));
    }
  }

  private class NsdDiscoveryListener implements NsdManager.DiscoveryListener {

    private final Callback listener;

    private NsdDiscoveryListener(Callback callback) {
      this.listener = callback;
    }

    public void onDiscoveryStarted(String serviceType) {
      this.listener.onStarted();
    }

    public void onDiscoveryStopped(String serviceType) {
      this.listener.onStopped();
    }

    /**
     * A found service is reported only after it resolves; resolve failures are dropped, so onFound
     * only ever sees resolved host and port.
     */
    public void onServiceFound(final NsdServiceInfo serviceInfo) {
      final NsdDiscoveryListener self = this;
      executor.submit(new Runnable() {
        @Override
        public void run() {
          resolve(serviceInfo, new DeviceCallback() {
            @Override
            public void onResolved(Device device) {
              self.listener.onFound(device);
            }

            @Override
            public void onResolveFailed(Device device, int errorCode) {

            }
          });
        }
      });
    }

    /**
     * A lost service is resolved again before reporting; if that resolve fails, onLost is called
     * with a device built from the unresolved info.
     */
    public void onServiceLost(final NsdServiceInfo serviceInfo) {
      final NsdDiscoveryListener self = this;
      executor.submit(new Runnable() {
        @Override
        public void run() {
          resolve(serviceInfo, new DeviceCallback() {
            @Override
            public void onResolved(Device device) {
              self.listener.onLost(device);
            }

            @Override
            public void onResolveFailed(Device device, int errorCode) {
              self.listener.onLost(toDevice(serviceInfo));
            }
          });
        }
      });
    }

    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
      Log.e(TAG, "onStartDiscoveryFailed" + serviceType);
      // The NSD error code is passed through to the callback unchanged.
      this.listener.onFailed(errorCode);
    }

    public void onStopDiscoveryFailed(String string, int i) {
    }
  }



  /**
   * Uses whatever fields the info holds; unresolved info from a lost event may have no host or
   * port.
   */
  private NsdDevice toDevice(NsdServiceInfo serviceInfo) {
    return new NsdDevice(
        serviceInfo.getHost(),
        serviceInfo.getPort(),
        serviceInfo.getServiceType(),
        serviceInfo.getServiceName());
  }

  final void resolve(NsdServiceInfo serviceInfo, DeviceCallback callback) {
    nsdManager.resolveService(serviceInfo, new NsdResolveListener(callback));
  }

  public void start(Callback callback, Handler handler) {
    // Calling start while a discovery runs stops it first, so only one listener is registered at a
    // time.
    if(listener != null){
      stop();
    }
    listener = new NsdDiscoveryListener(callback);
    nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener);
  }

  public void stop() {
    if(listener != null) {
      nsdManager.stopServiceDiscovery(listener);
      // Cleared so that a second stop call does nothing.
      listener = null;
    }
  }

  /**
   * Lets each resolve request carry its own success and failure handling through
   * NsdResolveListener.
   */
  private interface DeviceCallback {

    void onResolved(Device device);

    void onResolveFailed(Device device, int errorCode);
  }
}
