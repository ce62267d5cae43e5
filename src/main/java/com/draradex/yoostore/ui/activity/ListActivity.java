/*
 * Shows a full-screen, three-column grid of app entries with two sort tabs, one by name and one by
 * newest, and lets the user jump to search. onCreate asks AppListPresenter for the data, and the
 * presenter answers through the AppListView callbacks. Call hands over the two request handles,
 * getAppDetailsByName fills the grid, and getAppDetailsByNew only caches its list. Moving focus
 * between the tabs copies the matching cached list into mDetailsList, the list the adapter was
 * built with. onDestroy cancels any stored requests.
 */
package com.draradex.yoostore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draradex.yoostore.R;
import com.draradex.yoostore.adapter.ListAppAdapter;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.presenter.AppListPresenter;
import com.draradex.yoostore.presenter.view.AppListView;
import com.draradex.yoostore.widgets.ListItemDecoration;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends AutoLayoutActivity implements AppListView
        , View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.list_recyclerview)
    public RecyclerView mRecyclerView;
    @BindView(R.id.list_search_ll)
    public LinearLayout mLinearLayout;
    @BindView(R.id.list_name_tv)
    public TextView mTvName;
    @BindView(R.id.list_new_tv)
    public TextView mTvNew;
    @BindView(R.id.list_name_iv)
    public ImageView mImgName;
    @BindView(R.id.list_new_iv)
    public ImageView mImgNew;

    private RequestCall byNameCall;
    private RequestCall byNewCall;
    private ListAppAdapter mAdapter;
    private AppListPresenter mPresenter;
    /**
     * The list passed to ListAppAdapter; it is refilled in place with clear/addAll and never
     * reassigned, so the adapter keeps pointing at the updated instance.
     */
    private List<AppDetails> mDetailsList = new ArrayList<>();
    /**
     * Cached results per sort order; null until the presenter delivers them, which the focus
     * handler checks before switching.
     */
    private List<AppDetails> nameAppDetails;
    private List<AppDetails> newAppDetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_list, null);
        setContentView(view);
        ButterKnife.bind(this);

        //为活动添加监听
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                //当焦点变化时，将原项放大设置为原始大小，而新项设置为启动放大动画
                if (newFocus != null) {
                    // Grows the newly focused view to 103% over 300 ms; the old view is animated
                    // back to 100% so only one item stays enlarged.
                    newFocus.animate().scaleX(1.03f).scaleY(1.03f).setDuration(300).start();
                }
                if (oldFocus != null) {
                    oldFocus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                }
            }
        });
        initClickAndFocusListener();

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Falls back to -1 when the caller passed no "currentFrag" extra; type is null in the same
        // case.
        int currentFrag = intent.getIntExtra("currentFrag",-1);
        mPresenter = new AppListPresenter(this, this);
        //请求列表页的数据
        mPresenter.getAppListInfoByName(type,currentFrag);

        initRecyclerView();
    }

    private void initRecyclerView() {
        //初始化RecyclerView
        mAdapter = new ListAppAdapter(this, mDetailsList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 13 is passed to the custom decoration; how it is used depends on ListItemDecoration.
        mRecyclerView.addItemDecoration(new ListItemDecoration(13));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initClickAndFocusListener() {
        //为对应的控件设置监听器
        mTvName.setOnFocusChangeListener(this);
        mTvNew.setOnFocusChangeListener(this);
        mTvNew.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mLinearLayout.setOnClickListener(this);
    }

    @Override
    public void Call(RequestCall byName, RequestCall byNew) {
        //保存请求，用于结束活动时取消网络请求
        byNameCall = byName;
        byNewCall = byNew;
    }

    @Override
    public void getAppDetailsByName(List<AppDetails> detailsList) {
        //得到网络数据，并设置列表
        this.nameAppDetails = detailsList;
        mDetailsList.clear();
        mDetailsList.addAll(nameAppDetails);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getAppDetailsByNew(List<AppDetails> detailsList) {
        //保存最新的应用数据
        this.newAppDetails = detailsList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        switch (id) {
            case R.id.list_name_tv:
                //获得按名称排序按钮的焦点，并设置获得焦点的状态
                mTvName.setFocusableInTouchMode(true);
                mTvName.requestFocusFromTouch();
                mTvName.requestFocus();
                break;
            case R.id.list_new_tv:
                //获得按最新排序按钮的焦点，并设置获得焦点的状态
                mTvNew.setFocusableInTouchMode(true);
                mTvNew.requestFocusFromTouch();
                mTvNew.requestFocus();
                break;
            case R.id.list_search_ll:
                //跳转到搜索界面
                intent.setClass(this, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus acts; losing focus leaves the indicators and data as they are.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.list_name_tv:
                    //显示按名称排序
                    mImgName.setVisibility(View.VISIBLE);
                    mImgNew.setVisibility(View.INVISIBLE);
                    //展示按名称排序的列表数据
                    if (nameAppDetails != null) {
                        mDetailsList.clear();
                        mDetailsList.addAll(nameAppDetails);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.list_new_tv:
                    //展示最新的列表数据
                    if (newAppDetails != null) {
                        mDetailsList.clear();
                        mDetailsList.addAll(newAppDetails);
                        mAdapter.notifyDataSetChanged();
                    }
                    //显示按最新排序
                    mImgName.setVisibility(View.INVISIBLE);
                    mImgNew.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //结束活动时取消网络请求
        if (byNameCall != null) {
            byNameCall.cancel();
        }
        if (byNewCall != null) {
            byNewCall.cancel();
        }
    }
}
