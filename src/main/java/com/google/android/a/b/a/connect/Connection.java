/*
 * The public face of the remote control: callers get a Connection from create and drive it with
 * key, intent and text commands, and events come back through one Listener. create always builds a
 * ClientConnection bound to a Handler on the main looper. BaseConnection and ConnectionCallback
 * post their listener calls through that handler.
 */
package com.google.android.a.b.a.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import com.google.android.a.a.DeviceInfo;
import com.google.android.a.b.a.discovery.Device;

import java.util.Map;

/**
 * A remote-control connection to one discovered Android TV device. Listener calls arrive on the
 * main thread.
 */
public abstract class Connection {

  /** Starts connecting to the device at once; pairing, when needed, goes through the listener. */
  public static Connection create(Context context, Device device, Listener listener) {
    // Each connection gets its own Handler, but all of them share the main looper, so runnables
    // from different connections run in posting order on one thread.
    return new ClientConnection(context, device, listener, new Handler(Looper.getMainLooper()));
  }

  /**
   * BaseConnection returns the Device it was built with, which is the one passed to create.
   */
  public abstract Device getDevice();

  /** Hands the code that the device shows to a running pairing. */
  public abstract void submit(String code);

  public abstract void disconnect();

  public abstract void cancelReconnect();

  public abstract boolean isActive();

  /** Sends one key event; action is KeyEvent.ACTION_DOWN or ACTION_UP. */
  public abstract void sendKeyEvent(int keyCode, int action);

  /** Asks the device to start the activity of the intent. */
  public abstract void sendIntent(Intent intent);

  /** Types text into the focused field of the device, like InputConnection.commitText. */
  public abstract void sendText(CharSequence text, int newCursorPosition);

  public interface Listener {
    /**
     * Posted by ConnectionCallback.onConnecting through the handler.
     */
    void onConnecting(Connection connection);

    /**
     * Posted once per socket after the device answers CONFIGURE. By then onConfigured has set
     * connected and sent any command that was held back.
     */
    void onConnected(Connection connection);

    /**
     * Posted after connected is cleared, so commands sent from this point on are held until the
     * next CONFIGURE answer.
     */
    void onDisconnected(Connection connection);

    void onConnectFailed(Connection connection);

    /**
     * The device refused the client as unpaired and a pairing waits for the code that the device
     * shows; called again after a wrong code.
     */
    void onRetrying(Connection connection);

    void onShowIme(Connection connection, EditorInfo info, boolean restart, ExtractedText text);

    void onHideIme(Connection connection);

    void onCompletionInfo(Connection connection, CompletionInfo[] infos);

    void onConfigureSuccess(Connection connection);

    void onConfigureFailure(Connection connection, int errorCode);

    void onDeviceInfo(Connection connection, DeviceInfo info);

    void onBundleReceived(Connection connection, int type, Bundle bundle);

    void onError(Connection connection, Exception cause);

    void onStartVoice(Connection connection);

    void onStopVoice(Connection connection);

    void onVoiceSoundLevel(Connection connection, int level);

    void onBugReportStatus(Connection connection, int status);

    void onAssetReceived(Connection connection, String id, Map<String, String> headers, byte[] data);

    void onAccountStatus(Connection connection, boolean guest);
  }
}
