/*
 * Generic fragment base that keeps the attaching Context in mContext and holds a presenter slot
 * typed to the subclass's presenter.
 */
package com.draradex.yoostore.base;

import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {

    /**
     * Never assigned here, so a subclass must set it before using it.
     */
    protected T mPresenter;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
