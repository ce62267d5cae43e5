/*
 * Loads the cover and hot banner data for the media, game and application sections and passes it
 * to a ContentView. Each get method posts type=cover_hot to its section endpoint and hands the
 * RequestCall to the view. On response it parses the same body twice: initCoverData builds four
 * Cover items from numbered keys, and initHotData builds three Hot items from parallel arrays.
 * getAppData parses on a worker thread and posts the result back to the main looper. The media and
 * game methods parse and call the view directly inside the callback, and all three ignore errors.
 */
package com.draradex.yoostore.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.base.BasePresenter;
import com.draradex.yoostore.bean.Cover;
import com.draradex.yoostore.bean.Hot;
import com.draradex.yoostore.presenter.view.ContentView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Contentpresenter extends BasePresenter {
    private Context mContext;
    private ContentView mView;

    public Contentpresenter(Context mContext, ContentView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * 获取媒体模块节目数据
     */
    public void getMediaData() {
        RequestCall build = OkHttpUtils.post().url("https://www.appstore.example/api/store.php?op=media")
                .addParams("type", "cover_hot")
                .build();
        build.execute(new StringCallback() {

            @Override
            public void onResponse(String jsonData, int id) {
                Logger.d(jsonData);
                // Covers and hots come from the same JSON body, and each helper parses it again on
                // its own.
                List<Cover> covers = initCoverData(jsonData);
                List<Hot> hots = initHotData(jsonData);
                mView.getMediaData(hots, covers);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
        // This runs right after execute, so the request may still be pending when the view
        // receives it.
        mView.Call(build);
    }

    /**
     * 解析热点信息
     */
    private List<Hot> initHotData(String jsonData) {
        // Always returns exactly three items. The five arrays are read in parallel, so item i
        // takes element i of each array. For example, hot_title[1] and hot_path[1] both go to the
        // second Hot.
        List<Hot> hots = new ArrayList<Hot>();
        JSONObject object = JSON.parseObject(jsonData);
        Hot hot1 = new Hot();
        Hot hot2 = new Hot();
        Hot hot3 = new Hot();
        // A missing array, or one shorter than three, leaves the affected fields null through
        // itemAt instead of throwing.
        JSONArray hotContent = object.getJSONArray("hot_content");
        hot1.setContent(itemAt(hotContent, 0));
        hot2.setContent(itemAt(hotContent, 1));
        hot3.setContent(itemAt(hotContent, 2));
        JSONArray hotPackager = object.getJSONArray("hot_package");
        hot1.setPackager(itemAt(hotPackager, 0));
        hot2.setPackager(itemAt(hotPackager, 1));
        hot3.setPackager(itemAt(hotPackager, 2));
        JSONArray hotPath = object.getJSONArray("hot_path");
        // Paths arrive relative and get the site root prepended. A missing entry becomes the root
        // followed by the text "null", because string concatenation turns null into that word.
        hot1.setHot_path("https://www.appstore.example/" + itemAt(hotPath, 0));
        hot2.setHot_path("https://www.appstore.example/" + itemAt(hotPath, 1));
        hot3.setHot_path("https://www.appstore.example/" + itemAt(hotPath, 2));
        JSONArray hotTitle = object.getJSONArray("hot_title");
        hot1.setTitle(itemAt(hotTitle, 0));
        hot2.setTitle(itemAt(hotTitle, 1));
        hot3.setTitle(itemAt(hotTitle, 2));
        JSONArray hotPathTime = object.getJSONArray("hot_path_time");
        hot1.setHot_path_time(itemAt(hotPathTime, 0));
        hot2.setHot_path_time(itemAt(hotPathTime, 1));
        hot3.setHot_path_time(itemAt(hotPathTime, 2));
        hots.add(hot1);
        hots.add(hot2);
        hots.add(hot3);
        return hots;
    }

    /**
     * Returns null for a null array or an index outside 0..size-1, so callers can read fixed
     * positions without checking the length first.
     */
    private static String itemAt(JSONArray array, int index) {
        return array != null && index >= 0 && index < array.size() ? array.getString(index) : null;
    }

    /**
     * 解析covers数据。
     */
    private List<Cover> initCoverData(String jsonData) {
        // Always returns four covers, read from the keys cover1 to cover4 and their matching _path
        // and _path_time keys. Each key is read on its own, so a missing key only leaves that one
        // field null.
        JSONObject object = JSON.parseObject(jsonData);
        List<Cover> covers = new ArrayList<Cover>();
        Cover cover1 = new Cover();
        Cover cover2 = new Cover();
        Cover cover3 = new Cover();
        Cover cover4 = new Cover();
        cover1.setCover(object.getString("cover1"));
        cover2.setCover(object.getString("cover2"));
        cover3.setCover(object.getString("cover3"));
        cover4.setCover(object.getString("cover4"));
        // Uses the same root prefix as the hot paths. A missing key here yields the root plus the
        // text "null".
        cover1.setCover_path("https://www.appstore.example/" + object.getString("cover1_path"));
        cover2.setCover_path("https://www.appstore.example/" + object.getString("cover2_path"));
        cover3.setCover_path("https://www.appstore.example/" + object.getString("cover3_path"));
        cover4.setCover_path("https://www.appstore.example/" + object.getString("cover4_path"));
        cover1.setCover_path_time(object.getString("cover1_path_time"));
        cover2.setCover_path_time(object.getString("cover2_path_time"));
        cover3.setCover_path_time(object.getString("cover3_path_time"));
        cover4.setCover_path_time(object.getString("cover4_path_time"));
        covers.add(cover1);
        covers.add(cover2);
        covers.add(cover3);
        covers.add(cover4);
        return covers;
    }

    /**
     * 获取游戏模块的数据
     */
    public void getGameData() {
        RequestCall build = OkHttpUtils.post().url("https://www.appstore.example/api/store.php?op=game")
                .addParams("type", "cover_hot")
                .build();
        build.execute(new StringCallback() {

            @Override
            public void onResponse(String jsonData, int id) {
                Logger.d(jsonData);
                // Parsing happens on the callback thread, the same as in getMediaData.
                List<Cover> covers = initCoverData(jsonData);
                List<Hot> hots = initHotData(jsonData);
                mView.getGameData(hots, covers);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
        mView.Call(build);
    }

    public void getAppData() {
        RequestCall build = OkHttpUtils.post().url("https://www.appstore.example/api/store.php?op=application")
                .addParams("type", "cover_hot")
                .build();
        build.execute(new StringCallback() {

            @Override
            public void onResponse(final String jsonData, int id) {
                Logger.d(jsonData);
                // Here parsing moves to a worker thread, and the results reach the view only
                // through the main-looper post below.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<Cover> covers = initCoverData(jsonData);
                        final List<Hot> hots = initHotData(jsonData);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mView.getApplicaitonData(hots, covers);
                            }
                        });

                    }
                });
                thread.start();
            }

            // Failures are dropped, and the view is not told.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
        mView.Call(build);
    }
}
