/*
 * Shows an update prompt whose text and download path arrive as intent extras. onCreate has to run
 * before the button is pressed, because it turns the content extra into display text and cleans
 * the path that onClick appends to a fixed base URL. On the button press the file is queued on the
 * app's shared download manager. The listener then moves the progress bar on each progress event
 * and, when the download finishes, passes the file to AppUtils.installApp and closes the screen.
 */
package com.draradex.yoostore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.listener.DownloadListener;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.app.App;
import com.draradex.yoostore.utils.AppUtils;
import com.draradex.yoostore.utils.FileUtils;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;

public class WindowActivity extends AutoLayoutActivity{

    @BindView(R.id.window_title_tv) TextView mWindowTitleTv;
    @BindView(R.id.window_info_tv) TextView mWindowInfoTv;
    @BindView(R.id.window_updatenow) TextView mWindowUpdateTv;
    @BindView(R.id.window_downloading_tv) TextView mWindowDownloadingTv;
    @BindView(R.id.window_progressbar) ProgressBar mWindowProgressbar;
    private Intent mIntent;
    StringBuilder mBuilder = new StringBuilder();
    String path;
    String url;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_window);
        ButterKnife.bind(this);
        getWindow().setFlags
                (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIntent = getIntent();
        String content = mIntent.getStringExtra("content");
        // Splits on carriage returns and re-joins the pieces with newlines, so "a\rb" displays as
        // two lines, and every piece, the last one included, ends with a newline. Both the content
        // and path extras must be present, since methods are called on them directly.
        String[] lines = content.split("\\r");
        for(int i=0;i<lines.length;i++){
            mBuilder.append(lines[i]+"\n");
        }
       path = mIntent.getStringExtra("path");
        // Strips square brackets and double quotes, so an extra such as ["apps/a.apk"] becomes
        // apps/a.apk, ready to append to the base URL.
        path = path.replace("[", "");
        path = path.replace("]", "");
        path = path.replace("\"", "");
        mWindowInfoTv.setText(mBuilder.toString());
    }
    @OnClick(R.id.window_updatenow)
    public void onClick() {
        mWindowProgressbar.setVisibility(View.VISIBLE);
        mWindowDownloadingTv.setVisibility(View.VISIBLE);
        url = "https://www.appstore.example/" + path;
        GetRequest request = OkGo.get(url);
        // Asks FileUtils to create or reuse the yoostore/yoostore file under external storage
        // before the download task is added.
        FileUtils.createOrExistsFile(new File(Environment.getExternalStorageDirectory()+File.separator+"yoostore"+File.separator+"yoostore"));
        App.getDownloadManager().addTask(
                "yoostore", url, request
                , new DownloadListener() {

                    @Override
                    public void onProgress(DownloadInfo downloadInfo) {
                        // The bar is driven in raw bytes: the max is the total length and the
                        // progress is the number of bytes received, both cast to int.
                        mWindowProgressbar.setMax((int) downloadInfo.getTotalLength());
                        mWindowProgressbar.setProgress((int) downloadInfo.getDownloadLength());
                        Logger.d(downloadInfo.getTotalLength()+"\n"+downloadInfo.getDownloadLength());
                    }

                    @Override
                    public void onFinish(DownloadInfo downloadInfo) {
                        mWindowProgressbar.setMax((int) downloadInfo.getTotalLength());
                        mWindowProgressbar.setProgress((int) downloadInfo.getDownloadLength());
                        // The installer gets the path the download manager reports as the target,
                        // and the screen closes right after handing it over.
                        AppUtils.installApp(new File(downloadInfo.getTargetPath()));
                        WindowActivity.this.finish();
                    }

                    @Override
                    public void onError(DownloadInfo downloadInfo, String errmsg, Exception e) {

                    }
                });
        // Hidden once the task is queued, so the button cannot start the same download a second
        // time.
        mWindowUpdateTv.setVisibility(View.GONE);
    }

}
