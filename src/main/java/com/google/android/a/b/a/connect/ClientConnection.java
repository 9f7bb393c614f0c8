/*
 * Opens a secure socket connection to a device and reopens it after errors. The constructor starts
 * a ConnectTask; when it finishes, the task stores the SecureSession and calls connect with isNew
 * true. If the socket reports an error, the send state is cleared and a ReconnectTask on the next
 * port is started with the same session. Its success calls connect again with isNew false, and its
 * failure posts onConnectFailed. connectTask, connection and reconnector together hold the
 * connection state: isActive reads them, and disconnect tears all three down.
 */
package com.google.android.a.b.a.connect;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.google.android.a.b.a.discovery.Device;
import com.google.android.remote.common.security.SecureSession;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class ClientConnection extends BaseConnection {

  /**
   * Built once per process from the build fields, e.g. manufacturer "M" and model "X1" give "M
   * X1"; only ReconnectTask receives it.
   */
  private static final String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
  /**
   * Non-null from construction until the session arrives or disconnect runs; while it is set,
   * isActive reports true.
   */
  private ConnectTask connectTask;
  private SocketWriter connection;
  private ReconnectTask reconnector;
  private SecureSession session;
  private String packageName;

  ClientConnection(Context context, Device parent, Connection.Listener listener, Handler notifier) {
    super(context, parent, listener, notifier);
    this.connectTask =
        new ConnectTask() {

          @Override
          protected void onPostExecute(Object session) {
            onSessionReady((SecureSession) session);
          }

          protected void onSessionReady(SecureSession session) {
            // A task cancelled by disconnect must not store a session or open a socket, so both
            // happen only when the task was not cancelled.
            if (!isCancelled()) {
              ClientConnection.this.session = session;
              ClientConnection.this.connect(ClientConnection.this.listener, true);
              ClientConnection.this.connectTask = null;
            }
          }
        };
    // Package of the class that created this connection.
    String callerClass = (new Throwable()).fillInStackTrace().getStackTrace()[1].getClassName();
    // Frame 0 of the trace is this constructor, so frame 1 is its caller; for a caller class
    // a.b.C, cutting at the last dot leaves a.b.
    packageName = callerClass.substring(0, callerClass.lastIndexOf('.'));

    // Only starts session setup; the socket is opened later, from onSessionReady.
    connectTask.execute(this.context);
  }

  /**
   * Each call replaces connection with a new SocketWriter to the resolved host and the URI port,
   * using the stored session; isNew tells the writer whether this is a first connect or a
   * reconnect.
   */
  private void connect(Connection.Listener listener, boolean isNew) {
    connection =
        new SocketWriter(
            context,
            resolveAddress(),
            getPort2(),
            new ConnectionCallback(
                this,
                listener,
                handler,
                settings) {
              @Override
              public void onError(Exception cause) {
                // Resets the state inherited from BaseConnection, so the next connection starts at
                // sequence number 0 with no pending message or callback.
                connection = null;
                ClientConnection.this.pendingMessage = null;
                ClientConnection.this.connected = false;
                ClientConnection.this.sequenceNumber = 0;
                ClientConnection.this.pendingCallback = null;

                // Falls back to the port following the connection port.
                reconnector =
                    new ReconnectTask(
                        resolveAddress(),
                        getPort2() + 1,
                        session,
                        new ReconnectTask.Listener() {

                          @Override
                          public void onComplete(ReconnectTask task, ReconnectTask.Status status) {
                            // Any status other than SUCCEEDED is posted as a failure; success
                            // reconnects on the original port with the same listener, and in both
                            // cases reconnector is then cleared.
                            if (ReconnectTask.Status.SUCCEEDED != status) {
                              ClientConnection.this.post(new Runnable() {
                                      @Override
                                      public void run() {
                                        ClientConnection.this.listener.onConnectFailed(ClientConnection.this);
                                      }
                                  });
                            } else {
                              ClientConnection.this.connect(ClientConnection.this.listener, false);
                            }
                            reconnector = null;
                          }

                          @Override
                          public void onRetry(ReconnectTask task) {
                            ClientConnection.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                      ClientConnection.this.listener.onRetrying(ClientConnection.this);
                                    }
                                });
                          }
                        },
                        packageName,
                        deviceModel);
                reconnector.start();
              }

              // A close triggers no reconnect; only onError does.
              @Override
              public void onClosed() {}
            },
            session,
            options);

    connection.start(isNew);
  }

  /**
   * Returns null when the host cannot be resolved, and that null is passed on to SocketWriter or
   * ReconnectTask.
   */
  private InetAddress resolveAddress() {
    try {
      return InetAddress.getByName(device.getUri().getHost());
    } catch (UnknownHostException e) {
      return null;
    }
  }

  /**
   * Android's Uri returns -1 when the URI has no port.
   */
  private int getPort2() {
    return device.getUri().getPort();
  }

  @Override
  public void cancelReconnect() {
    if (reconnector != null) {
      reconnector.cancel();
    }
  }

  @Override
  public void disconnect() {
    // Pending setup is cancelled first, so it cannot open a socket after the close below.
    if (connectTask != null) {
      connectTask.cancel(true);
      connectTask = null;
    }

    if (connection != null) {
      connection.close();
      connection = null;
    }

    if (reconnector != null) {
      reconnector.cancel();
      reconnector = null;
    }
  }

  @Override
  public boolean isActive() {
    // Worked cases: a pending connectTask gives true; no task and no socket gives false; a socket
    // that is not connected counts only while a reconnect is running.
    if (connectTask == null) {
      if (connection == null) {
        return false;
      }

      if (reconnector == null && !connection.isConnected()) {
        return false;
      }
    }

    return true;
  }

  @Override
  protected void send(byte[] data) {
    // Data passed while inactive, or while only session setup is pending, is dropped.
    if (isActive() && connection != null) {
      connection.write(data);
    }
  }

  @Override
  public void submit(String name) {
    // Names are forwarded only while a reconnect is running; otherwise they are ignored.
    if (reconnector != null) {
      reconnector.submit(name);
    }
  }
}
