package com.draradex.yoostore.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draradex.yoostore.R;
import com.draradex.yoostore.app.App;
import com.draradex.yoostore.base.BaseActivity;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.utils.BlurUtils;
import com.draradex.yoostore.widgets.BackDialog;

public class BackActivity extends BaseActivity {
    @BindView(R.id.activity_back)
    public RelativeLayout mRelativeLayout;
    private Context mContext;
    private Intent intent;
    BackDialog backDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);
        mContext = this;
        ButterKnife.bind(this);
        intent = getIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRelativeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog of the first resume stays up on later ones; none once finishing.
                if (backDialog != null || isFinishing()) {
                    return;
                }
                BlurUtils.blur(App.bitmap, mRelativeLayout, BackActivity.this);
                initDialog();
                initCLick();
            }
        } , 300);
    }

    private void initCLick() {
        backDialog.setListener(new BackDialog.OnDialogClickListener() {
            @Override
            public void onSearchClick() {
                intent.setClass(mContext , DetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onExitClick() {
                finishAffinity();
                System.exit(0);
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            finishAffinity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initDialog() {
        //设置 Dialog Style
        AppDetails details = intent.getParcelableExtra("AppDetails");
        backDialog = new BackDialog(mContext);

        backDialog.setTextContent(details.getContent());

        backDialog.setTitle(details.getTitle());

        backDialog.setRatingbarNum(Float.parseFloat(details
                .getStar()));

        backDialog.setImageUrl("https://www.store.example/" + details.getImage_path());

        backDialog.show();

        Window window = backDialog.getWindow();

        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();

        Display mDisplay = this.getWindowManager().getDefaultDisplay();

        double mHeight = mDisplay.getHeight() * 0.7;
        double mWidth = mDisplay.getWidth() * 0.4;

        params.height = (int) mHeight;
        params.width = (int) mWidth;

        params.y = 150;

        window.setAttributes(params);
    }

}
