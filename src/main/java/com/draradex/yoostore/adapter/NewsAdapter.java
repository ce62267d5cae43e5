/*
 * Lists news items with date, title, content and an image loaded from the store's server, using a
 * default drawable as fallback. The tapped item's URL goes to an onNewItemListener, which must be
 * set before the first tap.
 */
package com.draradex.yoostore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.bean.News;
import com.draradex.yoostore.utils.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    private Context mContext;
    private List<News> mData;
    private onNewItemListener mNewItemListener;

    public void setNewItemListener(onNewItemListener newItemListener) {
        mNewItemListener = newItemListener;
    }

    public NewsAdapter(List<News> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false);
        view.setFocusable(true);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        News news = mData.get(position);
        holder.tv_date.setText(news.getDate());
        holder.tv_title.setText(news.getTitle());
        holder.tv_content.setText(news.getContent());
        ImageLoader.getInstance().loadImageWithDefault(mContext, "https://www.appstore.example/" + news.getImage(),
                news.getImage_time(), R.drawable.hot_default,holder.iv);
        Logger.d("https://www.appstore.example/" + news.getImage());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_date;
        public TextView tv_title;
        public TextView tv_content;
        public ImageView iv;

        public NewsViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            itemView.setOnClickListener(this);
            tv_date = (TextView) itemView.findViewById(R.id.news_date_iv);
            tv_title = (TextView) itemView.findViewById(R.id.news_title_tv);
            tv_content = (TextView) itemView.findViewById(R.id.news_content_tv);
            iv = (ImageView) itemView.findViewById(R.id.news_iv);
        }

        @Override
        public void onClick(View v) {
            // Reads the item at the holder's current adapter position, so the URL belongs to the
            // row that was tapped.
            String url = mData.get(getAdapterPosition()).getUrl();
            mNewItemListener.onNewsItemClick(url);

        }
    }

    public interface onNewItemListener {
        public void onNewsItemClick(String newsUrl);
    }

}
