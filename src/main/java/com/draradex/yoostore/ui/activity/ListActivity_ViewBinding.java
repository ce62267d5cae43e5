/*
 * Connects ListActivity's annotated view fields to the inflated layout. The constructor looks up
 * each view by id in the source view and writes it into the target's fields, which is why those
 * fields are public. unbind clears those fields and the stored target, so it can run only once per
 * binding.
 */
package com.draradex.yoostore.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

public class ListActivity_ViewBinding<T extends ListActivity> implements Unbinder {

    protected T target;

    @UiThread
    public ListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType fails if the id is missing from the layout or the
        // view has a different type. The quoted field name is used in that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.list_search_ll, "field 'mLinearLayout'", LinearLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.list_name_tv, "field 'mTvName'", TextView.class);
        target.mTvNew = Utils.findRequiredViewAsType(source, R.id.list_new_tv, "field 'mTvNew'", TextView.class);
        target.mImgName = Utils.findRequiredViewAsType(source, R.id.list_name_iv, "field 'mImgName'", ImageView.class);
        target.mImgNew = Utils.findRequiredViewAsType(source, R.id.list_new_iv, "field 'mImgNew'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mLinearLayout = null;
        target.mTvName = null;
        target.mTvNew = null;
        target.mImgName = null;
        target.mImgNew = null;

        // Dropping the target reference lets the activity be collected and marks this binding as
        // cleared for the check above.
        this.target = null;
    }
}
