/*
 * Keeps a name-keyed list of the devices that an NsdDeviceDiscoverer reports for the DNS-SD type,
 * and relays its events to a listener. The discoverer's callbacks update the list under its lock
 * and post one Runnable per event to the handler given to start, so the listener is called only on
 * that handler's thread. start must come first, since report posts to the handler it stores.
 * release clears the listener, and each posted Runnable checks it again, so events already queued
 * are then dropped.
 */
package com.google.android.a.b.a.discovery;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds Android TV devices on the local network by DNS-SD and reports them through the handler.
 * A device found again under a known name with another address or port replaces the known one.
 */
public class DiscoveryClient {

  public static final String SERVICE_TYPE = "_androidtvremote._tcp.";

  private final NsdDeviceDiscoverer discoverer;
  private final List<Device> devices = new ArrayList<>();
  private Listener listener;
  private Handler handler;

  public DiscoveryClient(Context context) {
    discoverer = new NsdDeviceDiscoverer(context, SERVICE_TYPE);
  }

  public void start(Listener listener, Handler handler) {
    this.listener = listener;
    this.handler = handler;
    discoverer.start(callback, handler);
  }

  public void stop() {
    discoverer.stop();
  }

  /** Stops and forgets the listener and the devices, so nothing more is reported. */
  public void release() {
    stop();
    listener = null;
    synchronized (devices) {
      devices.clear();
    }
  }

  /**
   * Events that arrive while no listener is set are not posted at all.
   */
  private void report(Runnable event) {
    if (listener != null) {
      handler.post(event);
    }
  }

  private final DeviceDiscoverer.Callback callback =
      new DeviceDiscoverer.Callback() {
        @Override
        public void onFound(final Device device) {
          // The loop has no break, so if two entries share a name the last one is taken.
          Device known = null;
          synchronized (devices) {
            for (Device d : devices) {
              if (d.getName().toString().equals(device.getName().toString())) {
                known = d;
              }
            }
            // Same name and an equal device is a repeat report, so nothing changes and nothing is
            // posted; equals(null) is false, so a new name goes on.
            if (device.equals(known)) {
              return;
            }
            // For an unknown name known is null and nothing is removed; otherwise the old entry
            // gives way. Example: a device seen again under the same name with another port is
            // reported as replaced(old, new).
            devices.remove(known);
            devices.add(device);
          }
          final Device replaced = known;
          report(
              new Runnable() {
                @Override
                public void run() {
                  if (listener == null) {
                    return;
                  }
                  if (replaced == null) {
                    listener.onDeviceFound(device);
                  } else {
                    listener.onDeviceReplaced(replaced, device);
                  }
                }
              });
        }

        @Override
        public void onLost(final Device device) {
          synchronized (devices) {
            // Removes by equals; the loss is reported even if the device was not in the list.
            devices.remove(device);
          }
          report(
              new Runnable() {
                @Override
                public void run() {
                  if (listener != null) {
                    listener.onDeviceLost(device);
                  }
                }
              });
        }

        @Override
        public void onFailed(final int errorCode) {
          report(
              new Runnable() {
                @Override
                public void run() {
                  if (listener != null) {
                    listener.onDiscoveryFailed(errorCode);
                  }
                }
              });
        }

        @Override
        public void onStarted() {
          report(
              new Runnable() {
                @Override
                public void run() {
                  if (listener != null) {
                    listener.onDiscoveryStarted();
                  }
                }
              });
        }

        @Override
        public void onStopped() {
          report(
              new Runnable() {
                @Override
                public void run() {
                  if (listener != null) {
                    listener.onDiscoveryStopped();
                  }
                }
              });
        }
      };

  public interface Listener {
    void onDeviceFound(Device device);

    void onDeviceLost(Device device);

    void onDeviceReplaced(Device oldDevice, Device newDevice);

    void onDiscoveryFailed(int errorCode);

    void onDiscoveryStarted();

    void onDiscoveryStopped();
  }
}
