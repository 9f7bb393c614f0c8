/*
 * Probes each IPv4 address in an inclusive int range, one after another on whichever thread runs
 * it, by opening a TCP connection to port 7 within the given timeout. The listener is held weakly
 * and fetched again after each probe, so once it has been collected it stops getting calls while
 * the loop still runs to the end.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.netscan;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class PingWorker implements Runnable{
    private int startIp;
    private int endIp;
    private int timeoutMs;
    private final WeakReference<ScanListener> listenerRef;

    public PingWorker(int startIp, int endIp, int timeoutMs, WeakReference<ScanListener> listenerRef) {
        this.startIp = startIp;
        this.endIp = endIp;
        this.timeoutMs = timeoutMs;
        this.listenerRef = listenerRef;
    }

    @Override
    public void run() {
        InetAddress inetAddress;

        // Probe each address on the echo port; the listener is notified whether or not it answered
        for(int i=startIp;i<=endIp;i++){
            Socket soc=new Socket();
            try {
                soc.setTcpNoDelay(true);
                inetAddress = InetAddress.getByAddress(BigInteger.valueOf(i).toByteArray());
                soc.connect(new InetSocketAddress(inetAddress, 7),timeoutMs);
            } catch (IOException e) {
            } finally {
                try {
                    soc.close();
                } catch (IOException e) {
                }
                ScanListener listener = listenerRef.get();
                if(listener!=null) listener.onHostFound(1);
            }
        }
    }
}
