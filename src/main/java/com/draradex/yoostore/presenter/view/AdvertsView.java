package com.draradex.yoostore.presenter.view;

import com.draradex.yoostore.bean.Adverts;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

/**
 * 悬浮窗广告数据的回调
 */
public interface AdvertsView {

    /**
     * 保存请求,用于结束界面时取消
     */
    void Call(RequestCall call);

    /**
     * 广告列表,已按 advName 升序排列
     */
    void getAdvertsDataByPost(List<Adverts> adverts);
}
