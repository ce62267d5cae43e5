package com.draradex.yoostore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.api.Constant;
import com.draradex.yoostore.app.App;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * Fills in the device facts the advert report sends: the model from Build.MODEL, and the city,
 * region and country the location service (Constant.GET_LOCATION) gives for this box's IP. A
 * failed or unreadable answer leaves the location as it was, and so does a missing field. The
 * service stops after one answer or failure.
 */
public class MonitoringService extends Service {
    private static final String TAG = "MonitoringService";

    private RequestCall mRequestCall;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        App.app.setModel(Build.MODEL);
        // A start while a lookup is running does not send a second one.
        if (mRequestCall == null) {
            getLocation();
        }
        return START_NOT_STICKY;
    }

    private void getLocation() {
        mRequestCall = OkHttpUtils.post()
                .url(Constant.GET_LOCATION)
                .build();
        mRequestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "getLocation error======" + e.getMessage());
                stopSelf();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.d(response);
                try {
                    setLocation(response);
                } finally {
                    stopSelf();
                }
            }
        });
    }

    private void setLocation(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(response);
        } catch (RuntimeException e) {
            Log.d(TAG, "getLocation bad answer======" + response);
            return;
        }
        if (jsonObject == null) {
            return;
        }
        String city = jsonObject.getString("city");
        String region = jsonObject.getString("region");
        String country = jsonObject.getString("country");
        if (city != null) {
            App.app.setCity(city);
        }
        if (region != null) {
            App.app.setRegion(region);
        }
        if (country != null) {
            App.app.setCountry(country);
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
