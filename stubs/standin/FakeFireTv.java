// Stand-in for an Amazon Fire TV, for tests: its DIAL device description over HTTP on 127.0.0.1 (found through
// SSDP) and its adb daemon on 127.0.0.1. The daemon answers CNXN with an AUTH token; a signature made with a key the
// user allowed before gives CNXN, a public key (RSAPUBLICKEY, adb's key format) is allowed once as the user does on
// the TV; then each OPEN "shell:input keyevent <key>" gets OKAY, and CLSE once the command has run on the TV (a
// moment later, as adbd closes a shell stream when its command exits), and the keys are recorded.
package standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import fi.iki.elonen.NanoHTTPD;

public class FakeFireTv implements Closeable {
    private static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f, CLSE = 0x45534c43;
    private static final int TOKEN = 1, SIGNATURE = 2, RSAPUBLICKEY = 3;
    private static final String KEYEVENT = "shell:input keyevent ";
    /** How long "input keyevent" runs on the TV. */
    private static final int COMMAND_MILLIS = 300;

    private final ServerSocket adbd;
    private final NanoHTTPD dial;
    private final List<PublicKey> allowed = new CopyOnWriteArrayList<>();
    private final List<String> logins = new CopyOnWriteArrayList<>();
    private final List<String> keys = new CopyOnWriteArrayList<>();
    private final List<Socket> connections = new CopyOnWriteArrayList<>();

    /** Its adb daemon on a free port. */
    public FakeFireTv(String name) throws IOException {
        this(name, 0);
    }

    /** Its adb daemon on adbPort (0: a free one). */
    public FakeFireTv(String name, int adbPort) throws IOException {
        adbd = new ServerSocket(adbPort, 5, InetAddress.getByName("127.0.0.1"));
        dial = TvHost.description(name, "Amazon");
        Thread thread = new Thread(this::accept, "fake-adbd");
        thread.setDaemon(true);
        thread.start();
    }

    /** The LOCATION of the DIAL description. */
    public String location() {
        return TvHost.location(dial) + "dd.xml";
    }

    public int adbPort() {
        return adbd.getLocalPort();
    }

    /** How each connection was let in: "allowed key" (the user allowed a new key) or "signature". */
    public List<String> logins() {
        return logins;
    }

    public List<String> keys() {
        return keys;
    }

    private void accept() {
        try {
            while (true) {
                final Socket socket = adbd.accept();
                connections.add(socket);
                new Thread(() -> serve(socket), "fake-adbd-connection").start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] token = new byte[20];
            boolean online = false;
            int nextId = 1;
            while (true) {
                byte[] header = new byte[24];
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int command = h.getInt(), arg0 = h.getInt(), arg1 = h.getInt();
                byte[] data = new byte[h.getInt()];
                in.readFully(data);
                if (command == CNXN || (command == AUTH && arg0 == SIGNATURE && !signedByAllowedKey(data, token))) {
                    new SecureRandom().nextBytes(token);
                    send(out, AUTH, TOKEN, 0, token);
                } else if (command == AUTH && (arg0 == SIGNATURE || arg0 == RSAPUBLICKEY)) {
                    // A new public key is allowed at once here, while a real device shows the user
                    // the key's fingerprint and waits for an answer before it replies with CNXN.
                    if (arg0 == RSAPUBLICKEY) allowed.add(parseAdbKey(data));
                    logins.add(arg0 == RSAPUBLICKEY ? "allowed key" : "signature");
                    online = true;
                    // The banner names only ro.product.model, while a real adbd's CNXN banner also
                    // carries ro.product.name, ro.product.device and a features list.
                    send(out, CNXN, 0x01000000, 4096, "device::ro.product.model=AFTMM;\0".getBytes(StandardCharsets.US_ASCII));
                } else if (command == OPEN && online) {
                    String destination = new String(data, StandardCharsets.UTF_8).replace("\0", "");
                    if (destination.startsWith(KEYEVENT)) keys.add(destination.substring(KEYEVENT.length()));
                    int id = nextId++, remote = arg0;
                    // Every OPEN gets OKAY and, COMMAND_MILLIS later, CLSE, without running
                    // anything or sending WRTE; a real adbd runs the shell command and streams its
                    // output in WRTE messages before it sends CLSE.
                    send(out, OKAY, id, remote, new byte[0]);
                    new Thread(() -> {
                        try {
                            Thread.sleep(COMMAND_MILLIS);
                            send(out, CLSE, id, remote, new byte[0]);
                        } catch (Exception closed) {
                            // the app closed the connection
                        }
                    }, "fake-adbd-shell").start();
                }
            }
        } catch (Exception e) {
            // the app closed the connection
        }
    }

    private boolean signedByAllowedKey(byte[] signature, byte[] token) {
        for (PublicKey key : allowed) {
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, key);
                byte[] digestInfo = rsa.doFinal(signature);
                if (Arrays.equals(Arrays.copyOfRange(digestInfo, digestInfo.length - token.length, digestInfo.length), token)) {
                    return true;
                }
            } catch (Exception wrongKey) {
                // try the next one
            }
        }
        return false;
    }

    /** adb's key: base64 of {len, n0inv, modulus[len] and rr[len] as little-endian words, exponent}, then " user@host". */
    private static PublicKey parseAdbKey(byte[] payload) throws Exception {
        String text = new String(payload, StandardCharsets.US_ASCII);
        ByteBuffer key = ByteBuffer.wrap(Base64.getDecoder().decode(text.substring(0, text.indexOf(' '))))
                .order(ByteOrder.LITTLE_ENDIAN);
        int words = key.getInt();
        key.getInt();
        BigInteger modulus = BigInteger.ZERO;
        int[] n = new int[words];
        for (int i = 0; i < words; i++) n[i] = key.getInt();
        for (int i = words - 1; i >= 0; i--) modulus = modulus.shiftLeft(32).or(BigInteger.valueOf(n[i] & 0xffffffffL));
        key.position(key.position() + words * 4);
        BigInteger exponent = BigInteger.valueOf(key.getInt());
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
    }

    private static synchronized void send(OutputStream out, int command, int arg0, int arg1, byte[] data) throws IOException {
        ByteBuffer message = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        int checksum = 0;
        for (byte b : data) checksum += b & 0xff;
        message.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(checksum).putInt(~command).put(data);
        out.write(message.array());
        out.flush();
    }

    @Override
    public void close() {
        dial.stop();
        try {
            adbd.close();
            for (Socket socket : connections) socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
