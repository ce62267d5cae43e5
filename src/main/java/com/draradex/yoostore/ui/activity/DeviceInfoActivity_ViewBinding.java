/*
 * Fills a DeviceInfoActivity's seven view fields from its layout and clears them on unbind. Each
 * lookup checks both presence and type. unbind throws if called again after the fields were
 * cleared.
 */
package com.draradex.yoostore.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

public class DeviceInfoActivity_ViewBinding<T extends DeviceInfoActivity> implements Unbinder {
    /**
     * Null once unbind has run; the null check in unbind relies on this.
     */
    protected T target;

    @UiThread
    public DeviceInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The root layout's own id is bound too, because the activity adds and removes its GL
        // surface inside it.
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.activity_device_info, "field 'mRelativeLayout'", RelativeLayout.class);
        target.mTv_device = Utils.findRequiredViewAsType(source, R.id.device_devicename_tv, "field 'mTv_device'", TextView.class);
        target.mTv_version = Utils.findRequiredViewAsType(source, R.id.device_version_tv, "field 'mTv_version'", TextView.class);
        target.mTv_cpu = Utils.findRequiredViewAsType(source, R.id.device_cpu_tv, "field 'mTv_cpu'", TextView.class);
        target.mTv_memory = Utils.findRequiredViewAsType(source, R.id.device_memory_tv, "field 'mTv_memory'", TextView.class);
        target.mTv_gpu = Utils.findRequiredViewAsType(source, R.id.device_gpu_tv, "field 'mTv_gpu'", TextView.class);
        target.mTv_confirm = Utils.findRequiredViewAsType(source, R.id.device_confirm_tv, "field 'mTv_confirm'", TextView.class);

    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRelativeLayout = null;
        target.mTv_device = null;
        target.mTv_version = null;
        target.mTv_cpu = null;
        target.mTv_memory = null;
        target.mTv_gpu = null;
        target.mTv_confirm = null;

        // Clearing the reference last keeps the null check meaningful for later calls.
        this.target = null;
    }
}
