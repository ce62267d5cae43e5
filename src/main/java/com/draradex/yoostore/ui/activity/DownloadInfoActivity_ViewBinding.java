/*
 * Fills a DownloadInfoActivity's view fields from its layout and routes clicks on two views to its
 * onClick. Each field lookup checks both presence and type, and the two clickable views are kept
 * in fields. unbind can then detach their listeners as well as clear the activity's fields. The
 * activity's onClick tells the two views apart by id, so both listeners can forward to the same
 * method. A second unbind throws because target is already null.
 */
package com.draradex.yoostore.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

public class DownloadInfoActivity_ViewBinding<T extends DownloadInfoActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept only so unbind can remove their listeners.
     */
    private View view2131296381;
    private View view2131296380;

    @UiThread
    public DownloadInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.downActivty_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mDownActivityMenuIv = Utils.findRequiredViewAsType(source, R.id.downActivity_menu_iv, "field 'mDownActivityMenuIv'", ImageView.class);
        target.mDownActivityMenuTv = Utils.findRequiredViewAsType(source, R.id.downActivity_menu_tv, "field 'mDownActivityMenuTv'", TextView.class);
        target.mDownActivityMenupressTv = Utils.findRequiredViewAsType(source, R.id.downActivity_menupress_tv, "field 'mDownActivityMenupressTv'", TextView.class);
        target.mDownActivityBetchTv = Utils.findRequiredViewAsType(source, R.id.downActivity_betch_tv, "field 'mDownActivityBetchTv'", TextView.class);
        target.mActivityDownload = Utils.findRequiredViewAsType(source, R.id.activity_download, "field 'mActivityDownload'", RelativeLayout.class);
        target.mRelative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'mRelative'", RelativeLayout.class);
        target.mDownNothingTv = Utils.findRequiredViewAsType(source, R.id.down_nothing_tv, "field 'mDownNothingTv'", TextView.class);
        // The view must exist, but any type is accepted since only a click listener is set.
        view2131296381 = Utils.findRequiredView(source, R.id.downActivity_fy, "method 'onClick'");
        // ButterKnife's debouncing listener ignores a rapid repeat click, so one tap cannot run
        // onClick twice.
        view2131296381.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Forwards the real view so onClick can switch on its id.
                target.onClick(v);
            }
        });
        view2131296380 = Utils.findRequiredView(source, R.id.downActivity_choose_tv, "method 'onClick'");
        view2131296380.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerview = null;
        target.mDownActivityMenuIv = null;
        target.mDownActivityMenuTv = null;
        target.mDownActivityMenupressTv = null;
        target.mDownActivityBetchTv = null;
        target.mActivityDownload = null;
        target.mRelative = null;
        target.mDownNothingTv = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // classes after unbind.
        view2131296381.setOnClickListener(null);
        view2131296381 = null;
        view2131296380.setOnClickListener(null);
        view2131296380 = null;

        // Cleared last so the null check above catches any later unbind.
        this.target = null;
    }
}
