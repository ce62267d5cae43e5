/*
 * Built only through createDialog, since the constructor is private, and that method sets the
 * drawable once. onStart and onStop start and stop the drawable when it is an AnimationDrawable,
 * so its frames run only while the dialog is shown. Any other drawable stays still.
 */
package com.draradex.yoostore.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.yoostore.R;

/**
 * A small waiting dialog: the given drawable over a transparent window, with an optional message
 * under it. An animation-list drawable runs while the dialog is shown.
 */
public class CommProgressDialog extends Dialog {

    private ImageView mProgressIv;
    private TextView mMsgTv;

    private CommProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comm_progress);
        // A transparent window background leaves only the layout's own views visible around the
        // image.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does not close it. BACK still can, because cancelable is left at its
        // default.
        setCanceledOnTouchOutside(false);
        mProgressIv = (ImageView) findViewById(R.id.progress_iv);
        mMsgTv = (TextView) findViewById(R.id.progress_msg_tv);
    }

    public static CommProgressDialog createDialog(Context context, int drawableRes) {
        CommProgressDialog dialog = new CommProgressDialog(context);
        dialog.mProgressIv.setImageResource(drawableRes);
        return dialog;
    }

    /**
     * An empty message hides the text line.
     */
    public void setMessage(String message) {
        mMsgTv.setText(message);
        // A null message counts as empty too, so it also hides the line.
        mMsgTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Drawable drawable = mProgressIv.getDrawable();
        // The drawable is read again on every start, so whatever createDialog set is what
        // animates.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Drawable drawable = mProgressIv.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
