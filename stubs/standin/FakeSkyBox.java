// Stand-in for a Sky+ box's remote port, for tests and runs: a TCP server on 127.0.0.1 that opens each connection
// as an RFB 3.8 server with no security (version, security list, result, server-init, each after the phone's
// answer), then decodes the 8-byte key frames [4, down, 0, 0, 0, 0, 0xE0 + code / 16, code % 16] and records them
// as "press CODE" / "release CODE" (keys()). By hand: java standin.FakeSkyBox [port] (port 49160, the box's).
package standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FakeSkyBox implements Closeable {
    private static final byte[] VERSION = "RFB 003.008\n".getBytes(StandardCharsets.US_ASCII);
    private final ServerSocket server;
    private final List<String> keys = new CopyOnWriteArrayList<>();
    private final AtomicInteger sessions = new AtomicInteger();

    public FakeSkyBox(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** On a free port. */
    public FakeSkyBox() throws IOException {
        this(0);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Sessions that got through the handshake. */
    public int sessions() {
        return sessions.get();
    }

    public List<String> keys() {
        return keys;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] version = new byte[12];
            out.write(VERSION);
            in.readFully(version);
            if (!Arrays.equals(version, VERSION)) return;
            out.write(new byte[] {1, 1}); // one security type: none
            if (in.readUnsignedByte() != 1) return;
            out.write(new byte[] {0, 0, 0, 0}); // security passed
            in.readUnsignedByte(); // the client's shared flag
            byte[] name = "Sky+".getBytes(StandardCharsets.US_ASCII);
            out.write(ByteBuffer.allocate(24 + name.length).putShort((short) 720).putShort((short) 576)
                    .put(new byte[] {32, 24, 0, 1, 0, (byte) 255, 0, (byte) 255, 0, (byte) 255, 16, 8, 0, 0, 0, 0})
                    .putInt(name.length).put(name).array());
            sessions.incrementAndGet();
            byte[] frame = new byte[8];
            while (true) {
                in.readFully(frame);
                if (frame[0] != 4) return; // only key events are expected
                int code = ((frame[6] & 0xFF) - 0xE0) * 16 + frame[7];
                keys.add((frame[1] != 0 ? "press " : "release ") + code);
            }
        } catch (IOException ended) {
            // the phone went away
        }
    }

    public static void main(String[] args) throws IOException {
        FakeSkyBox box = new FakeSkyBox(args.length > 0 ? Integer.parseInt(args[0]) : 49160);
        System.out.println("Sky box at 127.0.0.1:" + box.port());
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
