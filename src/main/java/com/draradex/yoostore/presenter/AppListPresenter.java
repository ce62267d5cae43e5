/*
 * Loads one type of app list for a store category and delivers it to an AppListView in two sort
 * orders. getAppListInfoByName picks the endpoint from the category (0 media, 1 game, 2
 * application). It then starts two independent POSTs that differ only in the sequence parameter,
 * name or new. Each response is parsed by JsonUtils on a new worker thread, and the result is
 * posted back to the main looper. There it reaches the view through getAppDetailsByName or
 * getAppDetailsByNew, and the two replies may arrive in either order.
 */
package com.draradex.yoostore.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.base.BasePresenter;
import com.draradex.yoostore.presenter.view.AppListView;
import com.draradex.yoostore.utils.JsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

public class AppListPresenter extends BasePresenter {

    private AppListView mView;

    private Context mContext;

    public AppListPresenter(Context mContext, AppListView view) {

        this.mContext = mContext;
        this.mView = view;
    }

    public void getAppListInfoByName(final String type, int category) {
        Logger.d(type);
        String path = null;
        // A category other than 0, 1 or 2 leaves path null.
        switch (category) {
            case 0:
                path = "https://www.appstore.example/api/store.php?op=media";
                break;
            case 1:
                path = "https://www.appstore.example/api/store.php?op=game";
                break;
            case 2:
                path = "https://www.appstore.example/api/store.php?op=application";
                break;
        }
        /**
         * 针对应用列表以name字段进行排序
         */
        RequestCall build = OkHttpUtils.post().url(path)
                .addParams("type", type)
                .addParams("sequence", "name")
                .build();
        build.execute(new StringCallback() {

            @Override
            public void onResponse(final String response, int id) {
                Logger.d(response);
                // Parsing runs on this separate thread. The view is only touched inside the
                // main-looper post below.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List appdetails = JsonUtils.parseJsonDataToAppDetails(response);
                        Logger.d(new Gson().toJson(appdetails));
                        // A Handler on the main looper delivers the parsed list on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mView.getAppDetailsByName(appdetails);
                            }
                        });

                    }
                });
                thread.start();
            }

            // Errors are ignored, so a failed request leaves the matching list in the view
            // unchanged.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

        /**
         * 针对应用列表以new字段进行排序
         */
        RequestCall newBuild = OkHttpUtils.post().url(path)
                .addParams("type", type)
                .addParams("sequence", "new")
                .build();
        newBuild.execute(new StringCallback() {

            @Override
            public void onResponse(final String result, int id) {
                Logger.d(result);
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List appdetails = JsonUtils.parseJsonDataToAppDetails(result);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mView.getAppDetailsByNew(appdetails);
                            }
                        });

                    }
                });
                th.start();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

        // Both handles go to the view together, after both requests have been started.
        mView.Call(build, newBuild);
    }
}
