/*
 * Gathers device details: MAC addresses, CPU core count and total memory, each from an Android
 * service or sysfs first, then a fallback. The MAC getters chain their sources through a length
 * check: a source that yields "" passes control to the next, ending with NetworkInterface through
 * getMacByInterfaceName. readMacFile and formatMac both produce lowercase colon-separated hex, so
 * results from either path have the same form. getTotalMemory falls back to readMemTotalKb, and
 * getNumberOfCPUCores falls back to the runtime processor count. All methods are static and share
 * no state.
 */
package com.draradex.yoostore.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * 设备信息:MAC 地址、CPU 核数、内存大小。
 * The MAC getters never return null: an address that cannot be read is "".
 */
public class DeviceUtils {

    /**
     * What WifiManager reports on Android 6+ instead of the real address.
     */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * Static helpers only; no instances.
     */
    private DeviceUtils() {
    }

    /**
     * 获取有线网卡(eth0)的 MAC 地址,小写,形如 "aa:bb:cc:dd:ee:ff"
     */
    public static String getWireMacAddr() {
        // readMacFile gives "" when the file is missing, unreadable or empty, which triggers the
        // fallback below.
        String mac = readMacFile("/sys/class/net/eth0/address");
        if (mac.length() == 0) {
            // Still "" when there is no eth0 interface or it has no hardware address.
            mac = getMacByInterfaceName("eth0");
        }
        return mac;
    }

    /**
     * 获取 WiFi 网卡的 MAC 地址。WifiManager first; on Android 6+ it only reports
     * 02:00:00:00:00:00, so then wlan0 is read from sysfs and from NetworkInterface.
     */
    public static String getWifiMac(Context context) {
        // Starts as "" so that a missing service or a thrown exception falls through to the sysfs
        // and interface checks below.
        String mac = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null && info.getMacAddress() != null) {
                    // Trimmed and lowercased so it matches HIDDEN_MAC and the sysfs form.
                    mac = info.getMacAddress().trim().toLowerCase();
                }
            }
        } catch (RuntimeException e) {
            // no WiFi service or no permission
        }
        if (mac.length() == 0 || HIDDEN_MAC.equals(mac)) {
            mac = readMacFile("/sys/class/net/wlan0/address");
        }
        // Reached only when both WifiManager and the sysfs file gave nothing usable.
        if (mac.length() == 0) {
            mac = getMacByInterfaceName("wlan0");
        }
        return mac;
    }

    /**
     * 根据本机 IP 获取 MAC 地址: the hardware address of the interface that holds the first
     * non-loopback IPv4 address.
     */
    public static String getLocalMacAddressFromIp(Context context) {
        try {
            // Takes the first non-loopback IPv4 address in the interfaces' enumeration order, so
            // with several active interfaces the result depends on that order.
            InetAddress ip = getLocalInetAddress();
            if (ip == null) {
                return "";
            }
            // Null when no interface holds the address, giving "".
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(ip);
            if (networkInterface == null) {
                return "";
            }
            // Interfaces without a hardware address give null here, which formatMac turns into "".
            return formatMac(networkInterface.getHardwareAddress());
        } catch (SocketException e) {
            return "";
        }
    }

    /**
     * 获取 CPU 核数: the cpu0..cpuN entries of /sys/devices/system/cpu, else
     * Runtime.availableProcessors(). At least 1.
     */
    public static int getNumberOfCPUCores() {
        // matches() needs the whole name to fit, so "cpu0" and "cpu12" count while "cpufreq" and
        // "cpuidle" do not.
        final Pattern cpuDir = Pattern.compile("cpu[0-9]+");
        File[] cpus = null;
        try {
            // listFiles returns null when the directory is missing or unreadable, which leads to
            // the fallback below.
            cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return cpuDir.matcher(file.getName()).matches();
                }
            });
        } catch (SecurityException e) {
            // fall back below
        }
        if (cpus != null && cpus.length > 0) {
            // Example: entries cpu0 through cpu7 give 8.
            return cpus.length;
        }
        // Guards against a reported 0 so callers get at least 1.
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    /**
     * 获取总内存,单位 MB,只有数字(调用者自己加 "MB")。
     * ActivityManager.MemoryInfo.totalMem first, else MemTotal of /proc/meminfo, else "0".
     */
    public static String getTotalMemory(Context context) {
        // 0 means unknown and selects the /proc/meminfo fallback.
        long totalBytes = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                totalBytes = memoryInfo.totalMem;
            }
        } catch (RuntimeException e) {
            // fall back to /proc/meminfo
        }
        if (totalBytes <= 0) {
            // readMemTotalKb returns 0 on failure, so the result is then "0". Example: 3921372 kB
            // becomes 4015484928 bytes, and 4015484928 / 1048576 = 3829 MB after truncation.
            totalBytes = readMemTotalKb() * 1024;
        }
        // Integer division drops the fraction of a megabyte.
        return String.valueOf(totalBytes / (1024 * 1024));
    }

    /**
     * Returns the MemTotal value in kB from the first matching line; 0 when the file cannot be
     * read, has no such line or holds an unparsable number.
     */
    private static long readMemTotalKb() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // MemTotal:        3921372 kB
                if (line.startsWith("MemTotal:")) {
                    // After the prefix and trim, "3921372 kB" splits into ["3921372", "kB"], so
                    // parts[0] is the number.
                    String[] parts = line.substring("MemTotal:".length()).trim().split("\\s+");
                    return Long.parseLong(parts[0]);
                }
            }
        } catch (IOException | NumberFormatException e) {
            // unknown
        } finally {
            // Runs on every path, including the early return inside the loop.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return 0;
    }

    /**
     * Null when there are no interfaces or none holds a non-loopback IPv4 address; a
     * SocketException goes to the caller, which maps it to "".
     */
    private static InetAddress getLocalInetAddress() throws SocketException {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        if (interfaces == null) {
            return null;
        }
        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                // IPv6 addresses are skipped even when they are the only ones an interface has.
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address;
                }
            }
        }
        return null;
    }

    /**
     * "" when the name matches no interface, the interface has no hardware address, or lookup
     * throws.
     */
    private static String getMacByInterfaceName(String name) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(name);
            if (networkInterface == null) {
                return "";
            }
            return formatMac(networkInterface.getHardwareAddress());
        } catch (SocketException e) {
            return "";
        }
    }

    /**
     * Only the first line is read; a missing file, an IOException or an empty file give "".
     */
    private static String readMacFile(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? "" : line.trim().toLowerCase();
        } catch (IOException e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * "aa:bb:cc:dd:ee:ff" for a 6-byte address; "" for null or empty.
     */
    private static String formatMac(byte[] mac) {
        if (mac == null || mac.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            // A separator goes before every byte but the first; bytes 0x0A and 0xFF give "0a:ff".
            if (sb.length() > 0) {
                sb.append(':');
            }
            // Masking turns the signed byte into 0..255, so byte -86 becomes 170 and prints "aa".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
