/*
 * Binds SearchActivity's view fields: the constructor looks up each id in the source view and
 * assigns it after a type check, and unbind sets the same fields back to null. unbind can succeed
 * only once, because it clears target and a second call then throws.
 */
package com.draradex.yoostore.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.yoostore.R;

/**
 * Generic on T so the binding also serves subclasses of SearchActivity; it writes the fields
 * directly, so they must not be private, and package-private ones such as mSearchApptotalTv work
 * because this class shares the package.
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws, naming the field, when an id is missing from the layout or the
   * view has the wrong type, so a layout mismatch fails here at bind time.
   */
  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIv_tip = Utils.findRequiredViewAsType(source, R.id.search_tip_iv, "field 'mIv_tip'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mEditText'", EditText.class);
    target.mRv_keyborad = Utils.findRequiredViewAsType(source, R.id.search_keyborad_rv, "field 'mRv_keyborad'", RecyclerView.class);
    target.mTv_change = Utils.findRequiredViewAsType(source, R.id.search_keybroad_change_tv, "field 'mTv_change'", TextView.class);
    target.mImg_del1 = Utils.findRequiredViewAsType(source, R.id.search_del1_iv, "field 'mImg_del1'", ImageView.class);
    target.mImg_delAll = Utils.findRequiredViewAsType(source, R.id.search_del2_iv, "field 'mImg_delAll'", ImageView.class);
    target.mImg_qwert = Utils.findRequiredViewAsType(source, R.id.search_qwert_iv, "field 'mImg_qwert'", ImageView.class);
    target.mImg_input = Utils.findRequiredViewAsType(source, R.id.search_input_iv, "field 'mImg_input'", ImageView.class);
    target.mTv_qwert = Utils.findRequiredViewAsType(source, R.id.search_qwert_tv, "field 'mTv_qwert'", TextView.class);
    target.mTv_input = Utils.findRequiredViewAsType(source, R.id.search_input_tv, "field 'mTv_input'", TextView.class);
    target.mTv_tips = Utils.findRequiredViewAsType(source, R.id.search_tips_tv, "field 'mTv_tips'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.search_changinput_ll, "field 'mLinearLayout'", LinearLayout.class);
    target.mLinearLayout_default = Utils.findRequiredViewAsType(source, R.id.search_detail_ll, "field 'mLinearLayout_default'", LinearLayout.class);
    target.mSearchApptotalTv = Utils.findRequiredViewAsType(source, R.id.search_apptotal_tv, "field 'mSearchApptotalTv'", TextView.class);
    target.mSearchAppRecyclerview = Utils.findRequiredViewAsType(source, R.id.search_app_rv, "field 'mSearchAppRecyclerview'", RecyclerView.class);
    target.mSearchSecondRl = Utils.findRequiredViewAsType(source, R.id.search_second_rl, "field 'mSearchSecondRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIv_tip = null;
    target.mRecyclerView = null;
    target.mEditText = null;
    target.mRv_keyborad = null;
    target.mTv_change = null;
    target.mImg_del1 = null;
    target.mImg_delAll = null;
    target.mImg_qwert = null;
    target.mImg_input = null;
    target.mTv_qwert = null;
    target.mTv_input = null;
    target.mTv_tips = null;
    target.mLinearLayout = null;
    target.mLinearLayout_default = null;
    target.mSearchApptotalTv = null;
    target.mSearchAppRecyclerview = null;
    target.mSearchSecondRl = null;

    // Clearing target last marks the binding as used up.
    this.target = null;
  }
}
