/*
 * Wires UninstallActivity's views to its fields and its onClick method. The constructor finds each
 * view by id in source, casts it to the field's type where there is a field, and gives each of the
 * five clickable views a DebouncingOnClickListener that forwards to target.onClick, keeping those
 * views in fields. unbind clears the fields, detaches the listeners and drops target; it may run
 * only once, as a second call throws.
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

public class UninstallActivity_ViewBinding<T extends UninstallActivity> implements Unbinder {
  protected T target;

  /**
   * The five clickable views are kept so unbind can remove their listeners.
   */
  private View view2131296618;

  private View view2131296621;

  private View view2131296626;

  private View view2131296623;

  private View view2131296622;

  @UiThread
  public UninstallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the text names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.uninstall_back_iv, "field 'mUninstallBackIv' and method 'onClick'");
    target.mUninstallBackIv = Utils.castView(view, R.id.uninstall_back_iv, "field 'mUninstallBackIv'", ImageView.class);
    view2131296618 = view;
    // The debouncing listener ignores further clicks until the main thread runs its next queued
    // task, then forwards the click to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call.
    target.mUninstallMenuIv = Utils.findRequiredViewAsType(source, R.id.uninstall_menu_iv, "field 'mUninstallMenuIv'", ImageView.class);
    target.mUninstallMenuTv = Utils.findRequiredViewAsType(source, R.id.uninstall_menu_tv, "field 'mUninstallMenuTv'", TextView.class);
    target.mUninstallMenupressTv = Utils.findRequiredViewAsType(source, R.id.uninstall_menupress_tv, "field 'mUninstallMenupressTv'", TextView.class);
    target.mUninstallBetchTv = Utils.findRequiredViewAsType(source, R.id.uninstall_betch_tv, "field 'mUninstallBetchTv'", TextView.class);
    target.mUninstallRecyclerview = Utils.findRequiredViewAsType(source, R.id.uninstall_recyclerview, "field 'mUninstallRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.uninstall_choose_tv, "field 'mUninstallChooseTv' and method 'onClick'");
    target.mUninstallChooseTv = Utils.castView(view, R.id.uninstall_choose_tv, "field 'mUninstallChooseTv'", TextView.class);
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are bound only for clicks, so they get no target field.
    view = Utils.findRequiredView(source, R.id.uninstall_menu_ll, "method 'onClick'");
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uninstall_fy, "method 'onClick'");
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uninstall_confirm_tv, "method 'onClick'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUninstallBackIv = null;
    target.mUninstallMenuIv = null;
    target.mUninstallMenuTv = null;
    target.mUninstallMenupressTv = null;
    target.mUninstallBetchTv = null;
    target.mUninstallRecyclerview = null;
    target.mUninstallChooseTv = null;

    // Removing the listeners drops the views' references to target held by the anonymous
    // listeners.
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;

    this.target = null;
  }
}
