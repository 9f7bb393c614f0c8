// Stand-in for Connect SDK (com.connectsdk, not served here): SSDP discovery. From the given local address it
// sends an M-SEARCH for each search target to 239.255.255.250:1900 every few seconds and hands on the address,
// ST and LOCATION of every answer, until stopped.
package com.connectsdk.discovery.provider;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

public class SSDPDiscoveryProvider {
    public interface Listener {
        void onServiceFound(String ipAddress, String searchTarget, String location);
    }

    private static final String GROUP = "239.255.255.250";
    private static final int PORT = 1900;
    private static final long SEARCH_INTERVAL_MS = 3000;

    private final InetAddress localAddress;
    private final List<String> searchTargets;
    private final Listener listener;
    private volatile boolean running;
    private MulticastSocket socket;

    public SSDPDiscoveryProvider(InetAddress localAddress, List<String> searchTargets, Listener listener) {
        this.localAddress = localAddress;
        this.searchTargets = searchTargets;
        this.listener = listener;
    }

    public void start() {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                search();
            }
        }, "ssdp-search").start();
    }

    public void stop() {
        running = false;
        if (socket != null) socket.close();
    }

    private void search() {
        try {
            socket = new MulticastSocket(localAddress == null ? new InetSocketAddress(0) : new InetSocketAddress(localAddress, 0));
            if (localAddress != null) socket.setInterface(localAddress);
            socket.setTimeToLive(4);
            socket.setSoTimeout(500);
            InetAddress group = InetAddress.getByName(GROUP);
            long lastSearch = 0;
            byte[] buffer = new byte[4096];
            while (running) {
                if (System.currentTimeMillis() - lastSearch >= SEARCH_INTERVAL_MS) {
                    lastSearch = System.currentTimeMillis();
                    for (String target : searchTargets) {
                        byte[] message = ("M-SEARCH * HTTP/1.1\r\nHOST: " + GROUP + ":" + PORT + "\r\nMAN: \"ssdp:discover\"\r\n"
                                + "MX: 2\r\nST: " + target + "\r\n\r\n").getBytes("US-ASCII");
                        socket.send(new DatagramPacket(message, message.length, group, PORT));
                    }
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                handleAnswer(packet.getAddress().getHostAddress(), new String(packet.getData(), 0, packet.getLength(), "US-ASCII"));
            }
        } catch (IOException e) {
            // the socket was closed by stop(), or the network is gone
        } finally {
            if (socket != null) socket.close();
        }
    }

    private void handleAnswer(String address, String answer) {
        // Only answers to this socket's own M-SEARCH are read here; multicast NOTIFY alive and
        // byebye messages are never seen, whereas the Connect SDK provider also follows them to
        // add and drop devices.
        if (!answer.startsWith("HTTP/1.1 200")) return;
        String target = null;
        String location = null;
        for (String line : answer.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String name = line.substring(0, colon).trim().toUpperCase(Locale.US);
            String value = line.substring(colon + 1).trim();
            if (name.equals("ST")) target = value;
            else if (name.equals("LOCATION")) location = value;
        }
        // A service is handed on from the answer headers alone; the Connect SDK provider first
        // loads the device description at LOCATION and filters on it.
        if (target != null && location != null && searchTargets.contains(target)) {
            listener.onServiceFound(address, target, location);
        }
    }
}
