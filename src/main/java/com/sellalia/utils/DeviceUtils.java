/*
 * Collects the device facts that login requests carry, each with a fixed fallback so that none of
 * them returns null. The Android id stands in for the IMEI, and the first IPv4 address found
 * serves as the IP. isNetworkAvailable checks the active connection through ConnectivityManager.
 */
package com.sellalia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** What the login requests say about the phone, and whether it is online. */
public class DeviceUtils {
    private DeviceUtils() {
    }

    /** True when a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null info, which is treated as offline.
        return info != null && info.isConnected();
    }

    /**
     * The id the login requests send as IMEI. Apps may no longer read the IMEI, so this is the
     * Android id (16 hex digits), or "000000000000000" when there is none.
     */
    public static String getImei(Context context) {
        String id = getDeviceId(context);
        // getDeviceId maps null to "", so this fallback covers both a missing id and an empty one.
        return id.length() == 0 ? "000000000000000" : id;
    }

    /** The Android id of the device, "" when there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The first non-loopback IPv4 address of the device, "0.0.0.0" when there is none. */
    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    // Four-byte addresses are IPv4; 16-byte IPv6 addresses and loopback are
                    // skipped, and the first match in enumeration order wins.
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("DeviceUtils", "no ip: " + e);
        }
        return "0.0.0.0";
    }

    /**
     * The MAC address the login requests send. Apps may no longer read it, so this is the fixed
     * value Android itself reports to apps.
     */
    public static String getMacAddress(Context context) {
        return "02:00:00:00:00:00";
    }

    /** "MODEL,RELEASE" of the device, as the logins send it. */
    public static String getDeviceInfo(Context context) {
        return Build.MODEL + "," + Build.VERSION.RELEASE;
    }
}
