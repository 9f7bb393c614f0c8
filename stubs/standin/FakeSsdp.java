// Stand-in for the SSDP side of TVs on the network, for tests: it joins 239.255.255.250:1900 on the loopback
// interface only and answers each M-SEARCH, from 127.0.0.1, with the LOCATION advertised for its search target.
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FakeSsdp implements Closeable {
    private final MulticastSocket listener;
    private final DatagramSocket answerer;
    private final Map<String, String> locations = new ConcurrentHashMap<>();

    public FakeSsdp() throws IOException {
        InetAddress group = InetAddress.getByName("239.255.255.250");
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        listener = new MulticastSocket(null);
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(group, 1900));
        listener.joinGroup(new InetSocketAddress(group, 1900), NetworkInterface.getByInetAddress(loopback));
        answerer = new DatagramSocket(new InetSocketAddress(loopback, 0));
        Thread thread = new Thread(this::answer, "fake-ssdp");
        thread.setDaemon(true);
        thread.start();
    }

    public void advertise(String searchTarget, String location) {
        locations.put(searchTarget, location);
    }

    private void answer() {
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                listener.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), "US-ASCII");
                if (!request.startsWith("M-SEARCH")) continue;
                for (String line : request.split("\r\n")) {
                    if (!line.toUpperCase().startsWith("ST:")) continue;
                    String target = line.substring(3).trim();
                    // A search target of ssdp:all finds nothing here unless something was
                    // advertised under that exact name, unlike UPnP devices, which answer ssdp:all
                    // with each of their targets.
                    String location = locations.get(target);
                    if (location == null) continue;
                    // The reply has no SERVER header, which UPnP search responses are required to
                    // carry.
                    byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nST: " + target
                            + "\r\nUSN: uuid:standin-" + location.hashCode() + "::" + target + "\r\nLOCATION: " + location
                            + "\r\n\r\n").getBytes("US-ASCII");
                    answerer.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    @Override
    public void close() {
        listener.close();
        answerer.close();
    }
}
