/*
 * Callback told whether any network connection exists after a connectivity change.
 */
package com.welvazo.generalremotelib.tools.network;

public interface NetworkObserver {
  void onNetworkChanged(boolean isConnected);
}
