// Stand-in for Connect SDK (com.connectsdk, not served here): a Roku driven over ECP (HTTP on the port of its
// SSDP LOCATION): connecting asks /query/device-info, keys are POST /keypress/<key>, text is one
// POST /keypress/Lit_<char> per character, channels are POST /launch/<id>. Commands go out one at a time, in
// order. Only the members this app calls (keyPress and launch also serve the app's own Roku extensions).
package com.connectsdk.service;

import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.WebAppSession.MessageListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RokuService extends DeviceService implements TextInputControl {
    public static final String SEARCH_TARGET = "roku:ecp";

    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public RokuService(String ipAddress, int port) {
        super(ipAddress, port);
    }

    @Override
    public String getServiceName() {
        return "Roku";
    }

    @Override
    public void connect() {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request("GET", "/query/device-info");
                    listener.onConnectionSuccess(RokuService.this);
                } catch (IOException e) {
                    listener.onConnectionFailure(RokuService.this, new ServiceCommandError(e.toString()));
                }
            }
        });
    }

    public RokuService getKeyControl() {
        return this;
    }

    public RokuService getMediaControl() {
        return this;
    }

    public TextInputControl getTextInputControl() {
        return this;
    }

    /**
     * ECP has no text input state to follow, so the listener is never called.
     */
    public void subscribeTextInputStatus(TextInputStatusListener listener) {
    }

    /**
     * The key methods here take a WebAppSession.MessageListener, whereas Connect SDK's KeyControl
     * and MediaControl take a ResponseListener.
     */
    public void up(MessageListener listener) {
        keyPress("Up", listener);
    }

    public void down(MessageListener listener) {
        keyPress("Down", listener);
    }

    public void left(MessageListener listener) {
        keyPress("Left", listener);
    }

    public void right(MessageListener listener) {
        keyPress("Right", listener);
    }

    public void ok(MessageListener listener) {
        keyPress("Select", listener);
    }

    public void back(MessageListener listener) {
        keyPress("Back", listener);
    }

    public void home(MessageListener listener) {
        keyPress("Home", listener);
    }

    public void play(MessageListener listener) {
        keyPress("Play", listener);
    }

    public void fastForward(MessageListener listener) {
        keyPress("Fwd", listener);
    }

    public void rewind(MessageListener listener) {
        keyPress("Rev", listener);
    }

    @Override
    public void sendText(String text) {
        for (int i = 0; i < text.length(); i++) {
            try {
                keyPress("Lit_" + URLEncoder.encode(String.valueOf(text.charAt(i)), "UTF-8"), null);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void sendEnter() {
        keyPress("Enter", null);
    }

    @Override
    public void sendDelete() {
        keyPress("Backspace", null);
    }

    public void keyPress(String key, MessageListener listener) {
        post("/keypress/" + key, listener);
    }

    public void launch(String channelId, MessageListener listener) {
        post("/launch/" + channelId, listener);
    }

    private void post(final String path, final MessageListener listener) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request("POST", path);
                    if (listener != null) listener.onSuccess(null);
                } catch (IOException e) {
                    if (listener != null) listener.onError(new ServiceCommandError(e.toString()));
                }
            }
        });
    }

    private void request(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + ipAddress + ":" + port + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) throw new IOException(method + " " + path + ": HTTP " + code);
        } finally {
            connection.disconnect();
        }
    }
}
