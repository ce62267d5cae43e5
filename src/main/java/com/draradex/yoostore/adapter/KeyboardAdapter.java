/*
 * Shows search-keyboard keys as RecyclerView cells, one text cell per string. The tapped key's
 * text goes to a KeyboardItemListener, which must be set before the first tap.
 */
package com.draradex.yoostore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draradex.yoostore.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.KeyBoraHolder> {
    private Context mContext;
    private ArrayList<String> keys;

    private KeyboardItemListener mListener;

    public void setListener(KeyboardItemListener listener) {
        mListener = listener;
    }

    public KeyboardAdapter(ArrayList<String> keys, Context context) {
        this.keys = keys;
        mContext = context;
    }
    @Override
    public KeyBoraHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_keybroad, parent, false);
        return new KeyBoraHolder(view);
    }

    @Override
    public void onBindViewHolder(KeyBoraHolder holder, int position) {
        // The text is captured as final so each click listener reports the key it was bound with.
        // Rebinding the holder replaces the listener.
        final String text = keys.get(position);
        holder.mTextView.setText(text);
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onKeyItemClick(text);
            }
        });

    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    public class KeyBoraHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public KeyBoraHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.keybroad__tv);
        }
    }

    public interface KeyboardItemListener {
        public void onKeyItemClick(String key);
    }
}
