// Stand-in for the server app of an Android TV box, for tests: it announces itself with a UDP
// packet holding its brand, sent to 127.0.0.1 on the port the app listens on, and runs a websocket
// server on 127.0.0.1:54417 that records what the app sends ("key<code>" and raw text) and can
// refuse the keyboard ("keyboard_permission_refused").
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class FakeTvBoxServer extends WebSocketServer {

  public static final int ANNOUNCE_PORT = 54416;
  public static final int SOCKET_PORT = 54417;

  private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
  private final CountDownLatch started = new CountDownLatch(1);

  public FakeTvBoxServer() {
    super(new InetSocketAddress("127.0.0.1", SOCKET_PORT));
    setReuseAddr(true);
  }

  /** Starts the websocket server and waits until it listens. */
  public void startAndWait() throws InterruptedException {
    start();
    started.await(10, TimeUnit.SECONDS);
  }

  /** One announcement packet, as the box sends them. */
  public void announce(String brand) throws IOException {
    byte[] data = brand.getBytes(StandardCharsets.UTF_8);
    InetAddress loopback = InetAddress.getByName("127.0.0.1");
    try (DatagramSocket socket = new DatagramSocket(0, loopback)) {
      socket.send(new DatagramPacket(data, data.length, loopback, ANNOUNCE_PORT));
    }
  }

  /** Tells every connected app that the box refused the keyboard. */
  public void refuseKeyboard() {
    for (WebSocket connection : getConnections()) {
      connection.send("keyboard_permission_refused");
    }
  }

  public List<String> received() {
    synchronized (received) {
      return new ArrayList<>(received);
    }
  }

  @Override
  public void onOpen(WebSocket connection, ClientHandshake handshake) {}

  @Override
  public void onClose(WebSocket connection, int code, String reason, boolean remote) {}

  @Override
  public void onMessage(WebSocket connection, String message) {
    received.add(message);
  }

  @Override
  public void onError(WebSocket connection, Exception ex) {}

  @Override
  public void onStart() {
    started.countDown();
  }
}
