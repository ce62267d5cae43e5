/*
 * Each of the three category methods receives the hot list and the cover list together in one
 * call. Call hands over the running request.
 */
package com.draradex.yoostore.presenter.view;

import com.draradex.yoostore.bean.Cover;
import com.draradex.yoostore.bean.Hot;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

/**
 * 首页分类(媒体/游戏/应用)封面和热点数据的回调
 */
public interface ContentView {

    void getMediaData(List<Hot> hot, List<Cover> cover);

    void getGameData(List<Hot> hot, List<Cover> cover);

    void getApplicaitonData(List<Hot> hot, List<Cover> cover);

    /**
     * 保存请求,用于结束界面时取消
     */
    void Call(RequestCall call);
}
