package com.draradex.yoostore.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A title-less dialog around a view the caller has inflated and filled in.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Puts the view into this dialog and returns the dialog itself, so the caller's show() and
     * dismiss() act on it. A touch outside does not close it: the caller's buttons or BACK do.
     */
    public Dialog getCustomDialog(Context context, View view) {
        setContentView(view);
        setCanceledOnTouchOutside(false);
        return this;
    }
}
