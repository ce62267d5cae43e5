package com.draradex.yoostore.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draradex.yoostore.R;
import com.draradex.yoostore.utils.ImageLoader;

/**
 * The dialog shown when the user leaves the store: one recommended app (icon, title, rating and
 * description) and three buttons. Search opens the app, cancel stays, exit leaves. The buttons
 * only report to the listener; closing the dialog is up to the caller.
 */
public class BackDialog extends Dialog implements View.OnClickListener {

    private ImageView mIconIv;
    private TextView mTitleTv;
    private TextView mContentTv;
    private RatingBar mRatingBar;
    private ProgressBar mLoadingPb;
    private Button mSearchBtn;
    private Button mCancelBtn;
    private Button mExitBtn;

    private OnDialogClickListener mListener;
    private String mImageUrl;
    private String mImageUrlTime;

    public BackDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view is set here, so the setters work before show().
        setContentView(R.layout.dialog_back);
        mIconIv = (ImageView) findViewById(R.id.back_icon_iv);
        mTitleTv = (TextView) findViewById(R.id.back_title_tv);
        mContentTv = (TextView) findViewById(R.id.back_content_tv);
        mRatingBar = (RatingBar) findViewById(R.id.back_ratingbar);
        mLoadingPb = (ProgressBar) findViewById(R.id.back_loading_pb);
        mSearchBtn = (Button) findViewById(R.id.back_search_btn);
        mCancelBtn = (Button) findViewById(R.id.back_cancel_btn);
        mExitBtn = (Button) findViewById(R.id.back_exit_btn);
        mSearchBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);
    }

    public void setListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    public void setTextContent(String content) {
        mContentTv.setText(content);
    }

    /**
     * Shows the title on back_title_tv; the dialog window itself has no title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitleTv.setText(title);
    }

    public void setRatingbarNum(float num) {
        mRatingBar.setRating(num);
    }

    /**
     * The url is loaded as given, so callers pass it with its host.
     */
    public void setImageUrl(String url) {
        mImageUrl = url;
        loadIcon();
    }

    /**
     * The time is the cache signature of the icon: a new time loads the icon again.
     */
    public void setImageUrlTime(String time) {
        mImageUrlTime = time;
        if (mImageUrl != null) {
            loadIcon();
        }
    }

    private void loadIcon() {
        // Without a time the icon is loaded with no signature.
        ImageLoader.getInstance().loadImageWithDefault(getContext(), mImageUrl, mImageUrlTime, mIconIv);
    }

    /**
     * While loading only the progress bar shows; the app's icon, title, rating and text are
     * hidden. The buttons stay usable in both states.
     */
    public void setLoading(boolean loading) {
        int contentVisibility = loading ? View.GONE : View.VISIBLE;
        mLoadingPb.setVisibility(loading ? View.VISIBLE : View.GONE);
        mIconIv.setVisibility(contentVisibility);
        mTitleTv.setVisibility(contentVisibility);
        mRatingBar.setVisibility(contentVisibility);
        mContentTv.setVisibility(contentVisibility);
        // D-pad focus starts on search when there is an app to open, otherwise on cancel.
        if (loading) {
            mCancelBtn.requestFocus();
        } else {
            mSearchBtn.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back_search_btn) {
            mListener.onSearchClick();
        } else if (id == R.id.back_exit_btn) {
            mListener.onExitClick();
        } else if (id == R.id.back_cancel_btn) {
            mListener.onCancelClick();
        }
    }

    public interface OnDialogClickListener {
        void onSearchClick();

        void onExitClick();

        void onCancelClick();
    }
}
