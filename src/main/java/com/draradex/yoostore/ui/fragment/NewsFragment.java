/*
 * Builds the news list once per view. onCreateView wires a RecyclerView to a NewsAdapter over
 * mNews, then asks NewsPresenter for data. The answer arrives in getNewsDataByPost, which replaces
 * the contents of mNews. The presenter passes its request through Call, and onDestroy cancels it.
 * Clicks come back through onNewsItemClick with the item's url.
 */
package com.draradex.yoostore.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draradex.yoostore.R;
import com.draradex.yoostore.adapter.NewsAdapter;
import com.draradex.yoostore.base.BaseFragment;
import com.draradex.yoostore.bean.News;
import com.draradex.yoostore.presenter.NewsPresenter;
import com.draradex.yoostore.presenter.view.NewsView;
import com.draradex.yoostore.ui.activity.WebViewActivity;
import com.draradex.yoostore.widgets.ListItemDecoration;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The News tab: a list of news items loaded once when the view is created. A click on an item
 * opens its url in WebViewActivity.
 */
public class NewsFragment extends BaseFragment implements NewsView, NewsAdapter.onNewItemListener {

    private RecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    private NewsPresenter mNewsPresenter;
    private RequestCall mRequestCall;
    // The adapter keeps this list, so new data is copied into it.
    private List<News> mNews = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_news, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.news_recyclerview);
        // mContext comes from BaseFragment; the layout manager, the adapter and the presenter all
        // receive it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new ListItemDecoration(10));
        mAdapter = new NewsAdapter(mNews, mContext);
        mAdapter.setNewItemListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mNewsPresenter = new NewsPresenter(this, mContext);
        // The request starts only after the adapter is attached, so an answer can be shown by
        // notifying mAdapter.
        mNewsPresenter.getNewData();
        return view;
    }

    /**
     * A null list (empty answer) leaves the list empty.
     */
    @Override
    public void getNewsDataByPost(List<News> news) {
        // Clearing first makes each answer replace the list rather than add to it: an answer of 5
        // items after one of 8 leaves 5 items.
        mNews.clear();
        if (news != null) {
            mNews.addAll(news);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void Call(RequestCall call) {
        // Only the latest request is kept, and that is the one onDestroy cancels.
        mRequestCall = call;
    }

    @Override
    public void onNewsItemClick(String newsUrl) {
        // An empty url is dropped, because WebViewActivity closes at once without one. Without a
        // context, nothing is started.
        if (TextUtils.isEmpty(newsUrl) || mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", newsUrl);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Cancels the saved request, if the presenter passed one through Call.
        super.onDestroy();
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
    }
}
