/*
 * Fills a DetailActivity's view fields from its layout and clears them again. The constructor
 * looks up each id in the source view and casts the result, and it fails if any view is missing or
 * has the wrong type. unbind nulls the same ten fields and then the stored target. A binding can
 * therefore be unbound only once.
 */
package com.draradex.yoostore.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

public class DetailActivity_ViewBinding<T extends DetailActivity> implements Unbinder {
    /**
     * Holds the activity whose fields this binding fills; null after unbind, which is how a second
     * unbind is detected.
     */
    protected T target;

    @UiThread
    public DetailActivity_ViewBinding(T target, View source) {
        this.target = target;
        // The description string only appears in the exception thrown when the id is absent or the
        // view is not an ImageView.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.detail_bg_iv, "field 'mImageView'", ImageView.class);
        target.mTv_title = Utils.findRequiredViewAsType(source, R.id.detail_title_tv, "field 'mTv_title'", TextView.class);
        target.mTv_stitle = Utils.findRequiredViewAsType(source, R.id.detail_stitle_tv, "field 'mTv_stitle'", TextView.class);
        target.mTv_download = Utils.findRequiredViewAsType(source, R.id.detail_download_tv, "field 'mTv_download'", TextView.class);
        target.mTv_size = Utils.findRequiredViewAsType(source, R.id.detail_size_tv, "field 'mTv_size'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.detail_indicator_tl, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mImg_icon = Utils.findRequiredViewAsType(source, R.id.detail_icon_iv, "field 'mImg_icon'", ImageView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.detail_ratingbar, "field 'mRatingBar'", RatingBar.class);
        target.mIv_loading = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'mIv_loading'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageView = null;
        target.mTv_title = null;
        target.mTv_stitle = null;
        target.mTv_download = null;
        target.mTv_size = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mImg_icon = null;
        target.mRatingBar = null;
        target.mIv_loading = null;

        // Dropping the reference lets the activity be collected even if this binding object lives
        // on.
        this.target = null;
    }
}
