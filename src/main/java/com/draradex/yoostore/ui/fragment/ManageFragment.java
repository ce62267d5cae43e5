/*
 * Shows four rows, each opening a different activity (update, uninstall, device info, download
 * info) through one onClick that dispatches by view id. onDestroyView also clears the support
 * Fragment's private child fragment manager field by reflection after the normal teardown.
 */
package com.draradex.yoostore.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draradex.yoostore.R;
import com.draradex.yoostore.base.BaseFragment;
import com.draradex.yoostore.ui.activity.DeviceInfoActivity;
import com.draradex.yoostore.ui.activity.DownloadInfoActivity;
import com.draradex.yoostore.ui.activity.UninstallActivity;
import com.draradex.yoostore.ui.activity.UpdateActivity;

import java.lang.reflect.Field;

public class ManageFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.manage_update_ll)
    public LinearLayout mLl_update;
    @BindView(R.id.manage_delete_ll)
    public LinearLayout mLl_delete;
    @BindView(R.id.manage_device_ll)
    public LinearLayout mLl_device;
    @BindView(R.id.manage_download_ll)
    public LinearLayout mLl_download;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout's root params are ignored.
        View view = inflater.inflate(R.layout.frag_manage,null);
        ButterKnife.bind(this,view);
        initClick();
        return view;
    }

    /**
     * Must run after ButterKnife.bind, because the fields are null until then.
     */
    private void initClick(){
        mLl_update.setOnClickListener(this);
        mLl_delete.setOnClickListener(this);
        mLl_device.setOnClickListener(this);
        mLl_download.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One explicit Intent per click, with its target class chosen in the matching branch; a
        // view id not listed below starts nothing.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.manage_update_ll:
                intent.setClass(mContext, UpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.manage_delete_ll:
                intent.setClass(mContext, UninstallActivity.class);
                startActivity(intent);
                break;
            case R.id.manage_device_ll:
                intent.setClass(mContext, DeviceInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.manage_download_ll:
                intent.setClass(mContext, DownloadInfoActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //通过反射清空 Fragment 的 mChildFragmentManager
        try {
            // Looked up on Fragment.class rather than getClass(), because getDeclaredField only
            // sees fields declared by that exact class.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            // Failures are rethrown as RuntimeException, so if the field is absent, onDestroyView
            // ends with that exception.
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
