/*
 * A single shared broadcast receiver that listens for connectivity changes and tells the
 * registered NetworkObservers whether any connection exists. getInstance creates it lazily.
 * register and unregister attach it to an activity, guarded by a static flag so it is registered
 * at most once at a time. onReceive asks NetworkUtils for the connection type and passes the
 * result to every observer in the list.
 */
package com.welvazo.generalremotelib.tools.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.welvazo.generalremotelib.tools.logging.CrashLogger;

import java.util.ArrayList;

public class NetworkReceiver extends BroadcastReceiver {
  private static NetworkReceiver instance;
  /**
   * Static, so the flag is shared no matter which activity registered the receiver.
   */
  public static boolean registered;
  private ArrayList<NetworkObserver> observers;

  private NetworkReceiver() {
  }

  public static NetworkReceiver getInstance() {
    if (instance == null) {
      instance = new NetworkReceiver();
    }
    return instance;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    boolean isConnected = isConnected(context);

    notifyObservers(isConnected);
  }

  public void addObserver(NetworkObserver observer) {
    if (observers == null) {
      observers = new ArrayList<>();
    }

    // Duplicates are skipped so an observer is told once per change.
    if (observers.contains(observer)) {
      return;
    }
    observers.add(observer);
  }

  public void removeObserver(NetworkObserver observer) {
    if (observers == null) return;
    if (!observers.contains(observer)) return;

    observers.remove(observer);
  }

  public void notifyObservers(boolean isConnected) {
    try {
      // If no observer was ever added the list is still null; the resulting NullPointerException
      // is a RuntimeException, so it is caught and logged below.
      for (NetworkObserver observer : observers) {
        if (observer == null) {
          continue;
        }
        observer.onNetworkChanged(isConnected);
      }
    } catch (RuntimeException e) {
      CrashLogger.log("[NetworkObserver] couldn't notify observer about network change. Reason: " + e.getMessage());
    }
  }

  public static IntentFilter createIntentFilter() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    intentFilter.setPriority(100);

    return intentFilter;
  }

  public static boolean isConnected(Context context) {
    int connection = NetworkUtils.getConnectionType(context);
    // Any connection type other than NONE counts as connected.
    if (connection == NetworkUtils.NONE) {
      return false;
    }

    return true;
  }

  public void register(Activity activity) {
    if (registered) return;

    registered = true;
    // The shared instance is registered, not necessarily the object this was called on.
    activity.registerReceiver(getInstance(), createIntentFilter());
  }

  public void unregister(Activity activity) {
    if (!registered) return;

    registered = false;
    activity.unregisterReceiver(getInstance());
  }

  public void clearObservers() {
    // The list is still null if no observer was ever added.
    if (observers == null) return;
    observers.clear();
  }
}
