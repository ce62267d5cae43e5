/*
 * Lists apps with icon, title, download count, size and star rating, and opens DetailActivity for
 * the tapped app. Each holder keeps parentPlus, a slice of the icon path taken at bind time, and
 * passes it along with the app and its version list.
 */
package com.draradex.yoostore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.yoostore.R;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.ui.activity.DetailActivity;
import com.draradex.yoostore.utils.ImageLoader;
import com.draradex.yoostore.widgets.StarBar;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 列表加载不同类型APP
 */

public class ListAppAdapter extends RecyclerView.Adapter<ListAppAdapter.AppListHolder> {
    private Context mContext;
    private List<AppDetails> mInfos;

    public ListAppAdapter(Context context, List<AppDetails> infos) {
        mContext = context;
        mInfos = infos;
    }

    @Override
    public AppListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_applist, parent, false);
        return new AppListHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListHolder holder, int position) {
        AppDetails appDetails = mInfos.get(position);
        ImageLoader.getInstance().loadImageWithDefault(mContext,
                "https://www.appstore.example/" + appDetails.getImage_path(), appDetails.getImage_path_time(),
                R.drawable.cover1_default, holder.mImageView);
        // Takes characters 9 to 13 of the image path, so the path must be at least 14 characters
        // long or binding throws.
        holder.parentPlus = appDetails.getImage_path().substring(9, 14);

        holder.tv_title.setText(appDetails.getTitle().trim());
        holder.tv_downnum.setText(appDetails.getDownload_num().trim());
        // The size comes from the first version entry, so the version list must not be empty.
        holder.tv_size.setText(appDetails.getNetApk().get(0).getApk_size().trim());
        // The star value must parse as a float, or binding throws NumberFormatException.
        float starNum = Float.parseFloat(appDetails.getStar());
        holder.mRatingBar.setStarMark(starNum);
    }

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    public class AppListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView mImageView;
        public TextView tv_title;
        public TextView tv_size;
        public TextView tv_downnum;
        public StarBar mRatingBar;
        private String parentPlus;

        public AppListHolder (View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            itemView.setOnClickListener(this);
            mImageView = (ImageView) itemView.findViewById(R.id.list_app_ico_iv);
            tv_title = (TextView) itemView.findViewById(R.id.list_app_title_tv);
            tv_size = (TextView) itemView.findViewById(R.id.list_app_size_tv);
            tv_downnum = (TextView) itemView.findViewById(R.id.list_app_downnum_tv);
            mRatingBar = (StarBar) itemView.findViewById(R.id.list_app_ratingbar);
        }

        @Override
        public void onClick(View v) {
            // The action string marks which list opened the detail screen. The app, parentPlus and
            // a bundle with the version list go along as extras.
            Intent intent = new Intent(mContext, DetailActivity.class);
            intent.setAction("ListAppAdapter");
            intent.putExtra("AppDetails", mInfos.get(getAdapterPosition()));
            intent.putExtra("parentPlus", parentPlus);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("AppDetails.NetApkInfo", mInfos.get(getAdapterPosition()).getNetApk());
            intent.putExtra("bundle",  bundle);
            mContext.startActivity(intent);

        }
    }



}
