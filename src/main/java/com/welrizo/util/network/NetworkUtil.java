package com.welrizo.util.network;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Addresses of this device on its networks.
 */
public class NetworkUtil {

    /**
     * The first address of a network interface other than loopback, IPv4 or IPv6 as asked (IPv6
     * without its "%zone" suffix, upper case); "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        Enumeration<NetworkInterface> interfaces;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            return "";
        }
        if (interfaces == null) {
            return "";
        }
        for (NetworkInterface networkInterface : Collections.list(interfaces)) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (address.isLoopbackAddress()) {
                    continue;
                }
                boolean isIPv4 = address instanceof Inet4Address;
                if (useIPv4 && isIPv4) {
                    return address.getHostAddress();
                }
                if (!useIPv4 && !isIPv4) {
                    String text = address.getHostAddress();
                    int zone = text.indexOf('%');
                    return (zone < 0 ? text : text.substring(0, zone)).toUpperCase();
                }
            }
        }
        return "";
    }
}
