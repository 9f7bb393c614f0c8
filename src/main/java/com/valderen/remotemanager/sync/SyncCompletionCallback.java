/*
 * Callback type taken by syncRemote, carrying whether a sync succeeded.
 */
package com.valderen.remotemanager.sync;

public interface SyncCompletionCallback {
  void onComplete(boolean success);
}
