/*
 * Lists installed apps as rows showing icon, label, version, size and a checkbox, and tracks which
 * of them the user has picked. The selection is stored in each AppInfo's selected flag, not in the
 * views, so a row that is bound again shows the same tick. Tapping a row flips that flag and sends
 * the new number of selected apps to the registered listener.
 */
package com.draradex.yoostore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.yoostore.R;
import com.draradex.yoostore.bean.AppInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class UninstallAdapter extends RecyclerView.Adapter<UninstallAdapter.UninstallHolder> {


    private Context mContext;
    private List<AppInfo> mAppInfoList;
    /**
     * Set through setListener; onClick calls it after every row tap to report how many apps are
     * now selected.
     */
    private OnUninstalllistener mListener;

    public interface OnUninstalllistener {

        /**
         * 点击事件
         * @param uninstallsum
         */
        void onUninStallClick(int uninstallsum);
    }

    public void setListener(OnUninstalllistener listener) {
        this.mListener = listener;
    }

    public UninstallAdapter(Context context, List<AppInfo> appInfos) {
        mContext = context;
        mAppInfoList = appInfos;
    }

    @Override
    public UninstallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uninstall_applist, parent, false);
        return new UninstallHolder(rootView);
    }


    @Override
    public void onBindViewHolder(UninstallHolder holder, int position) {
        AppInfo info = mAppInfoList.get(position);
        holder.iv.setImageDrawable(info.getAppIcon());
        // The size value is appended exactly as AppInfo returns it, with no unit formatting.
        holder.tv_memory.setText("Memory Usage:"+info.getSize());
        holder.tv_version.setText(""+info.getVersion());
        holder.tv_title.setText(info.getAppLabel());
        // Restores the tick from the model, because a recycled holder may still show the tick of
        // the row it last displayed.
        holder.mCheckBox.setChecked(info.isSelected());
    }

    @Override
    public int getItemCount() {
        return mAppInfoList.size();
    }


    public  class UninstallHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iv;
        public TextView tv_title;
        public TextView tv_version;
        public TextView tv_memory;
        public CheckBox mCheckBox;
        public UninstallHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            // The whole row is the click target; the toggling happens in onClick below.
            itemView.setOnClickListener(this);
            iv = (ImageView) itemView.findViewById(R.id.uninstall_app_ico_iv);
            tv_title = (TextView) itemView.findViewById(R.id.uninstall_app_title_tv);
            tv_version = (TextView) itemView.findViewById(R.id.uninstall_app_version_tv);
            tv_memory = (TextView) itemView.findViewById(R.id.uninstall_memory_tv);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.uninstall_app_checkbox);
            mCheckBox.setFocusable(false);
        }

        @Override
        public void onClick(View v) {
            int sum = 0;
            // getAdapterPosition gives the row's current index, which is used to flip that app's
            // flag and to mirror the new state on the checkbox.
            if(!mAppInfoList.get(getAdapterPosition()).isSelected()){
                mCheckBox.setChecked(true);
                mAppInfoList.get(getAdapterPosition()).setSelected(true);
            }else {
                mCheckBox.setChecked(false);
                mAppInfoList.get(getAdapterPosition()).setSelected(false);
            }
         // Recounts the whole list rather than adding or subtracting one. For example, with five
         // apps of which two are ticked, ticking a third gives a sum of 3.
         for (int i = 0;i<mAppInfoList.size();i++){
             if(mAppInfoList.get(i).isSelected()){
                 sum++;
             }
         }
         //向主界面传递
            mListener.onUninStallClick(sum);
        }
    }


}
