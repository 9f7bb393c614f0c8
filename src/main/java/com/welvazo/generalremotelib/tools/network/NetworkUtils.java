/*
 * Reads the active network from the system ConnectivityManager. It reduces that network either to
 * its connection type or to a simple connected or not-connected status.
 */
package com.welvazo.generalremotelib.tools.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the device's current network connection.
 */
public class NetworkUtils {
  /**
   * NONE is -1, so it cannot clash with the platform's type values, which start at 0 with
   * TYPE_MOBILE.
   */
  public static final int NONE = -1;
  public static final int NOT_CONNECTED = 0;
  /**
   * These are status values, not types. CONNECTED has the same number as TYPE_WIFI, so the two
   * must never be compared.
   */
  public static final int CONNECTED = 1;

  /**
   * The ConnectivityManager type of the connected network (TYPE_WIFI, TYPE_MOBILE, ...), or NONE.
   */
  public static int getConnectionType(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    // A missing service, no active network, or a network still connecting all give NONE.
    return info != null && info.isConnected() ? info.getType() : NONE;
  }

  public static int getConnectionStatus(Context context) {
    // For example, a connected Wi-Fi network gives TYPE_WIFI and so CONNECTED, while no active
    // network gives NONE and so NOT_CONNECTED.
    return getConnectionType(context) == NONE ? NOT_CONNECTED : CONNECTED;
  }
}
