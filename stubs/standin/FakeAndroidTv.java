// Stand-in for an Android TV, for tests: TLS on 127.0.0.1 with a control port (the command frames
// that com.google.android.a.b.a.connect.BaseConnection describes, recorded in commands()) and the
// pairing port above it (the Polo exchange with the messages of SettingsProto: it shows a code,
// checks the secret, then lets the client's certificate on the control port).
package standin;

import com.google.android.remote.common.security.SecureSession;
import com.google.protobuf.nano.MessageNano;
import com.google.settings.proto.SettingsProto;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Runs two TLS servers on loopback, the control port on a free port and pairing on the port just
 * above it, and only records the commands it receives as strings (readable through commands()),
 * where a real TV would carry them out. A control connection is served only when the client's RSA
 * modulus has already been added by a successful pairing. While a pairing waits for the client's
 * secret, getCode() returns the code to enter, and it goes back to null once the secret is checked
 * or the exchange fails.
 */
public final class FakeAndroidTv implements Closeable {

  private final String name;
  private final X509Certificate certificate;
  private final SSLServerSocket control;
  private final SSLServerSocket pairing;
  private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
  private final List<BigInteger> paired = Collections.synchronizedList(new ArrayList<BigInteger>());
  private volatile String code;

  public FakeAndroidTv(String name) throws Exception {
    this.name = name;
    KeyPair pair = SecureSession.newKeyPair();
    KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(null, null);
    certificate = SecureSession.selfSigned(pair, name);
    store.setKeyEntry("tv", pair.getPrivate(), "tv".toCharArray(), new Certificate[] {certificate});
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(store, "tv".toCharArray());
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(keys.getKeyManagers(), new TrustManager[] {new X509TrustManager() {
      public void checkClientTrusted(X509Certificate[] chain, String type) {}
      public void checkServerTrusted(X509Certificate[] chain, String type) {}
      public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
    }}, new SecureRandom());
    InetAddress loopback = InetAddress.getByName("127.0.0.1");
    SSLServerSocket c = null;
    SSLServerSocket p = null;
    while (p == null) {   // the pairing port is the control port + 1
      c = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(0, 10, loopback);
      try {
        p = (SSLServerSocket) tls.getServerSocketFactory()
            .createServerSocket(c.getLocalPort() + 1, 10, loopback);
      } catch (IOException taken) {
        c.close();
      }
    }
    control = c;
    pairing = p;
    control.setNeedClientAuth(true);
    pairing.setNeedClientAuth(true);
    accept(control, true);
    accept(pairing, false);
  }

  /** The control port; the pairing port is the next one. */
  public int getPort() {
    return control.getLocalPort();
  }

  /** The code shown while a pairing waits for its secret, else null. */
  public String getCode() {
    return code;
  }

  /** "key CODE ACTION", "intent URI" and "text TEXT CURSOR", in the order received. */
  public List<String> commands() {
    synchronized (commands) {
      return new ArrayList<>(commands);
    }
  }

  @Override
  public void close() throws IOException {
    control.close();
    pairing.close();
  }

  private void accept(final ServerSocket server, final boolean isControl) {
    Thread thread = new Thread(new Runnable() {
      public void run() {
        while (!server.isClosed()) {
          try {
            final SSLSocket socket = (SSLSocket) server.accept();
            new Thread(new Runnable() {
              public void run() {
                try (Socket s = socket) {
                  socket.startHandshake();
                  X509Certificate client =
                      (X509Certificate) socket.getSession().getPeerCertificates()[0];
                  DataInputStream in = new DataInputStream(socket.getInputStream());
                  DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                  if (isControl) {
                    if (paired.contains(modulus(client))) {
                      serveControl(in, out);
                    }
                  } else {
                    servePairing(client, in, out);
                  }
                } catch (Exception ended) {
                  // the client went away
                }
              }
            }).start();
          } catch (IOException closed) {
            return;
          }
        }
      }
    });
    thread.setDaemon(true);
    thread.start();
  }

  private void serveControl(DataInputStream socketIn, DataOutputStream out) throws IOException {
    while (true) {
      byte[] frame = new byte[socketIn.readInt()];
      socketIn.readFully(frame);
      DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(frame));
      int type = in.readByte();
      int seq = in.readInt();
      switch (type) {
        case 1:   // CONFIGURE: model, package, version; answered with the name
          ByteArrayOutputStream body = new ByteArrayOutputStream();
          DataOutputStream b = new DataOutputStream(body);
          b.writeByte(1);
          b.writeInt(seq);
          b.writeUTF(name);
          out.writeInt(body.size());
          body.writeTo(out);
          out.flush();
          break;
        case 2:
          commands.add("key " + in.readInt() + " " + in.readInt());
          break;
        case 3:
          commands.add("intent " + in.readUTF());
          break;
        case 4:
          commands.add("text " + in.readUTF() + " " + in.readInt());
          break;
        default:
          commands.add("unknown " + type);
      }
    }
  }

  private void servePairing(X509Certificate client, DataInputStream in, DataOutputStream out)
      throws Exception {
    expect(in, 10);
    SettingsProto.TextMessage ack = new SettingsProto.TextMessage();
    ack.text = name;
    reply(out, 200, 11, ack);
    SettingsProto.GroupMessage options =
        SettingsProto.GroupMessage.parseFrom(expect(in, 20).extra);
    reply(out, 200, 20, options);
    SettingsProto.StatusMessage configuration =
        SettingsProto.StatusMessage.parseFrom(expect(in, 30).extra);
    if (configuration.detail == null || configuration.detail.kind != 3
        || configuration.detail.index != 6) {
      reply(out, 401, 31, new SettingsProto.EmptyMessage());
      return;
    }
    reply(out, 200, 31, new SettingsProto.EmptyMessage());
    byte[] nonce = new byte[2];
    new SecureRandom().nextBytes(nonce);
    MessageDigest sha = MessageDigest.getInstance("SHA-256");
    for (X509Certificate cert : new X509Certificate[] {client, certificate}) {
      RSAPublicKey key = (RSAPublicKey) cert.getPublicKey();
      sha.update(magnitude(key.getModulus()));
      sha.update(magnitude(key.getPublicExponent()));
    }
    sha.update(nonce);
    byte[] expected = sha.digest();
    code = String.format(Locale.US, "%02X%02X%02X", expected[0], nonce[0], nonce[1]);
    try {
      byte[] secret = SettingsProto.BytesPayload.parseFrom(expect(in, 40).extra).data;
      if (!Arrays.equals(secret, expected)) {
        reply(out, 402, 41, new SettingsProto.EmptyMessage());
        return;
      }
      paired.add(modulus(client));
      SettingsProto.BytesBlob secretAck = new SettingsProto.BytesBlob();
      secretAck.data = expected;
      reply(out, 200, 41, secretAck);
    } finally {
      code = null;
    }
  }

  private static SettingsProto.OptionsMessage expect(DataInputStream in, int type)
      throws IOException {
    byte[] bytes = new byte[in.readInt()];
    in.readFully(bytes);
    SettingsProto.OptionsMessage message = SettingsProto.OptionsMessage.parseFrom(bytes);
    if (message.priority != type) {
      throw new IOException("expected " + type + ", got " + message.priority);
    }
    return message;
  }

  private static void reply(DataOutputStream out, int status, int type, MessageNano payload)
      throws IOException {
    SettingsProto.OptionsMessage message = new SettingsProto.OptionsMessage();
    message.limit = status;
    message.priority = type;
    message.extra = MessageNano.toByteArray(payload);
    byte[] bytes = MessageNano.toByteArray(message);
    out.writeInt(bytes.length);
    out.write(bytes);
    out.flush();
  }

  private static BigInteger modulus(X509Certificate cert) {
    return ((RSAPublicKey) cert.getPublicKey()).getModulus();
  }

  private static byte[] magnitude(BigInteger value) {
    byte[] bytes = value.toByteArray();
    return bytes[0] == 0 && bytes.length > 1 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
  }
}
