/*
 * Tests Connection against a FakeAndroidTv on Robolectric. discover() pushes a found and then
 * resolved NSD service through DiscoveryClient's registered listeners, which yields a Device that
 * points at the fake TV's local port. recorder() builds listeners that append every call to the
 * shared calls list, and the tests poll that list with await and count. Discovery and connection
 * calls land in the same list, so counts add up across a whole test. Each test gets a fresh TV in
 * setUp, and tearDown closes it.
 */
package com.google.android.a.b.a.connect;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.a.b.a.discovery.Device;
import com.google.android.a.b.a.discovery.DiscoveryClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.FakeAndroidTv;

@RunWith(RobolectricTestRunner.class)
public class AndroidTvConnectionTest {

  /**
   * Listener calls can arrive on other threads while the test thread scans the list, so it is
   * synchronized. count and find also lock it while iterating, as synchronizedList requires.
   */
  private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());
  private Context context;
  private FakeAndroidTv tv;

  @Before
  public void setUp() throws Exception {
    context = RuntimeEnvironment.getApplication();
    tv = new FakeAndroidTv("Living room TV");
  }

  @After
  public void tearDown() throws Exception {
    tv.close();
  }

  @Test
  public void pairsWithTheShownCodeOnly_andThePairingIsKept() throws Exception {
    final Connection connection =
        Connection.create(context, discover(), recorder(Connection.Listener.class));
    // Waits until the connection has reported one retry and the TV has a code to show, so code
    // below is never null.
    await(() -> count("onRetrying") == 1 && tv.getCode() != null);
    String code = tv.getCode();
    // Flips the lowest bit of the first hex byte, so the wrong code differs from the shown one in
    // that digit only. For example, "A3F1C2" gives 0xA3 ^ 1 = 0xA2, so the result is "A2F1C2".
    // %02X keeps two uppercase digits.
    String wrong = String.format("%02X", Integer.parseInt(code.substring(0, 2), 16) ^ 1) + code.substring(2);
    connection.submit(wrong);
    // A wrong code leads to a second onRetrying and not to onConnected, which the next assertion
    // confirms.
    await(() -> count("onRetrying") == 2);
    assertEquals(0, count("onConnected"));
    connection.submit(code);
    await(() -> count("onConnected") == 1);
    assertEquals(0, count("onConnectFailed"));
    connection.disconnect();

    // The pairing is kept: the next connection needs no code.
    Connection.create(context, connection.getDevice(), recorder(Connection.Listener.class));
    // onConnected counts both connections, so 2 means the second one, made from the first one's
    // Device, has connected.
    await(() -> count("onConnected") == 2);
    // onRetrying is still 2, so no pairing round ran for the second connection.
    assertEquals(2, count("onRetrying"));
  }

  @Test
  public void reportsConnectFailedWhenTheTvIsGone() throws Exception {
    Device device = discover();
    // Closing the TV after discovery leaves a Device whose port no longer answers.
    tv.close();
    Connection.create(context, device, recorder(Connection.Listener.class));
    await(() -> count("onConnectFailed") == 1);
    // The failure is reported directly, with no pairing retry before it.
    assertEquals(0, count("onRetrying"));
  }

  private Device discover() throws Exception {
    // ShadowNsdManager holds the listeners that DiscoveryClient registers, so the test can call
    // them by hand in place of real network discovery.
    ShadowNsdManager nsd = Shadow.extract(context.getSystemService(Context.NSD_SERVICE));
    DiscoveryClient client = new DiscoveryClient(context);
    client.start(recorder(DiscoveryClient.Listener.class), new Handler(Looper.getMainLooper()));
    NsdServiceInfo service = new NsdServiceInfo();
    service.setServiceName("Living room TV");
    service.setServiceType(DiscoveryClient.SERVICE_TYPE);
    nsd.getDiscoveryListeners(DiscoveryClient.SERVICE_TYPE).get(0).onServiceFound(service);
    // Resolve listeners appear only once the client has reacted to onServiceFound, so the test
    // waits for them before answering.
    await(() -> nsd.getResolveListeners(service) != null);
    NsdServiceInfo resolved = new NsdServiceInfo();
    resolved.setServiceName("Living room TV");
    resolved.setServiceType(DiscoveryClient.SERVICE_TYPE);
    // The resolved service points at the loopback address and the fake TV's port, so the Device
    // leads to the local fake.
    resolved.setHost(InetAddress.getByName("127.0.0.1"));
    resolved.setPort(tv.getPort());
    for (NsdManager.ResolveListener listener : nsd.getResolveListeners(service)) {
      listener.onServiceResolved(resolved);
    }
    await(() -> count("onDeviceFound") == 1);
    client.release();
    // Index 1 is the first argument of the first recorded onDeviceFound call; index 0 holds the
    // method name.
    return (Device) find("onDeviceFound")[1];
  }

  /** A listener that records each call as {name, arguments...}. */
  private <T> T recorder(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          // Object's own methods are answered here and not recorded: equals by identity, hashCode
          // by identity hash, and toString as a fixed string. This lets the proxy be stored and
          // compared without adding calls.
          if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "recorder";
          }
          List<Object> call = new ArrayList<>();
          call.add(method.getName());
          // args is null for a method with no parameters, so only the name is stored.
          if (args != null) {
            call.addAll(Arrays.asList(args));
          }
          calls.add(call.toArray());
          return null;
        }));
  }

  /**
   * Counts every recorded call with this method name, from discovery and from all connections in
   * the test.
   */
  private int count(String name) {
    int n = 0;
    synchronized (calls) {
      for (Object[] call : calls) {
        if (call[0].equals(name)) {
          n++;
        }
      }
    }
    return n;
  }

  /**
   * Returns the first matching call, and throws an AssertionError naming the method when none was
   * recorded.
   */
  private Object[] find(String name) {
    synchronized (calls) {
      for (Object[] call : calls) {
        if (call[0].equals(name)) {
          return call;
        }
      }
    }
    throw new AssertionError(name);
  }
}
