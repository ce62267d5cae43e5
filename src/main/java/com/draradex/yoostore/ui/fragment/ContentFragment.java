/*
 * Fills one category tab with three hot items, four cover images and three keyword tiles, and
 * opens detail or list screens when they are clicked. The tab is media, game or application,
 * chosen by the ContentFragment.FRAG argument. onCreateView binds the views, adds a focus listener
 * that slightly enlarges the focused view, creates the presenter and then calls initKeywords.
 * initKeywords asks the presenter for that category's data and sets the keyword icons and texts.
 * The presenter answers through one of the get…Data callbacks, which store the hot and cover lists
 * that onClick later reads by index, and onDestroy cancels the request the presenter handed over
 * through Call.
 */
package com.draradex.yoostore.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.base.BaseFragment;
import com.draradex.yoostore.bean.Cover;
import com.draradex.yoostore.bean.Hot;
import com.draradex.yoostore.presenter.Contentpresenter;
import com.draradex.yoostore.presenter.view.ContentView;
import com.draradex.yoostore.ui.activity.DetailActivity;
import com.draradex.yoostore.ui.activity.ListActivity;
import com.draradex.yoostore.utils.ImageLoader;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseFragment<Contentpresenter> implements ContentView, View.OnClickListener {


    /**
     * Callers put an int under ContentFragment.FRAG in the bundle; onCreateView reads it with
     * getInt, which yields 0 (FRAG_MEDIA) when the key is absent.
     */
    public static ContentFragment newInstance(Bundle bundle) {
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //初始化控件
    @BindView(R.id.content_hot_rl1) public RelativeLayout mRealtiveLayout1;
    @BindView(R.id.content_hot_rl2) public RelativeLayout mRealtiveLayout2;
    @BindView(R.id.content_hot_rl3) public RelativeLayout mRealtiveLayout3;
    @BindView(R.id.content_cover_iv) public ImageView mImageView;
    @BindView(R.id.content_cover_iv2) public ImageView mImageView2;
    @BindView(R.id.content_cover_iv3) public ImageView mImageView3;
    @BindView(R.id.content_cover_iv4) public ImageView mImageView4;
    @BindView(R.id.content_hot_iv1) public ImageView mImageView_hot1;
    @BindView(R.id.content_hot_iv2) public ImageView mImageView_hot2;
    @BindView(R.id.content_hot_iv3) public ImageView mImageView_hot3;
    @BindView(R.id.keywords_rl1) public RelativeLayout mRL_keywords1;
    @BindView(R.id.keywords_rl2) public RelativeLayout mRL_keywords2;
    @BindView(R.id.keywords_rl3) public RelativeLayout mRL_keywords3;
    @BindView(R.id.keywords_iv1) public ImageView mIv_keywords1;
    @BindView(R.id.keywords_iv2) public ImageView mIv_keywords2;
    @BindView(R.id.keywords_iv3) public ImageView mIv_keywords3;
    @BindView(R.id.keywords_tv1) public TextView mTv_keywords1;
    @BindView(R.id.keywords_tv2) public TextView mTv_keywords2;
    @BindView(R.id.keywords_tv3) public TextView mTv_keywords3;
    @BindView(R.id.content_hot_iv) public ImageView mView;
    @BindView(R.id.content_hot_title_tv1) public TextView mTvhot_title1;
    @BindView(R.id.content_hot_title_tv2) public TextView mTvhot_title2;
    @BindView(R.id.content_hot_title_tv3) public TextView mTvhot_title3;
    @BindView(R.id.content_hot_tjdes_tv1) public TextView mTvhot_tjdes1;
    @BindView(R.id.content_hot_tjdes_tv2) public TextView mTvhot_tjdes2;
    @BindView(R.id.content_hot_tjdes_tv3) public TextView mTvhot_tjdes3;
    private Bundle mData;
    private List<Hot> mHots;
    private List<Cover> mCovers;
    /**
     * Category codes held in currentFrag. Each code selects the presenter request, keyword array,
     * icons, up-focus target and list types used in initKeywords and onClick.
     */
    public final static int FRAG_MEDIA = 0;
    public final static int FRAG_GAME = 1;
    public final static int FRAG_APPLICATION = 2;
    public int currentFrag=FRAG_MEDIA;
    /**
     * Set by the presenter through Call and cancelled in onDestroy, so a late response does not
     * call back into a destroyed fragment. Only the most recent call is held.
     */
    private RequestCall mRequestCall;
    private List<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * Held in a field so onDestroyView can remove the exact listener instance that was added.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener mFocusListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取数据
        mData = getArguments();
        // The category is fixed when the view is created; this read replaces the FRAG_MEDIA
        // default before anything else uses currentFrag.
        currentFrag = mData.getInt("ContentFragment.FRAG");
        //初始化视图
        View view = inflater.inflate(R.layout.frag_content, null);
        ButterKnife.bind(this, view);
        //初始化焦点监听
        mFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                //如果不为空，设置动画
                if (newFocus != null) {
                    // Scaling to 1.03 over 300 ms enlarges the newly focused view by 3%, and the
                    // old view animates back to 1.0, so only the focused view stays enlarged.
                    // Either argument can be null when focus enters or leaves the tree.
                    newFocus.animate().scaleX(1.03f).scaleY(1.03f).setDuration(300).start();
                }
                if (oldFocus != null) {
                    oldFocus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                }
            }
        };
        // Registered on the root's view tree observer, so the listener fires for every focus
        // change in that tree, not only for the tiles this fragment owns.
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
        //初始化presenter
        mPresenter = new Contentpresenter(container.getContext(), this);
        //初始化关键字
        initKeywords();
        //初始化点击监听
        initClick();
        switch (currentFrag) {
            case FRAG_MEDIA:
                break;
            case FRAG_GAME:
                break;
            case FRAG_APPLICATION:
                break;
        }
        return view;
    }



    /**
     * Must run after mPresenter is created, because each case starts that category's data request
     * before it sets up the keyword row. The results come back later through getMediaData,
     * getGameData or getApplicaitonData.
     */
    private void initKeywords() {
        String[] keywords = null;
        switch (currentFrag) {

            case FRAG_MEDIA:
                mPresenter.getMediaData();
                // The keyword array is read at indexes 0 to 2 below, so it needs at least three
                // entries; the displayed texts are later sent to ListActivity as the keyword
                // extra.
                keywords = getResources().getStringArray(R.array.media_keywords);
                Bitmap videobitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.video_icon);
                Bitmap livebitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.live_icon);
                Bitmap musicbitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.music_icon);
                // Icons follow keyword order: tile 1 gets the first icon and the first keyword,
                // matching the first type name onClick sends for this category.
                mIv_keywords1.setImageBitmap(videobitmap);
                mIv_keywords2.setImageBitmap(livebitmap);
                mIv_keywords3.setImageBitmap(musicbitmap);
                // Moving focus up from the top-edge tiles lands on the main_rb_media view for this
                // category.
                setFocusUpId(R.id.main_rb_media);
                break;
            case FRAG_GAME:
                mPresenter.getGameData();
                keywords = getResources().getStringArray(R.array.game_keywords);
                Bitmap remotebitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.remote_icon);
                Bitmap joypadbitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.joypad_icon);
                Bitmap mousebitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.mouse_icon);
                mIv_keywords1.setImageBitmap(remotebitmap);
                mIv_keywords2.setImageBitmap(joypadbitmap);
                mIv_keywords3.setImageBitmap(mousebitmap);
                setFocusUpId(R.id.main_rb_game);
                break;
            case FRAG_APPLICATION:
                mPresenter.getAppData();
                keywords = getResources().getStringArray(R.array.application_keywords);
                Bitmap studyBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.study_icon);
                Bitmap lifeBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.life_icon);
                Bitmap toolsBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.tools_icon);
                mIv_keywords1.setImageBitmap(studyBitmap);
                mIv_keywords2.setImageBitmap(lifeBitmap);
                mIv_keywords3.setImageBitmap(toolsBitmap);
                setFocusUpId(R.id.main_rb_application);
                break;
        }
        mTv_keywords1.setText(keywords[0]);
        mTv_keywords2.setText(keywords[1]);
        mTv_keywords3.setText(keywords[2]);
    }

    /**
     * Sets the up-focus target on the first keyword tile, the first hot tile and the first and
     * third covers, so moving up from any of them goes to the given id.
     */
    private void setFocusUpId(int id) {
        mRL_keywords1.setNextFocusUpId(id);
        mRealtiveLayout1.setNextFocusUpId(id);
        mImageView.setNextFocusUpId(id);
        mImageView3.setNextFocusUpId(id);
    }

    @Override
    public void onClick(View v) {
        // One intent is built per click. Its action is always ContentFragment, while the target
        // class and the extras depend on the clicked id.
        Intent intent = new Intent();
        intent.setAction("ContentFragment");
        String type = null;
        switch (v.getId()) {
            case R.id.content_cover_iv:
                // Cover and hot clicks do nothing until the presenter has delivered data. After
                // that, the tile's fixed index picks the list entry, so there must be at least
                // four covers and three hots. The detail screen receives the entry's cover or
                // packager value under word.
                if (mCovers != null) {
                    Cover cover1 = mCovers.get(0);
                    intent.setClass(mContext, DetailActivity.class);
                    intent.putExtra("word",cover1.getCover());
                    startActivity(intent);
                }
                break;
            case R.id.content_cover_iv2:
                if (mCovers != null) {
                    Cover cover2 = mCovers.get(1);
                    intent.setClass(mContext, DetailActivity.class);
                    intent.putExtra("word",cover2.getCover());
                    startActivity(intent);
                }
                break;
            case R.id.content_cover_iv3:
                if (mCovers != null) {
                    Cover cover3 = mCovers.get(2);
                    intent.setClass(mContext, DetailActivity.class);
                    intent.putExtra("word",cover3.getCover());
                    startActivity(intent);
                }
                break;
            case R.id.content_cover_iv4:
                if (mCovers != null) {
                    Cover cover4 = mCovers.get(3);
                    intent.setClass(mContext, DetailActivity.class);
                    intent.putExtra("word",cover4.getCover());
                    startActivity(intent);
                }
                break;
            case R.id.content_hot_rl1:
                if (mHots != null) {
                    intent.setClass(mContext, DetailActivity.class);
                    intent.putExtra("word",mHots.get(0).getPackager());
                    startActivity(intent);
                }
                break;
            case R.id.content_hot_rl2:
                if (mHots != null) {
                    intent.setClass(mContext, DetailActivity.class);
                    intent.putExtra("word",mHots.get(1).getPackager());
                    startActivity(intent);
                }
                break;
            case R.id.content_hot_rl3:
                if (mHots != null) {
                    intent.setClass(mContext, DetailActivity.class);
                    intent.putExtra("word",mHots.get(2).getPackager());
                    startActivity(intent);
                }
                break;
            // Keyword tiles open ListActivity with the category code, the tile's displayed text
            // and a type chosen by tile position and category. For example, tile 1 in FRAG_GAME
            // sends type remote, and tile 3 in FRAG_APPLICATION sends tools.
            case R.id.keywords_rl1:
                intent.setClass(mContext,ListActivity.class);
                intent.putExtra("currentFrag",currentFrag);
                String keyword = mTv_keywords1.getText().toString();
                switch (currentFrag) {
                    case FRAG_MEDIA:
                        type = "video";
                        break;
                    case FRAG_GAME:
                        type = "remote";
                        break;
                    case FRAG_APPLICATION:
                        type = "study";
                        break;
                }
                intent.putExtra("type",type);
                intent.putExtra("keyword",keyword);
                startActivity(intent);
                break;
            // Works like the first tile, using the second column of types: live, joypad or life.
            case R.id.keywords_rl2:
                switch (currentFrag) {
                    case FRAG_MEDIA:
                        type = "live";
                        break;
                    case FRAG_GAME:
                        type = "joypad";
                        break;
                    case FRAG_APPLICATION:
                        type = "life";
                        break;
                }
                intent.putExtra("type",type);
                intent.setClass(mContext,ListActivity.class);
                intent.putExtra("currentFrag",currentFrag);
                intent.putExtra("keyword",mTv_keywords2.getText().toString());
                startActivity(intent);
                break;
            // Works like the first tile, using the third column of types: music, mouse or tools.
            case R.id.keywords_rl3:
                switch (currentFrag) {
                    case FRAG_MEDIA:
                        type = "music";
                        break;
                    case FRAG_GAME:
                        type = "mouse";
                        break;
                    case FRAG_APPLICATION:
                        type = "tools";
                        break;
                }
                intent.putExtra("type",type);
                intent.setClass(mContext,ListActivity.class);
                intent.putExtra("currentFrag",currentFrag);
                intent.putExtra("keyword",mTv_keywords3.getText().toString());
                startActivity(intent);
                break;
        }
    }

    //初始化点击事件
    private void initClick() {
        // These ten registrations match the ten cases in onClick one for one; this fragment
        // registers no other views with itself.
        mRealtiveLayout1.setOnClickListener(this);
        mRealtiveLayout2.setOnClickListener(this);
        mRealtiveLayout3.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mImageView2.setOnClickListener(this);
        mImageView3.setOnClickListener(this);
        mImageView4.setOnClickListener(this);
        mRL_keywords1.setOnClickListener(this);
        mRL_keywords2.setOnClickListener(this);
        mRL_keywords3.setOnClickListener(this);
    }




    /**
     * The three data callbacks each set their own background on mView, store both lists for
     * onClick, then fill the hot and cover views. They differ only in the drawable and, for
     * application data, a log of the covers.
     */
    @Override
    public void getMediaData(List<Hot> hot, List<Cover> cover) {
        mView.setImageResource(R.drawable.hot_bg2);
        mHots = hot;
        mCovers = cover;
        initHotContent(hot);
        initCover(cover);
    }

    @Override
    public void getGameData(List<Hot> hot, List<Cover> cover) {
        mView.setImageResource(R.drawable.hot_bg3);
        mHots = hot;
        mCovers = cover;
        initHotContent(hot);
        initCover(cover);
    }

    @Override
    public void getApplicaitonData(List<Hot> hot, List<Cover> cover) {
        mView.setImageResource(R.drawable.hot_bg1);
        mHots = hot;
        mCovers = cover;
        Logger.d(cover);
        initHotContent(hot);
        initCover(cover);
    }

    @Override
    public void Call(RequestCall call) {
        // A later call replaces the stored one; onDestroy cancels whichever call is held at that
        // time.
        mRequestCall =  call;
    }


    @Override
    public void onDestroyView() {
        // Runs before onDestroy, so the focus listener is removed before the request is cancelled.
        super.onDestroyView();
        // The listener went into the window's observer, which outlives this view.
        getView().getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBitmaps != null) {
            for (Bitmap bitmap:mBitmaps
                 ) {
                bitmap.recycle();
            }
            System.gc();
        }
        // Cancelling the pending request stops its response from being delivered to the
        // presenter's view callbacks after the fragment is destroyed.
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }

    }

    /**
     * Needs at least three hots, read at indexes 0 to 2. Each image goes through ImageLoader with
     * the item's path and its path_time value and uses hot_default as the default image, while the
     * titles and descriptions are set directly from the same entries.
     */
    private void initHotContent(List<Hot> hots) {
        //加载热点图片
        ImageLoader.getInstance().loadImageWithDefault(this,
                hots.get(0).getHot_path(), hots.get(0).getHot_path_time(),
                R.drawable.hot_default, mImageView_hot1);
        ImageLoader.getInstance().loadImageWithDefault(this,
                hots.get(1).getHot_path(), hots.get(1).getHot_path_time(),
                R.drawable.hot_default, mImageView_hot2);
        ImageLoader.getInstance().loadImageWithDefault(this,
                hots.get(2).getHot_path(), hots.get(2).getHot_path_time(),
                R.drawable.hot_default, mImageView_hot3);
        //加载热点内容
        mTvhot_title1.setText(hots.get(0).getTitle());
        mTvhot_title2.setText(hots.get(1).getTitle());
        mTvhot_title3.setText(hots.get(2).getTitle());
        mTvhot_tjdes1.setText(hots.get(0).getContent());
        mTvhot_tjdes2.setText(hots.get(1).getContent());
        mTvhot_tjdes3.setText(hots.get(2).getContent());

    }

    /**
     * Needs at least four covers. Each image is keyed by a StringSignature of its cover_path_time,
     * so Glide treats the same path with a new time as a different image and fetches it again,
     * while an unchanged time reuses the disk-cached source data. All four show cover1_default
     * until loaded.
     */
    private void initCover(List<Cover> covers) {

        Glide.with(this).load(covers.get(0).getCover_path())
                .placeholder(R.drawable.cover1_default)
                .signature(new StringSignature(covers.get(0).getCover_path_time()))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mImageView);

        Glide.with(this).load(covers.get(1).getCover_path())
                .signature(new StringSignature(covers.get(1).getCover_path_time()))
                .placeholder(R.drawable.cover1_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mImageView2);

        Glide.with(this).load(covers.get(2).getCover_path())
                .signature(new StringSignature(covers.get(2).getCover_path_time()))
                .placeholder(R.drawable.cover1_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mImageView3);

        Glide.with(this).load(covers.get(3).getCover_path())
                .signature(new StringSignature(covers.get(3).getCover_path_time()))
                .placeholder(R.drawable.cover1_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mImageView4);
    }
}
