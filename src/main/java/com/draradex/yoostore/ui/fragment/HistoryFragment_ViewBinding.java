package com.draradex.yoostore.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

/**
 * Binds the version list of the history tab. history_recyclerview must exist in frag_history as a
 * RecyclerView, or construction throws.
 */
public class HistoryFragment_ViewBinding<T extends HistoryFragment> implements Unbinder {
    protected T target;

    @UiThread
    public HistoryFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    /**
     * Nulls the field and then target, so a second call throws IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;

        this.target = null;
    }
}
