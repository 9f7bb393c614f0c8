package com.welvazo.generalremotelib.tools.network;

/**
 * Receives the connection type reported by WifiChangeReceiver.
 */
public interface ConnectionListener {
  void onConnectionChanged(WifiChangeReceiver.ConnectionType connectionType);
}
