/*
 * Contract for a discovery source: start reports results through Callback, and stop ends
 * discovery; onStart does nothing unless overridden.
 */
package com.google.android.a.b.a.discovery;

import android.os.Handler;

abstract class DeviceDiscoverer {

  public abstract void start(Callback callback, Handler handler);

  public void onStart() {};

  public abstract void stop();

  public static abstract class Callback {
    public abstract void onFound(Device device);
    public abstract void onFailed(int errorCode);
    public abstract void onLost(Device device);
    public abstract void onStarted();
    public abstract void onStopped();
  }
}
