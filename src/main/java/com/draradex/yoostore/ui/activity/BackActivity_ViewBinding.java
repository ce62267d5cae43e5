package com.draradex.yoostore.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

/**
 * Binds the back screen's root layout, which the blurred screenshot is drawn on.
 */
public class BackActivity_ViewBinding<T extends BackActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BackActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the view is missing or of another type.
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'mRelativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRelativeLayout = null;

        this.target = null;
    }
}
