/*
 * Connects a fragment's layout to its view fields in two steps. The constructor looks up
 * twenty-six views in the given root by resource id and stores each one on the target. unbind then
 * sets every one of those fields back to null and drops the target. The steps must run in that
 * order and each only once: a second unbind throws, because the target reference is already gone
 * by then. Every lookup runs on the UI thread against a view tree that must already contain all
 * the ids.
 */
package com.draradex.yoostore.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

/**
 * Generic over T so that a subclass of the fragment can be bound by the same code; the fields are
 * assigned directly, so each one must be visible from this package.
 */
public class ContentFragment_ViewBinding<T extends ContentFragment> implements Unbinder {
    /**
     * Holds the fragment from construction until unbind and is null afterwards, which is how
     * unbind detects a repeated call.
     */
    protected T target;

    @UiThread
    public ContentFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from source or the
        // view has another type, so a layout lacking any of these ids aborts the constructor
        // before the later fields are set.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.content_cover_iv, "field 'mImageView'", ImageView.class);
        target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.content_cover_iv2, "field 'mImageView2'", ImageView.class);
        target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.content_cover_iv3, "field 'mImageView3'", ImageView.class);
        target.mImageView4 = Utils.findRequiredViewAsType(source, R.id.content_cover_iv4, "field 'mImageView4'", ImageView.class);
        // The field is named mView but is typed as ImageView, so the view with id content_hot_iv
        // must be an ImageView in the layout or this lookup fails.
        target.mView = Utils.findRequiredViewAsType(source, R.id.content_hot_iv, "field 'mView'", ImageView.class);
        // Three parallel slots follow, each with an image, two text views and a container layout,
        // paired by the suffix 1 to 3 on both the id and the field.
        target.mImageView_hot1 = Utils.findRequiredViewAsType(source, R.id.content_hot_iv1, "field 'mImageView_hot1'", ImageView.class);
        target.mImageView_hot2 = Utils.findRequiredViewAsType(source, R.id.content_hot_iv2, "field 'mImageView_hot2'", ImageView.class);
        target.mImageView_hot3 = Utils.findRequiredViewAsType(source, R.id.content_hot_iv3, "field 'mImageView_hot3'", ImageView.class);
        target.mTvhot_tjdes1 = Utils.findRequiredViewAsType(source, R.id.content_hot_tjdes_tv1, "field 'mTvhot_tjdes1'", TextView.class);
        target.mTvhot_tjdes2 = Utils.findRequiredViewAsType(source, R.id.content_hot_tjdes_tv2, "field 'mTvhot_tjdes2'", TextView.class);
        target.mTvhot_tjdes3 = Utils.findRequiredViewAsType(source, R.id.content_hot_tjdes_tv3, "field 'mTvhot_tjdes3'", TextView.class);
        target.mTvhot_title1 = Utils.findRequiredViewAsType(source, R.id.content_hot_title_tv1, "field 'mTvhot_title1'", TextView.class);
        target.mTvhot_title2 = Utils.findRequiredViewAsType(source, R.id.content_hot_title_tv2, "field 'mTvhot_title2'", TextView.class);
        target.mTvhot_title3 = Utils.findRequiredViewAsType(source, R.id.content_hot_title_tv3, "field 'mTvhot_title3'", TextView.class);
        target.mRealtiveLayout1 = Utils.findRequiredViewAsType(source, R.id.content_hot_rl1, "field 'mRealtiveLayout1'", RelativeLayout.class);
        target.mRealtiveLayout2 = Utils.findRequiredViewAsType(source, R.id.content_hot_rl2, "field 'mRealtiveLayout2'", RelativeLayout.class);
        target.mRealtiveLayout3 = Utils.findRequiredViewAsType(source, R.id.content_hot_rl3, "field 'mRealtiveLayout3'", RelativeLayout.class);
        // The keyword slots repeat the same pattern of text view, image and container for suffixes
        // 1 to 3.
        target.mTv_keywords1 = Utils.findRequiredViewAsType(source, R.id.keywords_tv1, "field 'mTv_keywords1'", TextView.class);
        target.mTv_keywords2 = Utils.findRequiredViewAsType(source, R.id.keywords_tv2, "field 'mTv_keywords2'", TextView.class);
        target.mTv_keywords3 = Utils.findRequiredViewAsType(source, R.id.keywords_tv3, "field 'mTv_keywords3'", TextView.class);
        target.mIv_keywords1 = Utils.findRequiredViewAsType(source, R.id.keywords_iv1, "field 'mIv_keywords1'", ImageView.class);
        target.mIv_keywords2 = Utils.findRequiredViewAsType(source, R.id.keywords_iv2, "field 'mIv_keywords2'", ImageView.class);
        target.mIv_keywords3 = Utils.findRequiredViewAsType(source, R.id.keywords_iv3, "field 'mIv_keywords3'", ImageView.class);
        target.mRL_keywords1 = Utils.findRequiredViewAsType(source, R.id.keywords_rl1, "field 'mRL_keywords1'", RelativeLayout.class);
        target.mRL_keywords2 = Utils.findRequiredViewAsType(source, R.id.keywords_rl2, "field 'mRL_keywords2'", RelativeLayout.class);
        target.mRL_keywords3 = Utils.findRequiredViewAsType(source, R.id.keywords_rl3, "field 'mRL_keywords3'", RelativeLayout.class);
    }

    /**
     * A subclass that overrides unbind must call this version so that these fields are still
     * cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Because target is only nulled at the end, any call after a completed unbind always
        // reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field stops the fragment from holding views of a torn-down tree; the set
        // matches the constructor's assignments one for one.
        target.mImageView = null;
        target.mImageView2 = null;
        target.mImageView3 = null;
        target.mImageView4 = null;
        target.mView = null;
        target.mImageView_hot1 = null;
        target.mImageView_hot2 = null;
        target.mImageView_hot3 = null;
        target.mTvhot_tjdes1 = null;
        target.mTvhot_tjdes2 = null;
        target.mTvhot_tjdes3 = null;
        target.mTvhot_title1 = null;
        target.mTvhot_title2 = null;
        target.mTvhot_title3 = null;
        target.mRealtiveLayout1 = null;
        target.mRealtiveLayout2 = null;
        target.mRealtiveLayout3 = null;
        target.mTv_keywords1 = null;
        target.mTv_keywords2 = null;
        target.mTv_keywords3 = null;
        target.mIv_keywords1 = null;
        target.mIv_keywords2 = null;
        target.mIv_keywords3 = null;
        target.mRL_keywords1 = null;
        target.mRL_keywords2 = null;
        target.mRL_keywords3 = null;

        // Done last, so the guard above does not trip while the fields are being cleared.
        this.target = null;
    }
}
