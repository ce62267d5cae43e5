/*
 * Application subclass that runs once per process start. It publishes itself through the static
 * app field, sets up logging and the OkGo HTTP client, and fixes the download folder on external
 * storage. It then resolves a device id: a non-empty stored value is reused; otherwise the id is
 * read from the Serial line of /proc/cpuinfo, replaced by the wired MAC when it looks blank, and
 * stored for the next start. The location and model fields are plain holders that other code sets
 * and reads.
 */
package com.draradex.yoostore.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.utils.DeviceUtils;
import com.draradex.yoostore.utils.SPUtils;
import com.draradex.yoostore.utils.ShellUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class App extends Application {
    private static final String TAG = "YooStore";
    private String cpuid;
    public boolean getPermission;
    /**
     * Assigned in onCreate, so it is null until the Application has been created.
     */
    public static App app;
    public static Bitmap bitmap;
    public static String imagePath;
    private String city;
    private String region;
    private String country;
    private String model;
    private static DownloadManager mDownloadManager;


    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        initLogger();
        OkGo.init(this);
        // Only the path inside the private files directory is built here; no file is written.
        imagePath = this.getFilesDir().getPath() + File.separator + "floatPicture.png";
        mDownloadManager = DownloadService.getDownloadManager();
        // Downloads managed by the shared DownloadManager land in a yoostore folder at the root of
        // external storage.
        mDownloadManager.setTargetFolder(Environment.getExternalStorageDirectory() + File.separator + "yoostore");
        // On the first run this probes /proc/cpuinfo synchronously, inside onCreate.
        setCpuid(); //获取cpu
    }

    private void setCpuid() {
        Log.d(TAG, "setCpuid()===: ");
        // The null test comes first because the next branch calls equals on the stored value and
        // would throw on null; both branches run the same probe, and only a non-empty stored id
        // skips it.
        if (SPUtils.get(this, "cpuid", "") == null) {
            ShellUtils.execCommand("cat /proc/cpuinfo ", false, true).getSuccessMsg();
            cpuid = getCPUSerial();
            Log.d(TAG, "cpuid===1111: " + cpuid);
            changeCpuId();
            Log.d(TAG, "cpuid===2222: " + cpuid);
            // Stores the id after the MAC fallback, so later starts take the else branch and get
            // the same value.
            SPUtils.put(App.this, "cpuid", cpuid);
        } else if (SPUtils.get(this, "cpuid", "").equals("")) {
            ShellUtils.execCommand("cat /proc/cpuinfo ", false, true).getSuccessMsg();
            cpuid = getCPUSerial();
            Log.d(TAG, "cpuid===1111: " + cpuid);
            changeCpuId();
            Log.d(TAG, "cpuid===2222: " + cpuid);
            SPUtils.put(App.this, "cpuid", cpuid);
        } else {
            cpuid = (String) SPUtils.get(App.this, "cpuid", "");
            Log.d(TAG, "cpuid===0000: " + cpuid);
        }
    }

    /**
     * Returns the trimmed text after the first colon on the first line containing "Serial". If the
     * file ends first, no such line exists, or reading throws, it returns the sixteen-zero
     * default. Example: "Serial : 0123abcd" yields "0123abcd".
     */
    public static String getCPUSerial() {
        String line = "", strCPU = "", cpuAddress = "0000000000000000";
        try {
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // 查找CPU序列号
            for (int i = 1; i < 100; i++) {
                line = input.readLine();
                if (line != null) {
                    // 查找到序列号所在行
                    if (line.indexOf("Serial") > -1) {
                        // 提取序列号
                        strCPU = line.substring(line.indexOf(":") + 1, line.length());
                        // 去空格
                        cpuAddress = strCPU.trim();
                        break;
                    }
                } else {
                    // 文件结尾
                    break;
                }
            }
            input.close();
            process.destroy();
        } catch (IOException ex) {
            // 保留默认值
            ex.printStackTrace();
        }
        return cpuAddress;
    }

    /**
     * Switches to the wired MAC when the id is 12 characters or shorter, or longer with twelve
     * zeros at either end. Example: the default "0000000000000000" has 16 characters and starts
     * with twelve zeros, so it is replaced.
     */
    private void changeCpuId() {
        //cpu id长度如果＞12，前12位或后12位全为0时取有线mac
        if (cpuid.length() > 12) {
            if (cpuid.startsWith("000000000000") || cpuid.endsWith("000000000000")) {
                cpuid = DeviceUtils.getWireMacAddr();
            }
        } else {
            //如果小于等于12直接取有线mac
            cpuid = DeviceUtils.getWireMacAddr();
        }
        // Logging only; the MAC lookups here are repeated just to print them side by side.
        Log.d(TAG, "changeCpuId cpuid===: " + cpuid + " wifi mac: " + DeviceUtils.getWifiMac(getApplicationContext())
                + " wire mac: " + DeviceUtils.getWireMacAddr() + " ip mac: " + DeviceUtils.getLocalMacAddressFromIp(getApplicationContext()));
    }


    private void initLogger() {
        // FULL makes every log level print under the YooStore tag.
        Logger.init(TAG)
                .logLevel(LogLevel.FULL);
    }

    /**
     * Holds null until onCreate has run setCpuid.
     */
    public String getCPUID() {
        return cpuid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Static, so it can be read without the instance, but it is null before onCreate.
     */
    public static DownloadManager getDownloadManager() {
        return mDownloadManager;
    }

}
