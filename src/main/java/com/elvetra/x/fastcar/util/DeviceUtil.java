/*
 * Answers questions about the device from the application instance or the network interfaces:
 * whether a network is connected, the installed version name, and the first non-loopback IPv4
 * address. Each call queries the system afresh and nothing is cached.
 */
package com.elvetra.x.fastcar.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvetra.x.fastcar.application.FastCarApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Facts about the device: network, app version and IP address.
 */
public class DeviceUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) FastCarApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which counts as unavailable.
        return info != null && info.isConnected();
    }

    public static String getVersionName() {
        Context context = FastCarApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package yields empty text instead of an exception.
            return "";
        }
    }

    /**
     * The device's first IPv4 address that is not loopback; the loopback address when there is
     * none.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are scanned in enumeration order, so the first match
            // wins; IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
