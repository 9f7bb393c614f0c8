/*
 * Reads the device's Wi-Fi address and subnet prefix through the system WifiManager. getAddressAs
 * puts the connection's int address into network byte order and returns it as a dotted string or
 * as an int. getSubnetPrefixLength first counts the netmask bits from DhcpInfo. If that count is
 * out of range, it looks up the prefix on the network interface that holds the local address.
 * WifiUnavailableException signals that no WifiManager could be obtained.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.netscan;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.List;

public class WifiAddressInfo {
    private Context context;

    public WifiAddressInfo(Context context) {
        this.context = context;
    }
    private InetAddress getLocalAddress() throws UnknownHostException, WifiUnavailableException {
        return InetAddress.getByName(getAddressAs(String.class));
    }

    public <T> T getAddressAs(Class<T> type) throws UnknownHostException, WifiUnavailableException {
        WifiInfo wifiInfo = getWifiInfo();
        int i = wifiInfo.getIpAddress();
        byte[] arrayOfByte;
        // Put the int address into network byte order before converting it
        if (!ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            arrayOfByte = BigInteger.valueOf(i).toByteArray();
        } else {
            int j = Integer.reverseBytes(i);
            arrayOfByte = BigInteger.valueOf(j).toByteArray();
        }
        // A type that accepts a String, such as String.class, gets the dotted form; any other type
        // must accept an Integer, such as Integer.class, or cast throws ClassCastException.
        if (type.isInstance("")) {
            return type.cast(InetAddress.getByAddress(arrayOfByte).getHostAddress());
        } else {
            BigInteger bigInt = new BigInteger(InetAddress.getByAddress(arrayOfByte).getAddress());
            return type.cast(bigInt.intValue());
        }
    }

    public int getSubnetPrefixLength() throws WifiUnavailableException {
        // Work out the prefix length, Method #1 Use the netmask given by DhcpInfo
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) {
            // There is no wifi manager on this device
            return 0;
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            // There is no network at all
            return 0;
        }
        int mask = dhcpInfo.netmask;
        int prefix = Integer.bitCount(mask);
        if (prefix >= 4 && prefix <= 32) {
            // We have a sane prefix
            return prefix;
        }
        // Method #2 Use the reported interface address to get the interface
        try {
            InetAddress address = getLocalAddress();
            NetworkInterface iface = NetworkInterface.getByInetAddress(address);
            if (iface == null) {
                return 0;
            }
            List<InterfaceAddress> ifaceAddrs = iface.getInterfaceAddresses();
            for (InterfaceAddress ifaceAddr : ifaceAddrs) {
                if(address!=null) {
                    if (address.equals(ifaceAddr.getAddress())) {
                        return ifaceAddr.getNetworkPrefixLength();
                    }
                }
            }
        } catch (SocketException e) {
        }catch (UnknownHostException e){

        }
        // Reached when no interface address matches or a lookup fails, returning the bit count
        // even if it lies outside 4 to 32.
        return prefix;
    }
    private WifiManager getWifiManager() throws WifiUnavailableException {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) throw new WifiUnavailableException();
        return wifiManager;
    }

    private WifiInfo getWifiInfo() throws WifiUnavailableException {
        return getWifiManager().getConnectionInfo();
    }

    public static class WifiUnavailableException extends Exception {}
}
