/*
 * Connects MainActivity's ten view fields to views found by id under the source view, and unbind
 * sets them all back to null. Each lookup uses ButterKnife's required-view helper, which throws
 * when the id is absent or has another type, naming the field given in the string. The binding
 * holds the activity in target until unbind runs.
 */
package com.draradex.yoostore.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

/**
 * Generic in T, so a subclass of MainActivity is bound through the same fields.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.main_search_iv, "field 'mImageView'", ImageView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.main_content_fl, "field 'mFrameLayout'", FrameLayout.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.main_rg, "field 'mRadioGroup'", RadioGroup.class);
    target.mRb_news = Utils.findRequiredViewAsType(source, R.id.main_rb_news, "field 'mRb_news'", RadioButton.class);
    target.mRb_game = Utils.findRequiredViewAsType(source, R.id.main_rb_game, "field 'mRb_game'", RadioButton.class);
    target.mRb_media = Utils.findRequiredViewAsType(source, R.id.main_rb_media, "field 'mRb_media'", RadioButton.class);
    target.mRb_application = Utils.findRequiredViewAsType(source, R.id.main_rb_application, "field 'mRb_application'", RadioButton.class);
    target.mRb_manage = Utils.findRequiredViewAsType(source, R.id.main_rb_manage, "field 'mRb_manage'", RadioButton.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'mLinearLayout'", LinearLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding already cleared; since target is nulled last, a second unbind
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mFrameLayout = null;
    target.mRadioGroup = null;
    target.mRb_news = null;
    target.mRb_game = null;
    target.mRb_media = null;
    target.mRb_application = null;
    target.mRb_manage = null;
    target.mLinearLayout = null;
    target.iv = null;

    this.target = null;
  }
}
