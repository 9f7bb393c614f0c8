/*
 * Bridges one socket's reading thread to the main handler. The constructor arms the connection's
 * pendingCallback. When onMessage sees the CONFIGURE answer, it records the device name in
 * settings and posts that callback once; the callback flushes the held command and reports
 * onConnected. onDisconnected clears connected on the handler, so later commands wait again;
 * subclasses supply onError and onClosed.
 */
package com.google.android.a.b.a.connect;

import android.os.Bundle;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Turns the events of one socket into listener calls on the handler. Each socket gets its own
 * callback, which arms the connection's pendingCallback for that socket's CONFIGURE answer.
 */
abstract class ConnectionCallback {

  private final BaseConnection connection;
  private final Connection.Listener listener;
  private final Handler handler;
  private final Bundle settings;

  ConnectionCallback(
      final BaseConnection connection,
      final Connection.Listener listener,
      Handler handler,
      Bundle settings) {
    this.connection = connection;
    this.listener = listener;
    this.handler = handler;
    this.settings = settings;
    // Arming this in the constructor replaces any callback left over from an earlier socket, so
    // only this socket's answer can report onConnected.
    connection.pendingCallback =
        new Runnable() {
          @Override
          public void run() {
            connection.onConfigured();
            listener.onConnected(connection);
          }
        };
  }

  /** The socket could not be opened, or the device dropped it before it answered CONFIGURE. */
  public abstract void onError(Exception cause);

  /** The socket was closed by this side. */
  public abstract void onClosed();

  void onConnecting() {
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            listener.onConnecting(connection);
          }
        });
  }

  /** The device dropped a socket after it had answered CONFIGURE. */
  void onDisconnected() {
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            connection.connected = false;
            listener.onDisconnected(connection);
          }
        });
  }

  /** One frame from the device, without its length; called on the socket's reading thread. */
  void onMessage(DataInputStream in) throws IOException {
    int type = in.readByte();
    // The sequence number is read only to move past it.
    in.readInt();
    if (type == BaseConnection.CONFIGURE) {
      settings.putString("name", in.readUTF());
      Runnable callback = connection.pendingCallback;
      // The callback is taken and cleared before posting, so a repeated CONFIGURE on the same
      // socket posts nothing.
      connection.pendingCallback = null;
      if (callback != null) {
        handler.post(callback);
      }
    }
  }
}
