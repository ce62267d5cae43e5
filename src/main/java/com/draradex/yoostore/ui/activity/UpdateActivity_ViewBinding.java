/*
 * Binds the update screen's views into an UpdateActivity and routes clicks on two of them to its
 * onClick(View), then undoes all of it in unbind. The constructor fills five fields and keeps the
 * two clickable views, so unbind has to run after it, and only once: a second call finds target
 * null and throws.
 */
package com.draradex.yoostore.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

public class UpdateActivity_ViewBinding<T extends UpdateActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear the click listener on the update_fy view; the update_setting_tv
   * view is kept below for the same reason.
   */
  private View view2131296640;

  private View view2131296647;

  @UiThread
  public UpdateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mUpdateMenuIv = Utils.findRequiredViewAsType(source, R.id.update_menu_iv, "field 'mUpdateMenuIv'", ImageView.class);
    target.mUpdateMenuTv = Utils.findRequiredViewAsType(source, R.id.update_menu_tv, "field 'mUpdateMenuTv'", TextView.class);
    target.mUpdateMenupressTv = Utils.findRequiredViewAsType(source, R.id.update_menupress_tv, "field 'mUpdateMenupressTv'", TextView.class);
    target.mUpdateBetchTv = Utils.findRequiredViewAsType(source, R.id.update_betch_tv, "field 'mUpdateBetchTv'", TextView.class);
    target.mUpdateRecyclerview = Utils.findRequiredViewAsType(source, R.id.update_recyclerview, "field 'mUpdateRecyclerview'", RecyclerView.class);
    // Both clickable views share the target's onClick(View), which receives the clicked view and
    // can branch on its id; the debouncing wrapper drops rapid repeat clicks before they reach it.
    view = Utils.findRequiredView(source, R.id.update_fy, "method 'onClick'");
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_setting_tv, "method 'onClick'");
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared as the last step, a null here marks a finished unbind, and a
    // second call fails at this point instead of touching already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUpdateMenuIv = null;
    target.mUpdateMenuTv = null;
    target.mUpdateMenupressTv = null;
    target.mUpdateBetchTv = null;
    target.mUpdateRecyclerview = null;

    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;

    this.target = null;
  }
}
