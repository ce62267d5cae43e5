package com.draradex.yoostore.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.api.Constant;
import com.draradex.yoostore.ui.activity.WindowActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * The store's self-update check, started with the main screen. It sends the store's own
 * versionName to the server; the server answers the newest store release as
 * {"version", "version_code", "content", "apk_path": [path]}, or the body null when there is
 * nothing newer. An answer opens WindowActivity with the release notes ("content", lines split by
 * \r) and the apk path array as text ("path"), which downloads and installs it on request. The
 * service stops after one answer or failure.
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";

    private RequestCall mRequestCall;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while a check is running does not send a second one.
        if (mRequestCall == null) {
            checkUpdate();
        }
        return START_NOT_STICKY;
    }

    private void checkUpdate() {
        PackageInfo info = getPackageInfo();
        mRequestCall = OkHttpUtils.post()
                .url(Constant.UPDATE_APP)
                .addParams("version", info == null ? "" : info.versionName)
                .build();
        mRequestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "checkUpdate error======" + e.getMessage());
                stopSelf();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.d(response);
                try {
                    showUpdate(response);
                } finally {
                    stopSelf();
                }
            }
        });
    }

    private void showUpdate(String response) {
        if (response == null || response.trim().equals("") || response.equals("null")) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(response);
        } catch (RuntimeException e) {
            Log.d(TAG, "checkUpdate bad answer======" + response);
            return;
        }
        JSONArray apkPath = jsonObject.getJSONArray("apk_path");
        if (apkPath == null || apkPath.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, WindowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // WindowActivity splits content on \r and strips [, ] and " from path.
        String content = jsonObject.getString("content");
        intent.putExtra("content", content == null ? "" : content);
        intent.putExtra("path", apkPath.toJSONString());
        startActivity(intent);
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
    }
}
