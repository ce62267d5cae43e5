/*
 * Fetches the pinned adverts from the server and hands them to an AdvertsView. getNewData uses
 * Gson to turn a mainlist that carries this device's CPU id into JSON, and posts it as the "data"
 * form field. When the reply is not empty, jsonData turns the array into Adverts sorted by advert
 * name. The request handle goes to the view through Call right after the request starts, and each
 * parsed list is stored in advertsList before the view receives it.
 */
package com.draradex.yoostore.presenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.app.App;
import com.draradex.yoostore.bean.Adverts;
import com.draradex.yoostore.bean.mainlist;
import com.draradex.yoostore.presenter.view.AdvertsView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class AdvertsPresenter {

    private AdvertsView mAdvertsView;

    private Context mContext;

    /**
     * Request payload. Only its CPU id is set, in the constructor, so every request from this
     * presenter sends the same body.
     */
    private mainlist mMainlist_auto = new mainlist();

    private static final String TAG = "AdvertsPresenter";

    /**
     * Holds the list from the latest non-empty response. Each such response replaces it rather
     * than adding to it.
     */
    List<Adverts> advertsList = new ArrayList<>();

    public AdvertsPresenter(AdvertsView mView, Context mContext) {
        this.mAdvertsView = mView;
        this.mContext = mContext;
        // This must run before getNewData, because the request body is built from this object.
        mMainlist_auto.setCpuid(App.app.getCPUID());
    }

    /**
     * 通过okhttp方式获置顶广告数据
     */
    public void getNewData() {
        String json = new Gson().toJson(mMainlist_auto);                                        //将mMainlist_auto的数据转成json数据，发送到后台
        Log.d(TAG, "getAdvertsDataByPost params=== " + json);                      //发送给服务器的json数据
        RequestCall build = OkHttpUtils.post().url("https://www.appstore.example/api/return_adv_data.php")
                .addParams("data", json)
                .build();
        // The callback runs asynchronously, so getNewData returns before onResponse or onError
        // fires.
        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged. The view is not called, so it keeps whatever it showed
                // before.
                Log.d(TAG, "getAdvertsDataByPost error======" + e.getMessage());
            }

            @Override
            public void onResponse(String result, int id) {
                //结果result是从服务器给与的json格式数据
                Logger.d(result);
                Log.d(TAG, "getAdvertsDataByPost onResponse000======: " + result);
                // A missing body, the literal text null, or an empty string is treated as no
                // adverts, and the view is not called.
                if (result == null || result.equals("null") || result.equals("")) {
                    Log.d(TAG, "getAdvertsDataByPost onResponse111======: " + result);
                } else {
                    Log.d(TAG, "getAdvertsDataByPost onResponse2222======: " + result);
                    advertsList = jsonData(result);
                    mAdvertsView.getAdvertsDataByPost(advertsList);
                }
            }
        });
        // This runs right after execute, so the view gets the handle while the request may still
        // be in flight.
        mAdvertsView.Call(build);
    }

    /**
     * 解析JSON数据
     */
    private List<Adverts> jsonData(String result) {
        // Each array element must be an object whose "detail" holds adv_name, "images" and "text".
        // Images and text each hold one more level: img_url in images, and title, content and url
        // in text. Each level is read as text and parsed again.
        List<Adverts> advertsList = new ArrayList<>();
        JSONArray jsonArray = JSONArray.parseArray(result);                                     //用fastjson解析
        Iterator<Object> iterator = jsonArray.iterator();                                       //获取jsonArray的迭代对象
        while (iterator.hasNext()) {
            // The cast assumes every array element is a JSON object.
            JSONObject jsonObject = ((JSONObject) iterator.next());                             //获取迭代器里面的值
            String detail = jsonObject.getString("detail");
            Log.d(TAG, "getNewData detail======: " + detail);
            // Reading detail with getString and parsing it again works whether the server sends a
            // nested object or an encoded JSON string.
            JSONObject detailObject = JSONObject.parseObject(detail);                        //JSONObject解析detail后面的值 varlues
            String advName = detailObject.getString("adv_name");
            Log.d(TAG, "getNewData00000 values======: " + advName);
            String image = detailObject.getString("images");
            String text = detailObject.getString("text");
            Log.d(TAG, "getNewData11111 image======: " + image + " text===: " + text);
            JSONObject imageObject = JSONObject.parseObject(image);
            String imgUrl = imageObject.getString("img_url");
            Log.d(TAG, "getNewData2222 imgUrl======: " + imgUrl);
            Adverts adverts = new Adverts();
            adverts.setImageUrl(imgUrl);
            JSONObject textObject = JSONObject.parseObject(text);
            String title = textObject.getString("title");
            String content = textObject.getString("content");
            String url = textObject.getString("url");
            Log.d(TAG, "getNewData33333 title======: " + title + " content===：" + content + " url===: " + url);
            adverts.setAdvName(advName);
            adverts.setTitle(title);
            adverts.setContent(content);
            adverts.setUrl(url);
            advertsList.add(adverts);
            // After the last add, the list is in ascending adv_name order. For example, names c,
            // a, b end up as a, b, c.
            Collections.sort(advertsList, new SortByAdvName());
        }
        return advertsList;
    }

    /**
     * Compares advert names with String.compareTo, so the order is case-sensitive: "Zeta" sorts
     * before "alpha". A null name becomes the text "null" through String.valueOf and sorts as that
     * word.
     */
    private static class SortByAdvName implements Comparator<Adverts> {

        @Override
        public int compare(@Nullable Adverts o1, @Nullable Adverts o2) {
            // A null advert compares equal to anything, so compare never dereferences it. The list
            // built in jsonData holds no nulls.
            if (o1 == null || o2 == null) {
                return 0;
            }
            return String.valueOf(o1.getAdvName()).compareTo((String.valueOf(o2.getAdvName())));
        }
    }
}
