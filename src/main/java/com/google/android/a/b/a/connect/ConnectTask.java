/*
 * Runs SecureSession.getInstance on an AsyncTask worker thread with the Context passed to execute,
 * and leaves what to do with the result to a subclass.
 */
package com.google.android.a.b.a.connect;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.remote.common.security.SecureSession;

/**
 * Loads the client's key and certificate (made on first use) off the main thread; the result is
 * the SecureSession, or null when it cannot be had.
 */
abstract class ConnectTask extends AsyncTask<Context, Void, Object> {

  @Override
  protected Object doInBackground(Context... contexts) {
    try {
      // Only the first Context is used. If execute got none, the index error is caught like any
      // other exception and the result is null.
      return SecureSession.getInstance(contexts[0]);
    } catch (Exception e) {
      Log.e("ConnectTask", "no secure session", e);
      return null;
    }
  }
}
