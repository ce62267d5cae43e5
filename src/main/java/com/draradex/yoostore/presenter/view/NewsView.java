package com.draradex.yoostore.presenter.view;

import com.draradex.yoostore.bean.News;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

/**
 * 新闻资讯数据的回调
 */
public interface NewsView {

    /**
     * 资讯列表;服务器返回空字符串时为 null
     */
    void getNewsDataByPost(List<News> news);

    /**
     * 保存请求,用于结束界面时取消
     */
    void Call(RequestCall call);
}
