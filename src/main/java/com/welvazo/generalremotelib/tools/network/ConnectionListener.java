package com.welvazo.generalremotelib.tools.network;

/**
 * Receives the network state reported by WifiChangeReceiver.
 */
public interface ConnectionListener {
  void onConnectionChanged(WifiChangeReceiver.NetworkParams params);
}
