/*
 * Runs one connection to a device's control port. start spawns a thread that connects, does the
 * TLS handshake with the SecureSession's context, queues a CONFIGURE frame and then reads
 * length-prefixed frames until the stream fails. Every write and the final socket close go through
 * one single-thread executor, so they keep their call order and a close lands after earlier
 * writes. The volatile fields are shared by the reading thread, the writer thread and callers.
 * Only the reading thread chooses which one of onClosed, onDisconnected or onError ends the
 * connection.
 */
package com.google.android.a.b.a.connect;

import android.content.Context;
import android.os.Bundle;

import com.google.android.remote.common.security.SecureSession;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.SSLSocket;

/**
 * One TLS socket to the control port. A thread opens it, sends CONFIGURE and reads the device's
 * frames; writes go out in order on a writer thread, so callers may write from the main thread.
 */
final class SocketWriter {

  /**
   * A connect that takes longer than this throws before any frame is read, so it ends in onError.
   */
  private static final int CONNECT_TIMEOUT_MS = 5000;

  private final Context context;
  private final InetAddress address;
  private final int port;
  private final ConnectionCallback callback;
  private final SecureSession session;
  private final Bundle options;
  private final ExecutorService writer = Executors.newSingleThreadExecutor();
  private volatile SSLSocket socket;
  private volatile OutputStream out;
  private volatile boolean closed;

  SocketWriter(
      Context context,
      InetAddress address,
      int port,
      ConnectionCallback callback,
      SecureSession session,
      Bundle options) {
    this.context = context;
    this.address = address;
    this.port = port;
    this.callback = callback;
    this.session = session;
    this.options = options;
  }

  /** isNew: the first socket of a connection attempt, which the listener hears of as connecting. */
  void start(boolean isNew) {
    if (isNew) {
      callback.onConnecting();
    }
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                SocketWriter.this.run();
              }
            },
            "SocketWriter")
        .start();
  }

  private void run() {
    boolean answered = false;
    try {
      socket = (SSLSocket) session.getSslContext().getSocketFactory().createSocket();
      socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
      // A close that came during the connect sends the thread straight to the catch, which then
      // reports onClosed rather than an error.
      if (closed) {
        throw new IOException("closed");
      }
      socket.startHandshake();
      out = socket.getOutputStream();
      // This is queued on the writer thread, and it does go out because out was set just before.
      write(
          BaseConnection.frame(
              BaseConnection.CONFIGURE,
              0,
              options.getString("model"),
              options.getString("package"),
              BaseConnection.PROTOCOL_VERSION));
      DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      while (true) {
        // Each frame is a four-byte big-endian length followed by that many bytes. The loop ends
        // only by an exception, such as end of stream when the peer or closeSocket shuts the
        // socket, or an exception thrown by onMessage.
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        callback.onMessage(new DataInputStream(new ByteArrayInputStream(frame)));
        answered = true;
      }
    } catch (Exception e) {
      // Cleared first so that isConnected turns false and writes still queued drop their data.
      out = null;
      // A close by the caller wins over the other outcomes; answered tells a drop after at least
      // one message apart from a failure to get any.
      if (closed) {
        callback.onClosed();
      } else if (answered) {
        callback.onDisconnected();
      } else {
        callback.onError(e);
      }
    } finally {
      closeSocket();
      // After shutdown, execute has its new tasks rejected and ignores the rejection.
      writer.shutdown();
    }
  }

  boolean isConnected() {
    return out != null && !closed;
  }

  void write(final byte[] data) {
    execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              OutputStream stream = out;
              // Null before the handshake and after the reading thread failed, so such writes are
              // dropped.
              if (stream != null) {
                stream.write(data);
                stream.flush();
              }
            } catch (IOException e) {
              // Closing the socket makes the reading thread's read fail, so that thread reports
              // the outcome.
              closeSocket();
            }
          }
        });
  }

  void close() {
    // Set before the close is queued so the reading thread sees it and reports onClosed.
    closed = true;
    execute(
        new Runnable() {
          @Override
          public void run() {
            closeSocket();
          }
        });
  }

  /** After the reading thread ended, writes and closes have nothing left to do. */
  private void execute(Runnable task) {
    try {
      writer.execute(task);
    } catch (RejectedExecutionException ignored) {
    }
  }

  private void closeSocket() {
    try {
      if (socket != null) {
        socket.close();
      }
    } catch (IOException ignored) {
    }
  }
}
