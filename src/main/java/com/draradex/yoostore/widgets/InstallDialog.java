/*
 * The constructor fills the message from a fixed string resource and wires OK to dismiss, so
 * callers only create and show the dialog.
 */
package com.draradex.yoostore.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draradex.yoostore.R;

/**
 * Tells the user that the newest version of the app is already installed. OK closes it.
 */
public class InstallDialog extends Dialog {

    public InstallDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_install);
        TextView msgTv = (TextView) findViewById(R.id.install_msg_tv);
        msgTv.setText(R.string.installed_latest);
        Button okBtn = (Button) findViewById(R.id.install_ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // OK gets focus at once, so a single key press closes the dialog without moving focus
        // first.
        okBtn.requestFocus();
    }
}
