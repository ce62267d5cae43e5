/*
 * Lists an app's versions in a four-column grid. onCreateView reads the AppDetails parcel and the
 * NetApkInfo list from the arguments and hands both to HistoryAdapter. Focus that lands on the
 * list itself is passed on to its first child view.
 */
package com.draradex.yoostore.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draradex.yoostore.R;
import com.draradex.yoostore.adapter.HistoryAdapter;
import com.draradex.yoostore.base.BaseFragment;
import com.draradex.yoostore.bean.AppDetails;

import java.util.ArrayList;

/**
 * 下载信息的历史版本
 */

public class HistoryFragment extends BaseFragment {

    @BindView(R.id.history_recyclerview)
    public RecyclerView mRecyclerView;
    private HistoryAdapter mAdapter;
    private Bundle mBundle;

    public static HistoryFragment newInstance(Bundle bundle) {
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout's root params are ignored, and the fragment manager
        // attaches the view later.
        View view = inflater.inflate(R.layout.frag_history, null);
        ButterKnife.bind(this, view);
        mBundle = getArguments();
        // Reads the same two keys as DownLoadFragment, so one bundle can serve both fragments.
        AppDetails appDetails = mBundle.getParcelable("AppDetails");
        ArrayList<AppDetails.NetApkInfo> netApkInfos = mBundle.getParcelableArrayList("AppDetails.NetApkInfo");
        mAdapter = new HistoryAdapter(appDetails,netApkInfos,mContext);
        // Four spans per row, with one cell per item.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Runs on every focus change of the list itself, whether it gains or loses focus.
        // getChildAt(0) is the first attached child, which after scrolling is the first visible
        // row, not necessarily item 0. With no children, nothing happens.
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mRecyclerView.getChildCount()>0){
                    mRecyclerView.getChildAt(0).requestFocus();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
