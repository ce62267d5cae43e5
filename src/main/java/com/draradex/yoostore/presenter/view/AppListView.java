package com.draradex.yoostore.presenter.view;

import com.draradex.yoostore.bean.AppDetails;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

/**
 * 分类应用列表的回调
 */
public interface AppListView {

    /**
     * 保存按名称和按最新排序的两个请求,用于结束界面时取消
     */
    void Call(RequestCall byName, RequestCall byNew);

    /**
     * 按名称排序的应用列表
     */
    void getAppDetailsByName(List<AppDetails> detailsList);

    /**
     * 按最新排序的应用列表
     */
    void getAppDetailsByNew(List<AppDetails> detailsList);
}
