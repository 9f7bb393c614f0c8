// Stand-in for Connect SDK (com.connectsdk, not served here): an LG webOS TV driven over SSAP, a JSON websocket
// at ws://<ip>:<ssapPort>. Connecting registers the app; a TV that does not know it yet asks for the PIN it shows
// (onPairingRequired), sent back with sendPairingKey, and answers with a client key kept for later connections.
// Keys go through the TV's pointer socket ("type:button\nname:<KEY>\n\n"); media, channel, volume, power and text
// commands are ssap:// requests. Only the members this app calls.
package com.connectsdk.service;

import com.connectsdk.core.TextInputStatusInfo;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.WebAppSession.MessageListener;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebOSTVService extends DeviceService implements TextInputControl {
    public static final String SEARCH_TARGET = "urn:lge-com:service:webos-second-screen:1";
    /**
     * The SSAP port of webOS TVs.
     */
    public static int ssapPort = 3000;
    private static final String REGISTER_ID = "register_0";
    private static final String[] PERMISSIONS = {"CONTROL_INPUT_TEXT", "CONTROL_MOUSE_AND_KEYBOARD", "CONTROL_AUDIO",
            "CONTROL_POWER", "CONTROL_INPUT_MEDIA_PLAYBACK", "CONTROL_INPUT_TV", "READ_INPUT_DEVICE_LIST"};
    /**
     * Client keys live only in this static map for the life of the process, so a TV asks for its
     * PIN again after a restart; Connect SDK keeps the key in the service config, which its device
     * store saves.
     */
    private static final Map<String, String> clientKeys = new ConcurrentHashMap<>();

    private WebSocketClient socket;
    private WebSocketClient pointer;
    private final List<String> pendingButtons = new ArrayList<>();
    private boolean pointerRequested;
    private final Map<String, MessageListener> pending = new ConcurrentHashMap<>();
    private TextInputStatusListener textInputListener;
    private String textInputSubscription;
    private String pinRequest;
    private boolean registered;
    private boolean closing;
    private int nextId = 1;

    public WebOSTVService(String ipAddress, int port) {
        super(ipAddress, port);
    }

    @Override
    public String getServiceName() {
        return "webOS TV";
    }

    @Override
    public void connect() {
        closing = false;
        registered = false;
        socket = new WebSocketClient(URI.create("ws://" + ipAddress + ":" + ssapPort)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                register();
            }

            @Override
            public void onMessage(String message) {
                handleMessage(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (closing) return;
                if (registered) listener.onDisconnect(WebOSTVService.this);
                else listener.onConnectionFailure(WebOSTVService.this, new ServiceCommandError("closed: " + reason));
            }

            @Override
            public void onError(Exception e) {
            }
        };
        socket.connect();
    }

    private void register() {
        try {
            JSONObject manifest = new JSONObject().put("permissions", new JSONArray(PERMISSIONS));
            // PIN pairing is always asked for here, whereas Connect SDK asks for a confirmation on
            // the TV screen unless the app chooses PIN_CODE pairing.
            JSONObject payload = new JSONObject().put("forcePairing", false).put("pairingType", "PIN")
                    .put("manifest", manifest);
            String key = clientKeys.get(ipAddress);
            if (key != null) payload.put("client-key", key);
            socket.send(new JSONObject().put("type", "register").put("id", REGISTER_ID).put("payload", payload).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Synchronized with the requests whose ids it matches, so an answer can't come before its id is kept. */
    private synchronized void handleMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String type = json.optString("type");
            String id = json.optString("id");
            JSONObject payload = json.optJSONObject("payload");
            if (REGISTER_ID.equals(id)) {
                if (type.equals("registered")) {
                    clientKeys.put(ipAddress, payload.getString("client-key"));
                    registered = true;
                    listener.onConnectionSuccess(this);
                } else if (type.equals("error")) {
                    listener.onConnectionFailure(this, new ServiceCommandError(json.optString("error")));
                } else if (payload != null && "PIN".equals(payload.optString("pairingType"))) {
                    listener.onPairingRequired(this, PairingType.PIN_CODE);
                }
            } else if (id.equals(pinRequest)) {
                if (type.equals("error")) {
                    pinRequest = null;
                    listener.onConnectionFailure(this, new ServiceCommandError(json.optString("error")));
                }
            } else if (id.equals(textInputSubscription)) {
                if (textInputListener != null) {
                    if (type.equals("error")) textInputListener.onError(new ServiceCommandError(json.optString("error")));
                    else textInputListener.onSuccess(new TextInputStatusInfo());
                }
            } else {
                MessageListener waiting = pending.remove(id);
                if (waiting == null) return;
                if (type.equals("error")) waiting.onError(new ServiceCommandError(json.optString("error")));
                else waiting.onSuccess(payload);
            }
        } catch (JSONException e) {
            // not an SSAP message
        }
    }

    private String request(String type, String uri, JSONObject payload, MessageListener listener) {
        String id = type + "_" + nextId++;
        try {
            JSONObject json = new JSONObject().put("type", type).put("id", id).put("uri", uri);
            if (payload != null) json.put("payload", payload);
            if (listener != null) pending.put(id, listener);
            if (socket != null && socket.isOpen()) socket.send(json.toString());
            else if (listener != null) pending.remove(id).onError(new ServiceCommandError("not connected"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    @Override
    public synchronized void sendPairingKey(String pin) {
        try {
            pinRequest = request("request", "ssap://pairing/setPin", new JSONObject().put("pin", pin), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void disconnect() {
        closing = true;
        registered = false;
        if (pointer != null) pointer.close();
        if (socket != null) socket.close();
        pointer = null;
        pointerRequested = false;
        pendingButtons.clear();
    }

    public WebOSTVService getKeyControl() {
        return this;
    }

    public WebOSTVService getMediaControl() {
        return this;
    }

    public WebOSTVService getTVControl() {
        return this;
    }

    public WebOSTVService getVolumeControl() {
        return this;
    }

    public WebOSTVService getPowerControl() {
        return this;
    }

    public TextInputControl getTextInputControl() {
        return this;
    }

    public synchronized void subscribeTextInputStatus(TextInputStatusListener listener) {
        textInputListener = listener;
        textInputSubscription = request("subscribe", "ssap://com.webos.service.ime/registerRemoteKeyboard", null, null);
    }

    public void up(MessageListener listener) {
        button("UP", listener);
    }

    public void down(MessageListener listener) {
        button("DOWN", listener);
    }

    public void left(MessageListener listener) {
        button("LEFT", listener);
    }

    public void right(MessageListener listener) {
        button("RIGHT", listener);
    }

    public void ok(MessageListener listener) {
        button("ENTER", listener);
    }

    public void back(MessageListener listener) {
        button("BACK", listener);
    }

    public void home(MessageListener listener) {
        button("HOME", listener);
    }

    public void play(MessageListener listener) {
        request("request", "ssap://media.controls/play", null, listener);
    }

    public void pause(MessageListener listener) {
        request("request", "ssap://media.controls/pause", null, listener);
    }

    public void stop(MessageListener listener) {
        request("request", "ssap://media.controls/stop", null, listener);
    }

    public void rewind(MessageListener listener) {
        request("request", "ssap://media.controls/rewind", null, listener);
    }

    public void fastForward(MessageListener listener) {
        request("request", "ssap://media.controls/fastForward", null, listener);
    }

    public void channelUp(MessageListener listener) {
        request("request", "ssap://tv/channelUp", null, listener);
    }

    public void channelDown(MessageListener listener) {
        request("request", "ssap://tv/channelDown", null, listener);
    }

    public void volumeUp(MessageListener listener) {
        request("request", "ssap://audio/volumeUp", null, listener);
    }

    public void volumeDown(MessageListener listener) {
        request("request", "ssap://audio/volumeDown", null, listener);
    }

    public void setMute(boolean mute, MessageListener listener) {
        try {
            request("request", "ssap://audio/setMute", new JSONObject().put("mute", mute), listener);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void powerOff(MessageListener listener) {
        request("request", "ssap://system/turnOff", null, listener);
    }

    @Override
    public void sendText(String text) {
        try {
            request("request", "ssap://com.webos.service.ime/insertText", new JSONObject().put("text", text).put("replace", 0), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void sendEnter() {
        request("request", "ssap://com.webos.service.ime/sendEnterKey", null, null);
    }

    @Override
    public void sendDelete() {
        try {
            request("request", "ssap://com.webos.service.ime/deleteCharacters", new JSONObject().put("count", 1), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Buttons wait until the pointer socket, asked for on the first button, is open.
     */
    private synchronized void button(String name, final MessageListener listener) {
        String frame = "type:button\nname:" + name + "\n\n";
        if (pointer != null && pointer.isOpen()) {
            pointer.send(frame);
            if (listener != null) listener.onSuccess(null);
            return;
        }
        pendingButtons.add(frame);
        if (pointerRequested) return;
        pointerRequested = true;
        request("request", "ssap://com.webos.service.networkinput/getPointerInputSocket", null, new MessageListener() {
            @Override
            public void onMessage(Object message) {
            }

            @Override
            public void onSuccess(Object result) {
                openPointer(((JSONObject) result).optString("socketPath"));
            }

            @Override
            public void onError(ServiceCommandError error) {
                pointerRequested = false;
                if (listener != null) listener.onError(error);
            }
        });
    }

    private void openPointer(String socketPath) {
        pointer = new WebSocketClient(URI.create(socketPath)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                synchronized (WebOSTVService.this) {
                    for (String frame : pendingButtons) send(frame);
                    pendingButtons.clear();
                }
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                synchronized (WebOSTVService.this) {
                    pointer = null;
                    pointerRequested = false;
                }
            }

            @Override
            public void onError(Exception e) {
            }
        };
        pointer.connect();
    }
}
