// Stand-in for the app's chat server (the Rocket.Chat REST API under /api/v1/ that the chat client calls). It is not
// the real server: an HTTP server on 127.0.0.1 that keeps users, login tokens, settings, rooms, subscriptions,
// messages (with the files sent to rooms) and push tokens in memory and answers the REST paths the chat code calls, with the JSON shapes it reads.
// Passwords, tokens and two-factor codes (TOTP, RFC 6238) are checked for real. Run by hand with
// java standin.ChatServer [port [username password]] (default 38080, the port of the default_server string; a user
// given is registered with two-factor login on, and its current code is printed at each 30-second step); tests start
// it on a free port with new ChatServer(0).
package standin;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ChatServer {
    private static final Pattern NAME_CHARS = Pattern.compile("^[0-9a-zA-Z-_.]+$");
    private static final Pattern EMAIL = Pattern.compile("^\\S+@\\S+\\.\\S+$");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Object> settings = new LinkedHashMap<>();
    private final Map<String, List<String>> pushTokens = new HashMap<>();

    private static final class User {
        String id, username, name, email, password, totpSecret;
        List<String> roles;
    }

    private static final class Room {
        String id, type, name, ownerId;
        boolean readOnly;
        long ts, updatedAt;
        final Set<String> members = new LinkedHashSet<>();
        final List<Message> messages = new ArrayList<>();
        final Map<String, Long> readAt = new HashMap<>();
    }

    private static final class Message {
        String id, roomId, userId, text;
        long ts, updatedAt;
        boolean pinned;
        final Map<String, List<String>> reactions = new LinkedHashMap<>();
        Map<String, Object> file;
        byte[] fileBytes;
    }

    /** Binds 127.0.0.1 on {@code port} (0 for a free one) and starts answering. */
    public ChatServer(int port) throws IOException {
        settings.put("Site_Name", "Chat");
        settings.put("Accounts_RegistrationForm", "Public");
        settings.put("Accounts_AllowUserProfileChange", true);
        settings.put("Accounts_AllowUsernameChange", true);
        settings.put("Accounts_AllowEmailChange", true);
        settings.put("Accounts_AllowPasswordChange", true);
        // The Message_Allow* and Accounts_* settings are only reported by settings.public and
        // never checked; Rocket.Chat enforces them when messages are edited, deleted or pinned and
        // when accounts change.
        settings.put("Message_AllowEditing", true);
        settings.put("Message_AllowDeleting", true);
        settings.put("Message_AllowPinning", true);
        settings.put("UI_Use_Real_Name", true);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/v1/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's address, as the app's default_protocol + default_server strings give it. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Turns on two-factor login for a user, as an authenticator app would be set up; returns the TOTP secret. */
    public synchronized String enableTwoFactor(String username) {
        User user = findUser(username);
        if (user == null) throw new IllegalArgumentException("No user " + username);
        user.totpSecret = newId();
        return user.totpSecret;
    }

    /** Registers a user as the sign-up does (for a test's set-up), without a request. */
    public synchronized void register(String username, String email, String password) {
        createUser(map("username", username, "email", email, "password", password, "name", username), "password",
                Collections.singletonList("user"));
    }

    /** How many login tokens of a user are live (not logged out). */
    public synchronized int sessions(String username) {
        return Collections.frequency(tokens.values(), findUser(username).id);
    }

    /** The push tokens registered for a user. */
    public synchronized List<String> pushTokens(String username) {
        return new ArrayList<>(pushTokens.getOrDefault(findUser(username).id, Collections.emptyList()));
    }

    /** The six-digit TOTP code (30-second steps, HMAC-SHA1) of a secret at a time. */
    public static String totp(String secret, long timeMillis) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The secret's UTF-8 bytes are the key as they stand, while authenticator apps and
            // Rocket.Chat decode a base32 secret, so a secret from here can't be typed into such
            // an app.
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(timeMillis / 30000).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format(Locale.US, "%06d", bin % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        ChatServer server = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 38080);
        System.out.println("chat stand-in on " + server.url() + "/api/v1/");
        if (args.length < 3) return;
        server.register(args[1], args[1] + "@example.org", args[2]);
        String secret = server.enableTwoFactor(args[1]);
        for (String shown = null; ; Thread.sleep(1000)) {
            String code = totp(secret, System.currentTimeMillis());
            if (!code.equals(shown)) System.out.println("two-factor code of " + args[1] + ": " + (shown = code));
        }
    }

    // ---- HTTP plumbing

    /** An answer: status code and JSON body. Thrown to stop a handler early with an error. */
    private static final class Answer extends RuntimeException {
        final int code;
        final Map<String, Object> body;

        Answer(int code, Map<String, Object> body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private static Answer error(String message, String type) {
        return new Answer(400, map("success", false, "error", message + " [" + type + "]", "errorType", type));
    }

    private static Answer unauthorized(String message, String error) {
        Map<String, Object> body = map("status", "error", "message", message);
        if (error != null) body.put("error", error);
        return new Answer(401, body);
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            String method = ex.getRequestURI().getPath().substring("/api/v1/".length());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Object> body = contentType.startsWith("multipart/form-data")
                    ? readMultipart(ex.getRequestBody(), contentType.substring(contentType.indexOf("boundary=") + 9))
                    : readBody(ex.getRequestBody());
            synchronized (this) {
                Map<String, Object> result = route(ex.getRequestMethod() + " " + method, query, body,
                        ex.getRequestHeaders().getFirst("X-Auth-Token"), ex.getRequestHeaders().getFirst("X-User-Id"));
                if (!result.containsKey("status")) result.put("success", true);
                answer = new Answer(200, result);
            }
        } catch (Answer a) {
            answer = a;
        } catch (RuntimeException e) {
            answer = error(String.valueOf(e.getMessage()), "error-invalid-request");
        }
        byte[] out = json.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(answer.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String s = buf.toString("UTF-8").trim();
        return s.isEmpty() ? new HashMap<>() : (Map<String, Object>) json.fromJson(s);
    }

    /** The parts of a multipart/form-data body: a text field as its text, a file as {filename, type, bytes}. */
    private static Map<String, Object> readMultipart(InputStream in, String boundary) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String all = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        Map<String, Object> parts = new HashMap<>();
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            java.util.regex.Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher type = Pattern.compile("(?i)Content-Type: *(\\S+)").matcher(headers);
            if (!name.find()) continue;
            if (file.find()) {
                parts.put(name.group(1), map("filename", file.group(1), "type", type.find() ? type.group(1) : "application/octet-stream",
                        "bytes", content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                parts.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- the REST methods

    private Map<String, Object> route(String call, Map<String, String> q, Map<String, Object> body, String token, String userId) {
        switch (call) {
            case "GET settings.public": return publicSettings(q);
            case "POST login": return login(body);
            // Registration is always open here, whatever Accounts_RegistrationForm says;
            // Rocket.Chat refuses users.register when that form is disabled.
            case "POST users.register": return map("user", userJson(createUser(body, str(body, "pass") != null ? "pass" : "password", Collections.singletonList("user"))));
            // Needs no login here; Rocket.Chat's users.create requires a logged-in user with the
            // create-user permission.
            case "POST users.create": return createUserByRequest(body);
        }
        User me = authenticate(token, userId);
        if (call.startsWith("POST rooms.upload/")) return upload(me, call.substring("POST rooms.upload/".length()), body);
        switch (call) {
            case "GET me": return userJson(me);
            case "POST logout":
                tokens.remove(token);
                return map("status", "success", "data", map("message", "You've been logged out!"));
            case "POST users.updateOwnBasicInfo": return map("user", userJson(updateUser(me, mapOf(body, "data"))));
            case "POST users.update":
                // Only oneself can be updated here; Rocket.Chat's users.update also lets a user
                // with the edit-other-user-info permission change others.
                if (!me.id.equals(str(body, "userId"))) throw error("Not allowed", "error-action-not-allowed");
                return map("user", userJson(updateUser(me, mapOf(body, "data"))));
            case "POST channels.create": return map("channel", roomJson(createChannel(me, body)));
            case "GET channels.info": return map("channels", Collections.singletonList(roomJson(findRoom(q))));
            case "GET channels.list": return page("channels", channelsMatching(q), q);
            case "POST channels.join": {
                Room room = findRoom(body);
                room.members.add(me.id);
                return map("channel", roomJson(room));
            }
            case "GET channels.members": {
                List<Object> members = new ArrayList<>();
                for (String id : findRoom(q).members) members.add(userJson(users.get(id)));
                return page("members", members, q);
            }
            case "GET channels.history":
            case "GET groups.history":
            case "GET dm.history": return history(member(me, findRoom(q)), q);
            case "GET channels.messages": return page("messages", filter(messagesNewestFirst(member(me, findRoom(q))), q), q);
            case "POST chat.postMessage": return postMessage(me, body);
            case "POST chat.pinMessage":
            case "POST chat.unPinMessage": {
                Message m = findMessage(me, str(body, "messageId"));
                m.pinned = call.equals("POST chat.pinMessage");
                m.updatedAt = System.currentTimeMillis();
                return map("message", messageJson(m));
            }
            case "POST chat.update": {
                Message m = ownMessage(me, body);
                m.text = required(body, "text");
                m.updatedAt = System.currentTimeMillis();
                return map("message", messageJson(m));
            }
            case "POST chat.delete": {
                Message m = ownMessage(me, body);
                rooms.get(m.roomId).messages.remove(m);
                return map("_id", m.id, "ts", System.currentTimeMillis());
            }
            case "POST chat.react": {
                Message m = findMessage(me, str(body, "messageId"));
                List<String> names = m.reactions.computeIfAbsent(required(body, "emoji"), k -> new ArrayList<>());
                if (!names.remove(me.username)) names.add(me.username);
                if (names.isEmpty()) m.reactions.remove(str(body, "emoji"));
                return map();
            }
            case "POST subscriptions.read": {
                Room room = member(me, findRoom(map("roomId", required(body, "rid"))));
                room.readAt.put(me.id, System.currentTimeMillis());
                return map();
            }
            case "GET rooms.get": {
                List<Object> update = new ArrayList<>();
                for (Room r : rooms.values()) if (r.members.contains(me.id)) update.add(roomJson(r));
                // All the user's rooms every time, with remove always empty, here and in
                // subscriptions.get below; Rocket.Chat answers updatedSince with only the rooms
                // changed or removed since then.
                return map("update", update, "remove", new ArrayList<>());
            }
            case "GET subscriptions.get": {
                List<Object> update = new ArrayList<>();
                for (Room r : rooms.values()) if (r.members.contains(me.id)) update.add(subscriptionJson(r, me));
                return map("update", update, "remove", new ArrayList<>());
            }
            case "POST push.token": {
                String value = required(body, "value");
                List<String> list = pushTokens.computeIfAbsent(me.id, k -> new ArrayList<>());
                if (!list.contains(value)) list.add(value);
                System.out.println("push token of " + me.username + ": " + value);
                return map("result", map("token", map(required(body, "type"), value), "appName", str(body, "appName"), "userId", me.id));
            }
        }
        throw new Answer(404, map("success", false, "error", "Unknown method " + call));
    }

    private Map<String, Object> publicSettings(Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Object> e : settings.entrySet()) {
            Object v = e.getValue();
            String type = v instanceof Boolean ? "boolean" : v instanceof Number ? "int" : "string";
            list.add(map("_id", e.getKey(), "type", type, "value", v));
        }
        List<Object> matching = filter(list, q);
        return map("settings", matching, "count", matching.size(), "offset", 0, "total", matching.size());
    }

    private Map<String, Object> login(Map<String, Object> body) {
        String name = str(body, "username") != null ? str(body, "username") : str(body, "user");
        User user = name == null ? null : findUser(name);
        if (user == null || !user.password.equals(str(body, "password"))) {
            throw unauthorized("Unauthorized", null);
        }
        if (user.totpSecret != null) {
            String code = str(body, "code");
            if (code == null) throw unauthorized("TOTP Required", "totp-required");
            long now = System.currentTimeMillis();
            if (!code.equals(totp(user.totpSecret, now)) && !code.equals(totp(user.totpSecret, now - 30000))) {
                throw unauthorized("TOTP Invalid [totp-invalid]", "totp-invalid");
            }
        }
        String authToken = newId() + newId();
        tokens.put(authToken, user.id);
        // Only userId and authToken are sent here; Rocket.Chat's login data also carries the
        // logged-in user as me.
        return map("status", "success", "data", map("userId", user.id, "authToken", authToken));
    }

    private User authenticate(String token, String userId) {
        String id = token == null ? null : tokens.get(token);
        if (id == null || !id.equals(userId)) throw unauthorized("You must be logged in to do this.", null);
        return users.get(id);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> createUserByRequest(Map<String, Object> body) {
        List<Object> roles = body.get("roles") instanceof List ? (List<Object>) body.get("roles") : Collections.emptyList();
        List<String> given = new ArrayList<>();
        for (Object r : roles) given.add(String.valueOf(r));
        return map("user", userJson(createUser(body, "password", given.isEmpty() ? Collections.singletonList("user") : given)));
    }

    private User createUser(Map<String, Object> body, String passwordKey, List<String> roles) {
        User user = new User();
        user.id = newId();
        user.roles = new ArrayList<>(roles);
        user.password = required(body, passwordKey);
        String name = str(body, "name");
        if (name == null || name.trim().isEmpty()) throw error("Name is invalid", "error-invalid-name");
        user.name = name;
        setUsername(user, required(body, "username"));
        setEmail(user, required(body, "email"));
        users.put(user.id, user);
        return user;
    }

    private User updateUser(User user, Map<String, Object> data) {
        if (str(data, "username") != null && !str(data, "username").equals(user.username)) setUsername(user, str(data, "username"));
        if (str(data, "email") != null && !str(data, "email").equals(user.email)) setEmail(user, str(data, "email"));
        if (str(data, "name") != null) user.name = str(data, "name");
        String password = str(data, "password") != null ? str(data, "password") : str(data, "newPassword");
        // No current password is asked for here; Rocket.Chat's updateOwnBasicInfo requires
        // currentPassword to change the email or password.
        if (password != null) user.password = password;
        return user;
    }

    private void setUsername(User user, String username) {
        if (!NAME_CHARS.matcher(username).matches()) throw error("Username is invalid", "error-invalid-username");
        if (findUser(username) != null) throw error(username + " is already in use :(", "error-field-unavailable");
        user.username = username;
    }

    private void setEmail(User user, String email) {
        if (!EMAIL.matcher(email).matches()) throw error("Email is invalid", "error-invalid-email");
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) throw error("Email already exists.", "error-field-unavailable");
        }
        user.email = email;
    }

    private User findUser(String nameOrEmail) {
        for (User u : users.values()) {
            if (u.username.equals(nameOrEmail) || u.email.equalsIgnoreCase(nameOrEmail)) return u;
        }
        return null;
    }

    private Room createChannel(User owner, Map<String, Object> body) {
        String name = required(body, "name");
        if (!NAME_CHARS.matcher(name).matches()) throw error("Invalid room name: " + name, "error-invalid-room-name");
        for (Room r : rooms.values()) {
            if (name.equals(r.name)) throw error("A channel with name '" + name + "' exists", "error-duplicate-channel-name");
        }
        Room room = new Room();
        room.id = newId();
        room.type = "c";
        room.name = name;
        room.ownerId = owner.id;
        room.readOnly = Boolean.TRUE.equals(body.get("readOnly"));
        room.ts = room.updatedAt = System.currentTimeMillis();
        // Only the owner joins here; Rocket.Chat's channels.create also adds the users named in
        // the body's members.
        room.members.add(owner.id);
        rooms.put(room.id, room);
        return room;
    }

    private Room findRoom(Map<String, ?> params) {
        Object id = params.get("roomId");
        Object name = params.get("roomName");
        for (Room r : rooms.values()) {
            if (r.id.equals(id) || (r.name != null && r.name.equals(name))) return r;
        }
        throw error("The required \"roomId\" or \"roomName\" param provided does not match any channel", "error-room-not-found");
    }

    private static Room member(User user, Room room) {
        if (!room.members.contains(user.id)) throw error("Not allowed", "error-not-allowed");
        return room;
    }

    private List<Object> channelsMatching(Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        for (Room r : rooms.values()) if ("c".equals(r.type)) list.add(roomJson(r));
        list = filter(list, q);
        String sort = q.get("sort");
        if (sort != null) sortBy(list, asMap(parse(sort)));
        return list;
    }

    private Map<String, Object> history(Room room, Map<String, String> q) {
        // Only latest and count are read here; Rocket.Chat's history also takes oldest, inclusive
        // and unreads.
        long latest = q.containsKey("latest") ? parseTime(q.get("latest")) : Long.MAX_VALUE;
        int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 20;
        List<Object> out = new ArrayList<>();
        for (Object m : messagesNewestFirst(room)) {
            if (out.size() < count && parseTime((String) asMap(m).get("ts")) < latest) out.add(m);
        }
        return map("messages", out);
    }

    private List<Object> messagesNewestFirst(Room room) {
        List<Object> list = new ArrayList<>();
        for (int i = room.messages.size() - 1; i >= 0; i--) list.add(messageJson(room.messages.get(i)));
        return list;
    }

    private Map<String, Object> postMessage(User me, Map<String, Object> body) {
        Message m = postMessage(me, body, false);
        return map("ts", m.ts, "channel", rooms.get(m.roomId).name, "message", messageJson(m));
    }

    private Message postMessage(User me, Map<String, Object> body, boolean withFile) {
        Room room;
        String channel = str(body, "channel");
        room = findRoom(channel != null ? map("roomName", channel.replaceFirst("^#", "")) : body);
        member(me, room);
        // Only the owner may post here; Rocket.Chat lets anyone with the post-readonly permission
        // post to a read-only room.
        if (room.readOnly && !room.ownerId.equals(me.id)) throw error("You can't send messages to a read-only room", "error-action-not-allowed");
        Message m = new Message();
        m.id = newId();
        m.roomId = room.id;
        m.userId = me.id;
        m.text = withFile ? str(body, "text") : required(body, "text");
        m.ts = m.updatedAt = room.updatedAt = System.currentTimeMillis();
        room.messages.add(m);
        return m;
    }

    /** A file sent to a room: a message with the file, its text the body's msg. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> upload(User me, String roomId, Map<String, Object> body) {
        if (!(body.get("file") instanceof Map)) throw error("The 'file' param is required", "error-invalid-params");
        Map<String, Object> file = (Map<String, Object>) body.get("file");
        Map<String, Object> post = map("roomId", roomId, "text", str(body, "msg") == null ? "" : str(body, "msg"));
        Message m = postMessage(me, post, true);
        m.fileBytes = (byte[]) file.get("bytes");
        // Only a file object is set here; Rocket.Chat's upload message also lists the file under
        // attachments, with its title and link.
        m.file = map("_id", m.id, "name", file.get("filename"), "type", file.get("type"), "size", m.fileBytes.length);
        return map();
    }

    private Message findMessage(User me, String id) {
        for (Room r : rooms.values()) {
            for (Message m : r.messages) {
                if (m.id.equals(id)) {
                    member(me, r);
                    return m;
                }
            }
        }
        throw error("The message was not found", "error-message-not-found");
    }

    /** The message of the body's msgId, in its roomId, when the user wrote it. */
    private Message ownMessage(User me, Map<String, Object> body) {
        // Only the author may edit or delete here; Rocket.Chat also lets users with the
        // edit-message or delete-message permission act on others' messages.
        Message m = findMessage(me, required(body, "msgId"));
        if (!m.roomId.equals(required(body, "roomId")) || !m.userId.equals(me.id)) throw error("Not allowed", "error-action-not-allowed");
        return m;
    }

    // ---- JSON of the stored things, filtering, sorting and paging

    private Map<String, Object> userJson(User u) {
        // Status is always online and each email unverified here; Rocket.Chat reports the user's
        // presence and each email's verification.
        return map("_id", u.id, "username", u.username, "name", u.name, "status", "online", "active", true, "utcOffset", 0,
                "emails", Collections.singletonList(map("address", u.email, "verified", false)), "roles", u.roles);
    }

    private Map<String, Object> roomJson(Room r) {
        User owner = users.get(r.ownerId);
        return map("_id", r.id, "t", r.type, "u", map("_id", owner.id, "username", owner.username), "name", r.name,
                "fname", r.name, "ro", r.readOnly, "msgs", r.messages.size(), "usersCount", r.members.size(),
                "ts", time(r.ts), "_updatedAt", time(r.updatedAt));
    }

    private Map<String, Object> subscriptionJson(Room r, User me) {
        return map("_id", r.id + me.id, "rid", r.id, "t", r.type, "name", r.name, "fname", r.name, "open", true,
                "alert", unread(r, me) > 0, "unread", unread(r, me), "u", map("_id", me.id, "username", me.username), "ts", time(r.ts),
                "_updatedAt", time(r.updatedAt));
    }

    /** The messages of others that came after the user last read the room. */
    private static int unread(Room r, User me) {
        long readAt = r.readAt.getOrDefault(me.id, 0L);
        int n = 0;
        for (Message m : r.messages) if (m.ts > readAt && !m.userId.equals(me.id)) n++;
        return n;
    }

    private Map<String, Object> messageJson(Message m) {
        User u = users.get(m.userId);
        return map("_id", m.id, "rid", m.roomId, "msg", m.text, "ts", time(m.ts),
                "u", map("_id", u.id, "username", u.username, "name", u.name), "_updatedAt", time(m.updatedAt), "pinned", m.pinned,
                "reactions", reactionsJson(m), "file", m.file);
    }

    private static Map<String, Object> reactionsJson(Message m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : m.reactions.entrySet()) out.put(e.getKey(), map("usernames", new ArrayList<>(e.getValue())));
        return out;
    }

    /** Keeps the JSON objects that match the request's "query" parameter: equal values, or {"$regex":..} for texts. */
    private List<Object> filter(List<Object> list, Map<String, String> q) {
        if (q.get("query") == null) return list;
        Map<String, Object> query = asMap(parse(q.get("query")));
        List<Object> out = new ArrayList<>();
        for (Object o : list) {
            boolean all = true;
            for (Map.Entry<String, Object> c : query.entrySet()) all &= matches(asMap(o).get(c.getKey()), c.getValue());
            if (all) out.add(o);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static boolean matches(Object value, Object condition) {
        // Only equality, $regex (without $options) and $in are understood, and any other operator
        // fails the match; Rocket.Chat hands the query to MongoDB.
        if (!(condition instanceof Map)) return String.valueOf(condition).equals(String.valueOf(value));
        Map<String, Object> c = (Map<String, Object>) condition;
        if (c.containsKey("$regex")) return value != null && Pattern.compile((String) c.get("$regex")).matcher(value.toString()).find();
        if (c.containsKey("$in")) return ((List<Object>) c.get("$in")).contains(value);
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void sortBy(List<Object> list, Map<String, Object> sort) {
        Comparator<Object> order = (a, b) -> 0;
        for (Map.Entry<String, Object> s : sort.entrySet()) {
            int dir = ((Number) s.getValue()).intValue() < 0 ? -1 : 1;
            order = order.thenComparing((a, b) -> dir * ((Comparable<Object>) asMap(a).get(s.getKey())).compareTo(asMap(b).get(s.getKey())));
        }
        list.sort(order);
    }

    private static Map<String, Object> page(String key, List<Object> all, Map<String, String> q) {
        int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
        int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 50;
        int end = count <= 0 ? all.size() : Math.min(all.size(), offset + count);
        List<Object> items = offset >= end ? new ArrayList<>() : new ArrayList<>(all.subList(offset, end));
        return map(key, items, "count", items.size(), "offset", offset, "total", all.size());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    private Object parse(String s) {
        try {
            return json.fromJson(s);
        } catch (IOException e) {
            throw error("Invalid JSON: " + s, "error-invalid-params");
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mapOf(Map<String, Object> body, String key) {
        if (!(body.get(key) instanceof Map)) throw error("The '" + key + "' param is required", "error-invalid-params");
        return (Map<String, Object>) body.get(key);
    }

    private static String str(Map<String, ?> m, String key) {
        Object v = m.get(key);
        return v == null ? null : v.toString();
    }

    private static String required(Map<String, ?> m, String key) {
        String v = str(m, key);
        if (v == null || v.isEmpty()) throw error("The '" + key + "' param is required", "error-invalid-params");
        return v;
    }

    private static String newId() {
        String chars = "23456789ABCDEFGHJKLMNPQRSTWXYZabcdefghijkmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 17; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    private static SimpleDateFormat iso() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static String time(long millis) {
        return iso().format(new Date(millis));
    }

    private static long parseTime(String s) {
        try {
            return iso().parse(s).getTime();
        } catch (java.text.ParseException e) {
            throw error("Invalid date: " + s, "error-invalid-params");
        }
    }
}
