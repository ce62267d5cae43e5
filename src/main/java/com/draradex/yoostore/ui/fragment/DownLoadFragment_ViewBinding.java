/*
 * Binds seven views of DownLoadFragment's layout into its public fields in the constructor and
 * nulls them in unbind, which may run only once.
 */
package com.draradex.yoostore.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

public class DownLoadFragment_ViewBinding<T extends DownLoadFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DownLoadFragment_ViewBinding(T target, View source) {
        this.target = target;

        // These two ids must stay as they are, because DownLoadFragment.onClick switches on
        // download_pictures_ll and download_detail_rl. Any missing id throws with the field's
        // name.
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.download_pictures_ll, "field 'mLinearLayout'", LinearLayout.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.download_detail_rl, "field 'mRelativeLayout'", RelativeLayout.class);
        target.mTv_version = Utils.findRequiredViewAsType(source, R.id.download_version_tv, "field 'mTv_version'", TextView.class);
        target.mTv_device = Utils.findRequiredViewAsType(source, R.id.download_device_tv, "field 'mTv_device'", TextView.class);
        target.mTv_date = Utils.findRequiredViewAsType(source, R.id.download_date_tv, "field 'mTv_date'", TextView.class);
        target.mTv_provide = Utils.findRequiredViewAsType(source, R.id.download_provider_tv, "field 'mTv_provide'", TextView.class);
        target.mTv_summary = Utils.findRequiredViewAsType(source, R.id.download_summary_tv, "field 'mTv_summary'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled only at the end of a completed unbind, so any second call always
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLinearLayout = null;
        target.mRelativeLayout = null;
        target.mTv_version = null;
        target.mTv_device = null;
        target.mTv_date = null;
        target.mTv_provide = null;
        target.mTv_summary = null;

        // Cleared last, so the guard above stays false while the fields are being nulled.
        this.target = null;
    }
}
