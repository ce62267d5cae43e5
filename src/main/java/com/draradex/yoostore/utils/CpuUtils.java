package com.draradex.yoostore.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU 信息
 */
public class CpuUtils {

    private static final String[] CUR_FREQ_FILES = {
            "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq",
            "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_cur_freq"
    };

    private static final String CPU_INFO = "/proc/cpuinfo";

    private CpuUtils() {
    }

    /**
     * 获取 CPU 当前频率(单位 kHz)。The result is always an int in decimal: "0" when no readable
     * frequency file holds a number (no cpufreq driver, no permission, emulator), because the
     * caller feeds it straight to Integer.parseInt.
     */
    public static String getCurCpuFreq() {
        for (String path : CUR_FREQ_FILES) {
            String line = readFirstLine(path);
            if (line == null) {
                continue;
            }
            try {
                return String.valueOf(Integer.parseInt(line.trim()));
            } catch (NumberFormatException e) {
                // not a number: try the next file
            }
        }
        return "0";
    }

    /**
     * 获取 CPU 名字: the value of the "Hardware" line of /proc/cpuinfo (ARM), else of "model name"
     * (x86 and newer ARM kernels), else of "Processor", else Build.HARDWARE. Never null.
     */
    public static String getCpuName() {
        String hardware = null;
        String modelName = null;
        String processor = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(CPU_INFO));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (value.length() == 0) {
                    continue;
                }
                if (hardware == null && key.equalsIgnoreCase("Hardware")) {
                    hardware = value;
                } else if (modelName == null && key.equalsIgnoreCase("model name")) {
                    modelName = value;
                } else if (processor == null && key.equals("Processor")) {
                    // Older ARM kernels name the core here; on x86 "processor" is only an index.
                    processor = value;
                }
            }
        } catch (IOException e) {
            // no /proc/cpuinfo: fall through to Build.HARDWARE
        } finally {
            closeQuietly(reader);
        }
        if (hardware != null) {
            return hardware;
        }
        if (modelName != null) {
            return modelName;
        }
        if (processor != null) {
            return processor;
        }
        return Build.HARDWARE != null ? Build.HARDWARE : "unknown";
    }

    private static String readFirstLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
