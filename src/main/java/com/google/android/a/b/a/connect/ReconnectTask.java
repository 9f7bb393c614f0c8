/*
 * Runs the pairing on a thread of its own. start calls pair, which opens a TLS socket from the
 * SecureSession's SSLContext and walks through the request, options and configuration messages.
 * pair then waits for codes from submit until one gives a valid secret, and sends that secret. The
 * Listener is called on this thread, not on the main one: onRetry before each wait for a code, and
 * onComplete once at the end unless cancel ran. cancel interrupts the wait and closes the socket,
 * so any blocking step ends at once.
 */
package com.google.android.a.b.a.connect;

import com.google.android.remote.common.security.SecureSession;
import com.google.protobuf.nano.MessageNano;
import com.google.settings.proto.SettingsProto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLSocket;

/**
 * Pairs the client with the device on its pairing port (the Polo exchange, with the messages of
 * SettingsProto, each in an OuterMessage preceded by its int32 length): pairing request, options,
 * configuration (a hexadecimal code of 6 symbols that the device shows and the user types), then
 * the secret. The code is a check byte and a nonce of 2 bytes; the secret is SHA-256 over the
 * client's RSA modulus and exponent, the device's, and the nonce, and its first byte must equal
 * the check byte, so a mistyped code is asked for again before anything is sent.
 */
final class ReconnectTask {

  enum Status {
    SUCCEEDED,
    FAILED
  }

  interface Listener {
    void onComplete(ReconnectTask task, Status status);

    /** The code that the device shows is wanted, first or again after a wrong one. */
    void onRetry(ReconnectTask task);
  }

  /**
   * Applies only to the connect; no read timeout is set here, so a silent device blocks the thread
   * until cancel closes the socket.
   */
  private static final int TIMEOUT_MS = 5000;
  /**
   * Written into every outgoing wrapper, and required in every answer.
   */
  private static final int STATUS_OK = 200;
  private static final int PAIRING_REQUEST = 10;
  private static final int PAIRING_REQUEST_ACK = 11;
  private static final int OPTIONS = 20;
  private static final int CONFIGURATION = 30;
  private static final int CONFIGURATION_ACK = 31;
  private static final int SECRET = 40;
  private static final int SECRET_ACK = 41;
  /**
   * Sent in both the options and the configuration: hexadecimal codes of CODE_LENGTH symbols,
   * which is the form secret accepts.
   */
  private static final int ENCODING_HEXADECIMAL = 3;
  private static final int CODE_LENGTH = 6;
  /**
   * Sent as level in the options and as mode in the configuration.
   */
  private static final int ROLE_INPUT = 1;

  private final InetAddress address;
  private final int port;
  private final SecureSession session;
  private final Listener listener;
  private final String serviceName;
  private final String clientName;
  /**
   * Unbounded, so submit never blocks or drops a code; codes submitted early are taken in order on
   * later tries.
   */
  private final BlockingQueue<String> codes = new LinkedBlockingQueue<>();
  /**
   * Set by cancel on another thread and read by pair after it finishes.
   */
  private volatile boolean cancelled;
  /**
   * volatile because cancel closes the socket from another thread.
   */
  private volatile SSLSocket socket;
  private Thread thread;

  ReconnectTask(
      InetAddress address,
      int port,
      SecureSession session,
      Listener listener,
      String serviceName,
      String clientName) {
    this.address = address;
    this.port = port;
    this.session = session;
    this.listener = listener;
    this.serviceName = serviceName;
    this.clientName = clientName;
  }

  void start() {
    thread =
        new Thread(
            new Runnable() {
              @Override
              public void run() {
                pair();
              }
            },
            "ReconnectTask");
    thread.start();
  }

  /** Ends the pairing without a report. */
  void cancel() {
    // Set first, so that pair sees it when the interrupt or the closed socket ends its work, and
    // reports nothing.
    cancelled = true;
    if (thread != null) {
      // If pair is waiting for a code, the interrupt ends codes.take() with an
      // InterruptedException.
      thread.interrupt();
    }
    try {
      if (socket != null) {
        // Closing the socket makes a connect, handshake or read in progress fail with an
        // exception.
        socket.close();
      }
    } catch (IOException ignored) {
    }
  }

  void submit(String code) {
    // A code submitted while no try is waiting stays queued for the next take.
    codes.offer(code);
  }

  private void pair() {
    // The status stays FAILED unless every step completes.
    Status status = Status.FAILED;
    try {
      socket = (SSLSocket) session.getSslContext().getSocketFactory().createSocket();
      socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
      // The handshake is done explicitly so that the peer certificates read below exist, and so
      // that a TLS failure ends the pairing before any message is sent.
      socket.startHandshake();
      DataInputStream in = new DataInputStream(socket.getInputStream());
      DataOutputStream out = new DataOutputStream(socket.getOutputStream());

      SettingsProto.PairMessage request = new SettingsProto.PairMessage();
      request.name = serviceName;
      request.value = clientName;
      // request.name carries serviceName and request.value carries clientName; the device must
      // answer with PAIRING_REQUEST_ACK.
      exchange(in, out, PAIRING_REQUEST, request, PAIRING_REQUEST_ACK);

      SettingsProto.GroupMessage options = new SettingsProto.GroupMessage();
      options.items = new SettingsProto.GroupMessage.Detail[] {encoding()};
      options.level = ROLE_INPUT;
      // The device answers options with an OPTIONS message of its own, so the expected type is the
      // same as the one sent.
      exchange(in, out, OPTIONS, options, OPTIONS);

      SettingsProto.StatusMessage configuration = new SettingsProto.StatusMessage();
      configuration.detail = encoding();
      configuration.mode = ROLE_INPUT;
      exchange(in, out, CONFIGURATION, configuration, CONFIGURATION_ACK);

      // The device's leaf certificate, the first in the peer chain, is the one whose key goes into
      // the secret.
      X509Certificate server = (X509Certificate) socket.getSession().getPeerCertificates()[0];
      byte[] secret = null;
      while (secret == null) {
        // A code that fails secret's check loops back here without anything being sent, for
        // example a mistyped symbol or a code of 5 symbols.
        listener.onRetry(this);
        // session.getCertificate() is the client's own certificate, and the order matters to the
        // hash: client first, then server.
        secret = secret(session.getCertificate(), server, codes.take());
      }
      SettingsProto.BytesPayload payload = new SettingsProto.BytesPayload();
      payload.data = secret;
      // Only the secret is sent; the device's SECRET_ACK is the only sign that its own check
      // passed.
      exchange(in, out, SECRET, payload, SECRET_ACK);
      status = Status.SUCCEEDED;
    } catch (Exception e) {
      // A refusal, a lost socket or a cancel: the pairing failed.
    } finally {
      try {
        if (socket != null) {
          socket.close();
        }
      } catch (IOException ignored) {
      }
    }
    // onComplete comes after the socket is closed. After a cancel nothing is reported, whatever
    // the status.
    if (!cancelled) {
      listener.onComplete(this, status);
    }
  }

  /**
   * A new Detail is built on each call, because the options and the configuration each hold their
   * own.
   */
  private static SettingsProto.GroupMessage.Detail encoding() {
    SettingsProto.GroupMessage.Detail encoding = new SettingsProto.GroupMessage.Detail();
    // kind holds the encoding and index holds the code length, under these field names.
    encoding.kind = ENCODING_HEXADECIMAL;
    encoding.index = CODE_LENGTH;
    return encoding;
  }

  /** Sends one message and reads the answer, which must be OK and of the expected type. */
  private static void exchange(
      DataInputStream in, DataOutputStream out, int type, MessageNano message, int expected)
      throws IOException {
    SettingsProto.OptionsMessage outer = new SettingsProto.OptionsMessage();
    // In the wrapper, limit carries the status, priority the message type, and extra the inner
    // message's bytes.
    outer.limit = STATUS_OK;
    outer.priority = type;
    outer.extra = MessageNano.toByteArray(message);
    byte[] bytes = MessageNano.toByteArray(outer);
    // Same framing as the reply below: a 4-byte big-endian length, then the wrapper's bytes.
    out.writeInt(bytes.length);
    out.write(bytes);
    out.flush();
    // A negative length throws NegativeArraySizeException, which pair treats as a failure like any
    // other.
    byte[] reply = new byte[in.readInt()];
    in.readFully(reply);
    SettingsProto.OptionsMessage answer = SettingsProto.OptionsMessage.parseFrom(reply);
    // A status other than 200, or an unexpected type, ends the pairing: status 200 with type 30
    // when 31 was expected is refused.
    if (answer.limit != STATUS_OK || answer.priority != expected) {
      throw new IOException("refused: status " + answer.limit + ", type " + answer.priority);
    }
  }

  /** The secret for a typed code, or null when the code is not one that the device can show. */
  static byte[] secret(X509Certificate client, X509Certificate server, String code)
      throws Exception {
    // Spaces around the code are trimmed, and letter case does not matter, since both cases are
    // hex digits.
    String hex = code.trim();
    // With CODE_LENGTH 6 the pattern is [0-9A-Fa-f]{6}; anything else returns null, and the code
    // is asked for again.
    if (!hex.matches("[0-9A-Fa-f]{" + CODE_LENGTH + "}")) {
      return null;
    }
    // The leading 1 keeps leading zeros and the sign byte away: "0A1B2C" becomes 0x10A1B2C, whose
    // bytes are 01 0A 1B 2C. So bytes[1] is the check byte 0A, and bytes 2 and 3 are the nonce.
    byte[] bytes = new BigInteger("1" + hex, 16).toByteArray();
    byte[] nonce = Arrays.copyOfRange(bytes, 2, bytes.length);
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    for (X509Certificate cert : new X509Certificate[] {client, server}) {
      RSAPublicKey key = (RSAPublicKey) cert.getPublicKey();
      // For each certificate, the modulus goes in first and then the exponent, each as unsigned
      // big-endian bytes.
      digest.update(unsigned(key.getModulus()));
      digest.update(unsigned(key.getPublicExponent()));
    }
    digest.update(nonce);
    byte[] hash = digest.digest();
    // Both sides are signed bytes, so the comparison is exact for values above 0x7F too.
    return hash[0] == bytes[1] ? hash : null;
  }

  /** The magnitude's bytes without the sign byte that BigInteger adds. */
  private static byte[] unsigned(BigInteger value) {
    byte[] bytes = value.toByteArray();
    // toByteArray gives a positive value whose top bit is set a leading 0 byte. A 2048-bit modulus
    // comes out as 257 bytes and is cut back to 256, while 65537 gives 01 00 01 and is kept as it
    // is. The length check leaves zero as the single byte 0.
    return bytes[0] == 0 && bytes.length > 1 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
  }
}
