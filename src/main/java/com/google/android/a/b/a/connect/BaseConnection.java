/*
 * The shared sending side of a remote-control connection. Connection's key, intent and text
 * methods become numbered frames, which the subclass's send writes to the socket. A command waits
 * in pendingMessage until the runnable that ConnectionCallback posts calls onConfigured; that call
 * marks the socket connected and flushes the waiting frame. onConfigured and the disconnect reset
 * both run as runnables on handler.
 */
package com.google.android.a.b.a.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.a.b.a.discovery.Device;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Commands of a connection, in the frames of the control port (big-endian, strings as
 * DataOutput.writeUTF):
 * <pre>
 *   int32 length of the rest | byte type | int32 sequence number | fields
 *   1 CONFIGURE  client: model, package, protocol version (int32); the device answers: its name
 *   2 KEY        key code (int32), KeyEvent action (int32)
 *   3 INTENT     the intent as Intent.toUri(Intent.URI_INTENT_SCHEME)
 *   4 TEXT       text, new cursor position (int32)
 * </pre>
 * The client sends CONFIGURE (number 0) when a socket opens; commands are numbered from 1 on each
 * socket.
 */
abstract class BaseConnection extends Connection {

  /**
   * Frame type bytes; ConnectionCallback compares each incoming type with CONFIGURE.
   */
  static final int CONFIGURE = 1;
  static final int KEY = 2;
  static final int INTENT = 3;
  static final int TEXT = 4;
  static final int PROTOCOL_VERSION = 1;

  protected final Context context;
  protected final Device device;
  protected final Connection.Listener listener;
  protected final Handler handler;
  /** What the device answered to CONFIGURE: "name". */
  protected final Bundle settings = new Bundle();
  /** What the client tells the device in CONFIGURE: "model" and "package". */
  protected final Bundle options = new Bundle();
  /** A command issued before the device answered CONFIGURE; sent when it has. */
  protected byte[] pendingMessage;
  /** The device answered CONFIGURE on the current socket. */
  protected boolean connected;
  /** Number of the last command on the current socket. */
  protected int sequenceNumber;
  /** Runs on the handler when the device answers CONFIGURE on the current socket. */
  protected Runnable pendingCallback;

  BaseConnection(Context context, Device device, Connection.Listener listener, Handler handler) {
    this.context = context;
    this.device = device;
    this.listener = listener;
    this.handler = handler;
    // Build.MANUFACTURER and Build.MODEL joined by one space, as in "maker model".
    options.putString("model", Build.MANUFACTURER + " " + Build.MODEL);
    // package holds this app's own package name, taken from context.
    options.putString("package", context.getPackageName());
  }

  /**
   * Writes an already framed command to the current socket; this class calls it only after the
   * device has answered CONFIGURE.
   */
  protected abstract void send(byte[] data);

  /**
   * Queues the runnable on the handler's thread, which is the main thread for connections built by
   * create.
   */
  final void post(Runnable runnable) {
    handler.post(runnable);
  }

  /** The device answered CONFIGURE: a command held back meanwhile goes out now. */
  void onConfigured() {
    // Set before the flush, so any command issued from here on goes straight to send.
    connected = true;
    if (pendingMessage != null) {
      send(pendingMessage);
      // Cleared after sending so that a later onConfigured does not send the same frame again.
      pendingMessage = null;
    }
  }

  @Override
  public Device getDevice() {
    return device;
  }

  @Override
  public void sendKeyEvent(int keyCode, int action) {
    sendCommand(KEY, keyCode, action);
  }

  @Override
  public void sendIntent(Intent intent) {
    // toUri with URI_INTENT_SCHEME turns the intent into a single intent: URI string, which goes
    // out as one UTF field.
    sendCommand(INTENT, intent.toUri(Intent.URI_INTENT_SCHEME));
  }

  @Override
  public void sendText(CharSequence text, int newCursorPosition) {
    // text is flattened with toString, which drops any spans.
    sendCommand(TEXT, text.toString(), newCursorPosition);
  }

  private void sendCommand(int type, Object... fields) {
    // The number rises for every command, including one that is later replaced while it waits.
    // Three commands issued before CONFIGURE carry 1, 2 and 3, and only 3 goes out.
    byte[] frame = frame(type, ++sequenceNumber, fields);
    if (connected) {
      send(frame);
    } else {
      // Only one frame waits at a time: a later command issued before CONFIGURE replaces it.
      pendingMessage = frame;
    }
  }

  /** One frame: Integer fields as int32, the others as UTF strings. */
  static byte[] frame(int type, int sequenceNumber, Object... fields) {
    try {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(body);
      // The type byte comes first, then the sequence number, then the fields in the order given.
      out.writeByte(type);
      out.writeInt(sequenceNumber);
      for (Object field : fields) {
        // Boxed Integer fields go out as 4-byte ints. Everything else, other number types
        // included, goes through String.valueOf and writeUTF, which writes a 2-byte length
        // followed by modified UTF-8.
        if (field instanceof Integer) {
          out.writeInt((Integer) field);
        } else {
          out.writeUTF(String.valueOf(field));
        }
      }
      ByteArrayOutputStream frame = new ByteArrayOutputStream();
      // The length counts only the body, not the length field itself. A KEY frame with two ints
      // has a body of 1 + 4 + 4 + 4 = 13 bytes and is 17 bytes in total.
      new DataOutputStream(frame).writeInt(body.size());
      body.writeTo(frame);
      return frame.toByteArray();
    } catch (IOException e) {
      // The in-memory streams do not fail on I/O. The IOException that remains is the one writeUTF
      // throws for a string over 65535 encoded bytes, and it is rethrown unchecked here.
      throw new IllegalStateException(e);
    }
  }
}
