/*
 * Shows download tasks as a RecyclerView list, one row per DownloadInfo whose data is an
 * AppDownloadMessage, with icon, name, size, progress and a selection checkbox. Binding gives each
 * task a MyDownloadListener tagged with the row's ViewHolder, so progress callbacks redraw that
 * row through ViewHolder.refresh. Tapping a row opens a per-row dialog. Its first entry runs the
 * action named by the label refresh wrote (continue, pause, install or restart), and its second
 * removes the task. In menu mode a tap toggles the checkbox instead. Every click ends by reporting
 * the number of selected tasks to the OnDownloadlistener.
 */
package com.draradex.yoostore.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.listener.DownloadListener;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.app.App;
import com.draradex.yoostore.bean.AppDownloadMessage;
import com.draradex.yoostore.utils.AppUtils;
import com.draradex.yoostore.utils.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadInfoAdapter extends RecyclerView.Adapter<DownloadInfoAdapter.ViewHolder> {
    /**
     * 是否进入menu菜单
     */
    public boolean isPressMenu = false;
    /**
     * When true, onClick toggles the row's checkbox instead of opening the dialog. isPressMenu
     * separately decides whether onClick counts the selected rows before calling the listener.
     */
    public boolean isPressMenuTo = false;
    private Context mContext;
    private List<DownloadInfo> mDownloadInfos;
    /**
     * Checkboxes collected by onBindViewHolder for setCheckboxHidden. Each bind appends one, so a
     * recycled holder's box can appear more than once; setting the same visibility twice gives the
     * same result.
     */
    private List<CheckBox> mCheckBoxes = new ArrayList<CheckBox>();
    public DownloadInfoAdapter(Context context, List<DownloadInfo> downloadInfos) {
        mContext = context;
        // The list itself is kept, so the delete action in onClick removes entries from the
        // caller's list.
        mDownloadInfos = downloadInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_download_rv, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DownloadInfo downloadInfo = mDownloadInfos.get(position);
        final AppDownloadMessage downloadMessage = (AppDownloadMessage) downloadInfo.getData();
        // A row whose task carries no AppDownloadMessage keeps whatever the recycled view last
        // showed.
        if (downloadMessage == null) return;
        Logger.d(downloadMessage.toString() + " info:" + downloadInfo);
        //加载显示图片
        ImageLoader.getInstance().loadImageWithDefault(mContext, "https://www.appstore.example/" + downloadMessage.getImag_path(), downloadMessage.getImag_path_time(),
                holder.mImageView);

        holder.refresh(downloadInfo, downloadMessage);
        //名称

        holder.mTv_title.setText(downloadMessage.getAppName());
        //点击事件
        holder.itemView.setOnClickListener(holder);
        //进度条
        holder.mProgressBar.setMax((int) downloadInfo.getTotalLength());
        holder.mProgressBar.setProgress((int) downloadInfo.getDownloadLength());
        //checkbox状态
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(downloadMessage.isSelected());
        holder.mTv_size.setText(downloadMessage.getApk_size());

        mCheckBoxes.add(holder.mCheckBox);
        // A fresh listener replaces whatever the task had. Its user tag is this holder, so
        // onProgress redraws the row now showing this task.
        DownloadListener listener = new MyDownloadListener();
        listener.setUserTag(holder);
        downloadInfo.setListener(listener);

        // Checkbox changes write straight into the message, which is where onClick later counts
        // selections.
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                downloadMessage.setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDownloadInfos == null ? 0 : mDownloadInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public TextView mTv_title;
        public TextView mTv_downloadstate;
        public TextView mTv_size;
        public ProgressBar mProgressBar;
        public CheckBox mCheckBox;


        TextView mTv_continue;
        TextView mTv_delete;
        /**
         * Built once per holder in the constructor. createDialog also fills mTv_continue and
         * mTv_delete, which refresh and onClick use.
         */
        Dialog dialog;
        private DownloadInfo info;
        private AppDownloadMessage message;
        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            mTv_title = (TextView) itemView.findViewById(R.id.downActivity_title_tv);
            mTv_size = (TextView) itemView.findViewById(R.id.downActivty_size_tv);
            mTv_downloadstate = (TextView) itemView.findViewById(R.id.downActivty_operation_tv);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);

            mImageView = (ImageView) itemView.findViewById(R.id.downActivity_ico_iv);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.downActivity_checkbox);

            dialog = createDialog();
        }


        /**
         * Stores the task and message that onClick and the progress listener act on, then redraws
         * the row.
         */
        public void refresh(DownloadInfo info, AppDownloadMessage message) {
            this.message = message;
            this.info = info;
            refresh();
        }

        /**
         * Redraws the progress bar from the byte counts, cast to int. It then sets two labels from
         * the task state: the row's status text and the dialog's action text, which onClick reads
         * to choose the action.
         */
        private void refresh() {
            String downLoadLLenghtStr = Formatter.formatFileSize(mContext, info.getDownloadLength());
            String TotalLenghtStr = Formatter.formatFileSize(mContext, info.getTotalLength());
            Logger.d("" + info.getUrl() + "\n" + downLoadLLenghtStr + "\n" + TotalLenghtStr + " info.TotalLength()" + info.getTotalLength() + "\n" + info.getTargetPath());
            //设置进度
            mProgressBar.setProgress((int) info.getDownloadLength());
            mProgressBar.setMax((int) info.getTotalLength());

            if (info.getState() == DownloadInfo.FINISH) {
                mTv_downloadstate.setText("done");
                mTv_continue.setText("done");

            } else if(info.getState() == DownloadInfo.DOWNLOADING){
                mTv_downloadstate.setText("downloading");
                mTv_continue.setText("pasue");
            } else if(info.getState() == DownloadInfo.PAUSE){
                mTv_downloadstate.setText("pasue");
                mTv_continue.setText("continue");
            } else if(info.getState() == DownloadInfo.WAITING){
                mTv_downloadstate.setText("waiting");
                mTv_continue.setText("pasue");
            }else {
                mTv_downloadstate.setText("error");
                mTv_continue.setText("restart");
            }

        }

        @Override
        public void onClick(View v) {
            // The message is read at the holder's current adapter position. The task acted on
            // below is the info stored by the last refresh.
            AppDownloadMessage downloadMessage = (AppDownloadMessage) mDownloadInfos.get(getAdapterPosition()).getData();
            if (downloadMessage != null) {
                // Outside menu mode the same handler serves three views, told apart by id: the row
                // opens the dialog, and the two dialog entries act only while it is showing.
                if (!isPressMenuTo) {
                    if (v.getId() == itemView.getId()) {
                        dialog.show();
                    } else if (v.getId() == mTv_continue.getId()) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                            // The action follows the label refresh wrote. For example, a paused
                            // task shows continue and is re-added with its original request and
                            // listener, while a downloading or waiting task shows pasue and is
                            // paused.
                            if (mTv_continue.getText().equals("continue")) {
                                // Re-adding happens only for the NONE, ERROR and PAUSE states; any
                                // other state under a continue label does nothing here.
                                switch (info.getState()) {
                                    case DownloadInfo.NONE:
                                    case DownloadInfo.ERROR:
                                        App.getDownloadManager().addTask(info.getFileName(), info.getUrl(),
                                                info.getRequest(), info.getListener());
                                        break;
                                    case DownloadInfo.PAUSE:
                                        App.getDownloadManager().addTask(info.getFileName(), info.getUrl(),
                                                info.getRequest(), info.getListener());
                                        break;
                                }
                            }
                            if (mTv_continue.getText().equals("pasue")) {
                                App.getDownloadManager().pauseTask(info.getUrl());
                            }
                            // A finished task is installed from its target path and its download
                            // is reported. The report uses the second slash-separated segment of
                            // the apk path (apk/123/x.apk gives 123) plus the lowercased, trimmed
                            // app name.
                            if (mTv_continue.getText().equals("done")) {
                                AppUtils.installApp(new File(info.getTargetPath()));
                                AppUtils.postAppDownLoadNum(downloadMessage.getApk_path_arr().split("/")[1],
                                        downloadMessage.getAppName().trim().toLowerCase());
                            }
                            if (mTv_continue.getText().equals("restart")) {
                                App.getDownloadManager().restartTask(info.getUrl());
                            }
                            // Redraws at once so the labels show the new state without waiting for
                            // a progress callback.
                            refresh();
                        }
                    }else if (v.getId() == mTv_delete.getId()) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                            // Removes the task from the download manager, then drops the row from
                            // the list and the view.
                            App.getDownloadManager().removeTask(info.getUrl());
                            mDownloadInfos.remove(getAdapterPosition());
                            notifyItemRemoved(getAdapterPosition());
                        }
                    }
                }else {
                    // In menu mode a tap flips the checkbox. Its change listener updates the
                    // message's selection before the count below runs.
                    if (!downloadMessage.isSelected()) {
                        mCheckBox.setChecked(true);
                    }else {
                        mCheckBox.setChecked(false);
                    }

                }
            }
            // Selected messages are counted over the whole list only in menu mode, so outside it
            // the listener gets 0. For example, with two of five rows checked in menu mode it gets
            // 2.
            int count = 0;
            if (isPressMenu) {
                for (int i = 0; i < mDownloadInfos.size(); i++) {
                    AppDownloadMessage message = (AppDownloadMessage) mDownloadInfos.get(i).getData();
                    if (message.isSelected()) count++;
                }
            }
            mListener.onDownloadClick(count);
        }
        /**
         * The dialog's view has two entries, both routed to this holder's onClick.
         */
        private AlertDialog createDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.alertdialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.continue_download_dialog, null);
            mTv_continue = (TextView) view.findViewById(R.id.continueDownload);
            mTv_delete = (TextView) view.findViewById(R.id.deleteDownload);
            mTv_continue.setOnClickListener(this);
            mTv_delete.setOnClickListener(this);
            builder.setView(view);

            return builder.create();
        }
    }

    private OnDownloadlistener mListener;

    /**
     * Must be called before any click, since onClick calls the listener without a null check.
     */
    public void setListener(OnDownloadlistener listener) {
        mListener = listener;
    }

    // Hides the checkboxes when hide is true, shows them otherwise
    public void setCheckboxHidden(boolean hide) {
        if (mCheckBoxes != null) {
            if (!hide) {
                for (CheckBox box : mCheckBoxes) {
                    box.setVisibility(View.VISIBLE);
                }
            } else {
                for (CheckBox box : mCheckBoxes) {
                    box.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Receives the number of selected tasks after every row or dialog click.
     */
    public interface OnDownloadlistener {
        public void onDownloadClick(int count);
    }

    /**
     * Download callbacks for one task. The user tag is the holder bound to that task.
     */
    private class MyDownloadListener extends DownloadListener {

        @Override
        public void onProgress(DownloadInfo downloadInfo) {

            // Without a holder tag there is no row to redraw.
            if (getUserTag() == null) {
                return;
            }
            ViewHolder holder = (ViewHolder) getUserTag();
            holder.refresh();
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            // On completion the APK is installed and the download reported, the same way as the
            // dialog's done action.
            AppUtils.installApp(new File(downloadInfo.getTargetPath()));
            AppDownloadMessage downloadMessage = (AppDownloadMessage) downloadInfo.getData();
            AppUtils.postAppDownLoadNum(downloadMessage.getApk_path_arr().split("/")[1],
                    downloadMessage.getAppName().trim().toLowerCase());
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            // Errors that carry a message show it as a short toast; the others are silent.
            if(errorMsg != null) {
                Toast.makeText(mContext,
                        errorMsg,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }



}
