/*
 * Lists the earlier versions of one app; tapping a version downloads its APK in the background
 * through the shared download manager. Each row's refresh looks up an existing task by the APK's
 * URL and, unless that task has failed, marks the row as downloading and disables it. A tap builds
 * an AppDownloadMessage from the version and the app's details. It then queues the download into a
 * folder under external storage and attaches the message to the task for other screens to read.
 * Finished downloads are installed and reported; errors are toasted and the row is refreshed.
 */
package com.draradex.yoostore.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.listener.DownloadListener;
import com.draradex.yoostore.R;
import com.draradex.yoostore.app.App;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.bean.AppDownloadMessage;
import com.draradex.yoostore.utils.AppUtils;
import com.draradex.yoostore.utils.FileUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * History version
 */

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {
    private Context mContext;
    private List<AppDetails.NetApkInfo> mHistoryList;
    private AppDetails mAppDetails;

    public HistoryAdapter(AppDetails appDetails, List<AppDetails.NetApkInfo> netApk, Context context) {
        mHistoryList = netApk;
        mContext = context;
        mAppDetails = appDetails;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_rv, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        AppDetails.NetApkInfo netApkInfo = mHistoryList.get(position);
        holder.mTv_version.setText("  " + netApkInfo.getVersion());
        holder.mTv_date.setText("Date: " + netApkInfo.getUpdate());
        holder.refresh(netApkInfo);

    }

    @Override
    public int getItemCount() {
        return mHistoryList.size();
    }

    public class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTv_date;
        public TextView mTv_version;
        public ProgressBar mProgressBar;
        public TextView mTv_history;

        private AppDetails.NetApkInfo mNetApkInfo;

        public HistoryHolder (View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            itemView.setOnClickListener(this);

            mTv_date = (TextView) itemView.findViewById(R.id.history_item_date_tv);
            mTv_version = (TextView) itemView.findViewById(R.id.history_item_version_tv);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            mTv_history = (TextView) itemView.findViewById(R.id.history_pasue_tv);
        }

        /**
         * The URL is built the same way as in downloadOperation, so a task started from this row
         * is found again when the row is rebound.
         */
        public void refresh(AppDetails.NetApkInfo netApkInfo) {
            mNetApkInfo = netApkInfo;
            DownloadInfo downloadInfo = App.getDownloadManager().getDownloadInfo("https://www.appstore.example/"
                    + mNetApkInfo.getApk_path_arr());
            // A failed task counts as absent, so the row is enabled again for a retry.
            if (downloadInfo != null && downloadInfo.getState() != DownloadInfo.ERROR) {
                mTv_history.setText(R.string.downlaodInBackGround);
                itemView.setEnabled(false);
            } else {
                mTv_history.setText(R.string.download);
                itemView.setEnabled(true);
            }
        }

        @Override
        public void onClick(View v) {
            // The label, not the enabled flag, guards against starting the same version twice.
            if (mTv_history.getText().toString().equals(itemView.getContext().getString(R.string.downlaodInBackGround))) {
                Toast.makeText(mContext, "noMore", Toast.LENGTH_SHORT).show();
                return;
            }
            if (v.getId() == itemView.getId()) {
                AppDownloadMessage downloadMessage = initAppData();
                downloadOperation(downloadMessage);
                // Set directly so that a second tap is rejected before any refresh runs.
                mTv_history.setText(R.string.downlaodInBackGround);
            }


        }

        /**
         * Version data comes from the list item; the icon and name come from the app's details.
         */
        private AppDownloadMessage initAppData() {
            AppDownloadMessage appDownloadMessage = new AppDownloadMessage();
            appDownloadMessage.setUpdate(mNetApkInfo.getUpdate());
            appDownloadMessage.setApk_path_arr(mNetApkInfo.getApk_path_arr());
            appDownloadMessage.setApk_size(mNetApkInfo.getApk_size());
            appDownloadMessage.setVersion(mNetApkInfo.getVersion());
            appDownloadMessage.setImag_path(mAppDetails.getImage_path());
            appDownloadMessage.setImag_path_time(mAppDetails.getImage_path_time());
            appDownloadMessage.setAppName(mAppDetails.getTitle().toLowerCase().trim());
            return appDownloadMessage;
        }
        File file;
        private void downloadOperation(AppDownloadMessage appDownloadMessage) {
            String url = "https://www.appstore.example/" + appDownloadMessage.getApk_path_arr();
            // The file goes into a folder named after the app title. For example, the title " Foo
            // " and a URL ending in /foo_1.2.apk give foo/foo_1.2.apk under the yoostore folder.
            String fileName = mAppDetails.getTitle().toLowerCase().trim() + File.separator + url.substring(url.lastIndexOf("/") + 1);
            File baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + "yoostore");
            file = new File(baseDir, fileName);
            // Nothing is downloaded if the resolved file would sit outside the base folder.
            if (!isInsideFolder(baseDir, file)) {
                return;
            }
            FileUtils.createOrExistsFile(file);
            GetRequest request = OkGo.get(url)
                    .headers("headerKey1", "headerValue1")
                    .headers("headerKey2", "headerValue2")
                    .params("paramKey1", "paramValue1")
                    .params("paramKey2", "paramValue2");
            // This listener's onProgress is empty, so the row's label changes only through onClick
            // and onError.
            App.getDownloadManager().addTask(fileName, url, request,
                    new DownloadListener() {
                        @Override
                        public void onProgress(DownloadInfo downloadInfo) {
                        }

                        @Override
                        public void onFinish(DownloadInfo downloadInfo) {
                            AppUtils.installApp(new File(downloadInfo.getTargetPath()));
                            // Reports the download using the second slash-separated segment of the
                            // apk path and the lowercased, trimmed title.
                            AppUtils.postAppDownLoadNum(appDownloadMessage.getApk_path_arr().split("/")[1],
                                    mAppDetails.getTitle().trim().toLowerCase());
                        }

                        @Override
                        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                            // The refresh after the error finds the task in ERROR state and
                            // re-enables the row.
                            refresh(mNetApkInfo);
                        }
                    });
            // Relies on addTask having registered a task under this URL. The message attached here
            // is what DownloadInfoAdapter casts back from getData.
            App.getDownloadManager().getDownloadInfo(url).setData(appDownloadMessage);
        }

        /**
         * Compares canonical paths with a trailing separator. This resolves ../ segments first and
         * stops a sibling such as yoostore2 from passing as inside yoostore. If either path cannot
         * be resolved, the answer is false.
         */
        private boolean isInsideFolder(File base, File target) {
            try {
                String basePath = base.getCanonicalPath() + File.separator;
                return target.getCanonicalPath().startsWith(basePath);
            } catch (IOException e) {
                return false;
            }
        }
    }

}
