/*
 * Fetches the news index list and passes it to a NewsView. getNewData posts type=index and hands
 * the request to the view through Call. On response, fastjson maps the body into a list of News
 * objects.
 */
package com.draradex.yoostore.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.bean.News;
import com.draradex.yoostore.presenter.view.NewsView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

public class NewsPresenter {

    private NewsView mNewsView;

    private Context mContext;

    public NewsPresenter(NewsView mView, Context mContext) {
        this.mNewsView = mView;
        this.mContext = mContext;
    }

    /**
     * 通过okhttp方式获取资讯数据
     */
    public void getNewData() {
        RequestCall build = OkHttpUtils.post().url("https://www.appstore.example/api/store.php?op=news")
                .addParams("type", "index")
                .build();
        build.execute(new StringCallback() {
            // Errors are ignored, and getNewsDataByPost is not called.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String jsonData, int id) {
                Logger.d(jsonData);
                // The check below allows for a null or empty list. Either way, the list goes to
                // the view unchanged.
                List<News> news = JSON.parseArray(jsonData, News.class);
                if (news != null && !news.isEmpty()) {
                    Log.d("news11", "getNewsDataByPost======news: " + news.get(0));
                }
                mNewsView.getNewsDataByPost(news);
            }
        });
        mNewsView.Call(build);
    }
}
