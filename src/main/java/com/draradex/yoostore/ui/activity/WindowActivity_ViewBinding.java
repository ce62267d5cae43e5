/*
 * Binds WindowActivity's five views by id, wires the update button to its no-argument onClick, and
 * clears all of it again in unbind.
 */
package com.draradex.yoostore.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

public class WindowActivity_ViewBinding<T extends WindowActivity> implements Unbinder {
  protected T target;

  private View view2131296661;

  @UiThread
  public WindowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mWindowTitleTv = Utils.findRequiredViewAsType(source, R.id.window_title_tv, "field 'mWindowTitleTv'", TextView.class);
    target.mWindowInfoTv = Utils.findRequiredViewAsType(source, R.id.window_info_tv, "field 'mWindowInfoTv'", TextView.class);
    // This one view is both the mWindowUpdateTv field and the click target. It is looked up once,
    // cast to TextView, and kept in view2131296661 so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.window_updatenow, "field 'mWindowUpdateTv' and method 'onClick'");
    target.mWindowUpdateTv = Utils.castView(view, R.id.window_updatenow, "field 'mWindowUpdateTv'", TextView.class);
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The target's onClick takes no argument, so the clicked view is not passed on.
        target.onClick();
      }
    });
    target.mWindowDownloadingTv = Utils.findRequiredViewAsType(source, R.id.window_downloading_tv, "field 'mWindowDownloadingTv'", TextView.class);
    target.mWindowProgressbar = Utils.findRequiredViewAsType(source, R.id.window_progressbar, "field 'mWindowProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call stops here with an exception
    // before it reaches the already-cleared listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWindowTitleTv = null;
    target.mWindowInfoTv = null;
    target.mWindowUpdateTv = null;
    target.mWindowDownloadingTv = null;
    target.mWindowProgressbar = null;

    view2131296661.setOnClickListener(null);
    view2131296661 = null;

    this.target = null;
  }
}
