package com.draradex.yoostore.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.draradex.yoostore.api.Constant;
import com.draradex.yoostore.app.App;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

/**
 * 应用安装、查询和下载统计
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * 与 AndroidManifest.xml 中 FileProvider 的 authorities 相同
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.draradex.yoostore.fileprovider";

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private AppUtils() {
    }

    /**
     * 判断指定包名的应用是否已安装
     */
    public static boolean getspecifiedApp(String packageName) {
        try {
            App.app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 调用系统安装器安装 apk. The file is handed over as a content:// URI of the app's
     * FileProvider (file:// before Android 7), with read permission granted to the installer.
     *
     * @return false when the file is missing or no installer is present
     */
    public static boolean installApp(File file) {
        Context context = App.app;
        if (!file.isFile()) {
            Log.w(TAG, "installApp: no such file " + file);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "installApp: no installer " + e.getMessage());
            return false;
        }
    }

    /**
     * 判断 apk 文件对应的应用是否已经安装: its package is installed with a version code at
     * least that of the file. A missing or unreadable apk gives false.
     */
    public static boolean isAvailable(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (archiveInfo == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(archiveInfo.packageName, 0);
            return installed.versionCode >= archiveInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 上报应用下载次数: POST parentPlus (the app's directory on the server) and childrenPlus
     * (the app's lower-case title) to Constant.APP_AMOUNT. Fire and forget; failures are only
     * logged.
     */
    public static void postAppDownLoadNum(String parentPlus, String childrenPlus) {
        OkHttpUtils.post()
                .url(Constant.APP_AMOUNT)
                .addParams("parentPlus", parentPlus)
                .addParams("childrenPlus", childrenPlus)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "postAppDownLoadNum error======" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "postAppDownLoadNum onResponse======: " + response);
                    }
                });
    }
}
