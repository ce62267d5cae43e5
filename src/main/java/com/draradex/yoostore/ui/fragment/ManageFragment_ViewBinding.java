/*
 * Binds ManageFragment's four rows by id in the constructor and nulls them in unbind; a second
 * unbind throws.
 */
package com.draradex.yoostore.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

public class ManageFragment_ViewBinding<T extends ManageFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ManageFragment_ViewBinding(T target, View source) {
        this.target = target;

        // These ids must match the cases in ManageFragment.onClick, and a missing one throws with
        // the field's name.
        target.mLl_update = Utils.findRequiredViewAsType(source, R.id.manage_update_ll, "field 'mLl_update'", LinearLayout.class);
        target.mLl_delete = Utils.findRequiredViewAsType(source, R.id.manage_delete_ll, "field 'mLl_delete'", LinearLayout.class);
        target.mLl_device = Utils.findRequiredViewAsType(source, R.id.manage_device_ll, "field 'mLl_device'", LinearLayout.class);
        target.mLl_download = Utils.findRequiredViewAsType(source, R.id.manage_download_ll, "field 'mLl_download'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The target is null after a completed unbind, so a repeated call always stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLl_update = null;
        target.mLl_delete = null;
        target.mLl_device = null;
        target.mLl_download = null;

        // Cleared last, so the guard stays false while the rows are being nulled.
        this.target = null;
    }
}
