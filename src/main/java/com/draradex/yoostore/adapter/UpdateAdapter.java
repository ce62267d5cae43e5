/*
 * Lists apps that have updates and lets the user start or cancel each download from a dialog.
 * onBindViewHolder fills a row with the name, size, icon and version change. A tap on a row builds
 * a dialog for the item at that position. The dialog's button either queues a download with the
 * app's download manager, showing progress in the row and installing the APK when it finishes, or
 * pauses the running task. Each holder keeps its own isDownloading flag, which decides what the
 * button does and which of the row's size text or progress bar is visible.
 */
package com.draradex.yoostore.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.listener.DownloadListener;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.app.App;
import com.draradex.yoostore.bean.AppDownloadMessage;
import com.draradex.yoostore.bean.UpdateAppInfo;
import com.draradex.yoostore.utils.AppUtils;
import com.draradex.yoostore.utils.FileUtils;
import com.draradex.yoostore.utils.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

public class UpdateAdapter extends RecyclerView.Adapter<UpdateAdapter.UpdateViewHolder> {


    private List<UpdateAppInfo> mUpdateAppInfoList;
    private Context mContext;
    /**
     * Holds the item most recently bound, since onBindViewHolder overwrites it each time; the
     * holders read their items by position rather than from this field.
     */
    private UpdateAppInfo mUpdateAppInfo;


    public UpdateAdapter(List<UpdateAppInfo> updateAppInfoList, Context context) {
        mUpdateAppInfoList = updateAppInfoList;
        mContext = context;
    }

    @Override
    public UpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View updateView = LayoutInflater.from(mContext).inflate(R.layout.item_update_applist, parent, false);
        return new UpdateViewHolder(updateView);
    }

    @Override
    public void onBindViewHolder(UpdateViewHolder holder, int position) {
        mUpdateAppInfo = mUpdateAppInfoList.get(position);
        Logger.d(mUpdateAppInfo.toString());
        holder.mTv_apkSize.setText(mUpdateAppInfo.getApkSize());
        holder.mTv_title.setText(mUpdateAppInfo.getAppName());
        ImageLoader.getInstance().loadImageWithDefault(mContext,"https://www.appstore.example/"+mUpdateAppInfo.getImageUrl(),mUpdateAppInfo.getImage_path_time(),R.drawable.hot_default,holder.mImageView);
        // The row shows the two version values joined by the literal text "update to".
        holder.mTv_version.setText(mUpdateAppInfo.getLastVersion()+"update to"+mUpdateAppInfo.getCurrentVersion());
    }

    @Override
    public int getItemCount() {
        return mUpdateAppInfoList.size();
    }

    public  class UpdateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mTv_title;
        public TextView mTv_apkSize;
        public TextView mTv_version;
        public ImageView mImageView;
        public ProgressBar mProgressBar;


        /**
         * The dialog is built again on every tap, so these views always belong to the dialog
         * currently shown.
         */
        private AlertDialog mAlertDialog;
        private ImageView mIv_dialog;
        private TextView mTv_update;
        private TextView mTv_ingore;
        private TextView mTv_dialog_title;
        private TextView mTv_date;
        private TextView mTv_dialog_version;
        private TextView mTv_dialog_apkSize;
        private TextView mTv_updateInfo;
        /**
         * Set when a download is queued and cleared on cancel or on error. It picks both the
         * dialog button's label and its action.
         */
        private boolean isDownloading = false;
        /**
         * The item for the dialog currently open, read at creation so the download callbacks and
         * init use the same app even if the list changes.
         */
        UpdateAppInfo updateAppInfo;

        public UpdateViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            itemView.setOnClickListener(this);
            mTv_title = (TextView) itemView.findViewById(R.id.update_app_title_tv);
            mTv_apkSize = (TextView) itemView.findViewById(R.id.update_appsize_tv);
            mTv_version = (TextView) itemView.findViewById(R.id.update_app_version_tv);
            mImageView = (ImageView) itemView.findViewById(R.id.update_app_ico_iv);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.update_progressbar);
        }

        @Override
        public void onClick(View v) {
            mAlertDialog = createDialog();
            mAlertDialog.show();
        }

        //创建dialog
        private AlertDialog createDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.alertdialog);
            // Inflated with no parent because the builder attaches the view itself when the dialog
            // is created.
            View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.update_dialog,null);
            initDialogView(view);
            builder.setView(view);
            return builder.create();
        }


        private void initDialogView(View view) {
            updateAppInfo =  mUpdateAppInfoList.get(getAdapterPosition());
            mIv_dialog = (ImageView) view.findViewById(R.id.update_dialog_iv);
            ImageLoader.getInstance().loadImageWithDefault(mContext,"https://www.appstore.example/"+updateAppInfo.getImageUrl(),updateAppInfo.getImage_path_time(),R.drawable.hot_default,mIv_dialog);
            mTv_update = (TextView) view.findViewById(R.id.continueUpdate);
            mTv_ingore = (TextView) view.findViewById(R.id.ignoreUpdate);
            mTv_dialog_title = (TextView) view.findViewById(R.id.update_app_title_tv);
            mTv_dialog_title.setText(updateAppInfo.getAppName());
            mTv_date = (TextView) view.findViewById(R.id.update_date_tv);
            mTv_date.setText("date: "+updateAppInfo.getDate());
            mTv_dialog_version = (TextView) view.findViewById(R.id.update_version_tv);
            mTv_dialog_version.setText("version: "+updateAppInfo.getCurrentVersion());
            mTv_dialog_apkSize = (TextView) view.findViewById(R.id.update_appsize_tv);
            mTv_dialog_apkSize.setText("size: "+updateAppInfo.getApkSize());
            mTv_updateInfo = (TextView) view.findViewById(R.id.update_info_tv);
            mTv_updateInfo.setText(updateAppInfo.getUpdateinfo_content());
            // The label is fixed when the dialog is built, so it matches the state at the moment
            // of the tap.
            if(!isDownloading){
                mTv_update.setText("update");
            }else {
                mTv_update.setText("cancel");
            }

            mTv_update.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url;
                    if(!isDownloading){
                        url= "https://www.appstore.example/"+updateAppInfo.getApkPath();
                        Logger.d(url);
                        // The file name is whatever follows the last slash of the URL. For
                        // example, an APK path of "apk/demo.apk" gives the name "demo.apk" and,
                        // for an app named Demo, a savePath of "Demo/demo.apk" under the yoostore
                        // folder on external storage.
                        String name = url.substring(url.lastIndexOf("/")+1);
                        String savePath = updateAppInfo.getAppName()+ File.separator+name;
                        String path = Environment.getExternalStorageDirectory()+File.separator+"yoostore"+File.separator+savePath;
                        File file = new File(path);
                        // Creates the file, and any missing folders, before the download is
                        // queued.
                        FileUtils.createOrExistsFile(file);
                        isDownloading = true;
                        // Swaps the size text for the progress bar; onError and the cancel branch
                        // swap them back.
                        mTv_apkSize.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);

                        GetRequest request = OkGo.get(url);
                        AppDownloadMessage appDownloadMessage = new AppDownloadMessage();
                        init(appDownloadMessage,savePath);
                        //保存图片路径
                        appDownloadMessage.setImag_path(updateAppInfo.getImageUrl());
                        // savePath is the first argument and the URL the second; the same URL is
                        // later used to look up and pause the task.
                        App.getDownloadManager().addTask(savePath, url, request, new DownloadListener() {
                            @Override
                            public void onProgress(DownloadInfo downloadInfo) {
                                // The byte counts are cast to int and used directly as progress
                                // and maximum, so the bar fills in proportion to bytes received.
                                mProgressBar.setProgress((int) downloadInfo.getDownloadLength());
                                mProgressBar.setMax((int) downloadInfo.getTotalLength());
                            }

                            @Override
                            public void onFinish(DownloadInfo downloadInfo) {

                              // Installs the downloaded file from the path the manager reports,
                              // then reports the download using the item's parent value and app
                              // name.
                              AppUtils.installApp(new File(downloadInfo.getTargetPath()));
                              AppUtils.postAppDownLoadNum(updateAppInfo.getParentPlus(),updateAppInfo.getAppName());

                            }
                            @Override
                            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                                isDownloading = false;
                                mTv_apkSize.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.GONE);
                            }

                        });
                        // Looks the task up by the URL just given to addTask, so it has to come
                        // after addTask, and attaches the message describing the app to it.
                        App.getDownloadManager().getDownloadInfo(url).setData(appDownloadMessage);

                    }else{
                        String downloadUrl = "https://www.appstore.example/"+updateAppInfo.getApkPath();
                        // Cancelling pauses the task keyed by the same URL rather than removing
                        // it, then restores the row's size text.
                        App.getDownloadManager().pauseTask(downloadUrl);
                        isDownloading = false;
                        mTv_apkSize.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                    // Both branches close the dialog once the button's action is done.
                    mAlertDialog.cancel();
                }
            });
            mTv_ingore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 mAlertDialog.cancel();
                }
            });
        }


        /**
         * Copies the item's image, version, APK path, name and size into the message. filePath
         * receives the relative savePath, not the absolute path on storage.
         */
        private void init(AppDownloadMessage appDownloadMessage, String filePath){
                appDownloadMessage.setImag_path_time(updateAppInfo.getImage_path_time());
                appDownloadMessage.setImag_path(updateAppInfo.getImageUrl());
                appDownloadMessage.setVersion(updateAppInfo.getCurrentVersion());
                appDownloadMessage.setApk_path_arr(updateAppInfo.getApkPath());
                appDownloadMessage.setAppName(updateAppInfo.getAppName());
                appDownloadMessage.setApk_size(updateAppInfo.getApkSize());
                appDownloadMessage.setFilePath(filePath);

        }
    }
}
