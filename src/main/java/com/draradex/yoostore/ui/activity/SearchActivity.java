/*
 * Drives a search screen: a letter or digit keyboard grid appends to a StringBuilder that is
 * written into the EditText, and every non-empty text change posts that text to the search
 * endpoint and fills a three-column result grid. At start it also fetches a tip image and a list
 * of hot keywords for a second grid. Picking a hot keyword posts it and opens DetailActivity with
 * the first match. The builder sb and the EditText must stay in step: key presses and delete
 * buttons write sb into the field, and closing the system keyboard copies the field back into sb.
 * Focus changes switch between the default panel and the result panel, and onDestroy cancels the
 * recorded search calls.
 */
package com.draradex.yoostore.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.adapter.KeyboardAdapter;
import com.draradex.yoostore.adapter.ListAppAdapter;
import com.draradex.yoostore.base.BaseActivity;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.utils.ImageLoader;
import com.draradex.yoostore.utils.JsonUtils;
import com.draradex.yoostore.widgets.ListItemDecoration;
import com.draradex.yoostore.widgets.SoftKeyboardStateHelper;
import com.draradex.yoostore.widgets.SpaceItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, focus, keyboard-state and text listener, so the callbacks below either
 * switch on the view id or react to the single EditText.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener
        , SoftKeyboardStateHelper.SoftKeyboardStateListener, TextWatcher {

    /**
     * Filled by tipsRequest with the image named in the server response.
     */
    @BindView(R.id.search_tip_iv)
    public ImageView mIv_tip;

    /**
     * Three-column grid of hot keywords from mTips, part of the default panel.
     */
    @BindView(R.id.search_recyclerview)
    public RecyclerView mRecyclerView;
    @BindView(R.id.search_et)
    public EditText mEditText;
    /**
     * Five-column on-screen keyboard whose keys come from keybroad.
     */
    @BindView(R.id.search_keyborad_rv)
    public RecyclerView mRv_keyborad;
    /**
     * Switches the keyboard between letters and digits; its label names the set that the next
     * click brings in.
     */
    @BindView(R.id.search_keybroad_change_tv)
    public TextView mTv_change;
    /**
     * Removes the last character of sb.
     */
    @BindView(R.id.search_del1_iv)
    public ImageView mImg_del1;
    /**
     * Empties sb and the field.
     */
    @BindView(R.id.search_del2_iv)
    public ImageView mImg_delAll;
    /**
     * Marker shown while the on-screen keyboard mode is active.
     */
    @BindView(R.id.search_qwert_iv)
    public ImageView mImg_qwert;
    /**
     * Marker shown while system keyboard input is active.
     */
    @BindView(R.id.search_input_iv)
    public ImageView mImg_input;
    @BindView(R.id.search_qwert_tv)
    public TextView mTv_qwert;
    @BindView(R.id.search_input_tv)
    public TextView mTv_input;

    //两种布局 默认和搜索后的两种布局
    @BindView(R.id.search_tips_tv)
    public TextView mTv_tips;
    /**
     * Mode bar, hidden while the EditText has focus.
     */
    @BindView(R.id.search_changinput_ll)
    public LinearLayout mLinearLayout;
    /**
     * Default panel, shown whenever the field is empty.
     */
    @BindView(R.id.search_detail_ll)
    public LinearLayout mLinearLayout_default;


    @BindView(R.id.search_apptotal_tv)
    TextView mSearchApptotalTv; //搜索后数量

    @BindView(R.id.search_app_rv)
    RecyclerView mSearchAppRecyclerview;    //搜索后recyclerview

    @BindView(R.id.search_second_rl)
    RelativeLayout mSearchSecondRl;     //搜索后的layout包裹

    private String[] tips;
    /**
     * Shared with mListAppAdapter, so it is cleared and refilled in place and never replaced.
     */
    private List<AppDetails> mAppDetailses = new ArrayList<>();
    /**
     * Shared with mKeyboardAdapter; onClick refills it in place with either letters or digits.
     */
    private ArrayList<String> keybroad = new ArrayList<>();
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private String[] numbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
    private KeyboardAdapter mKeyboardAdapter;
    private GvAdapter mAdapter;

    private ListAppAdapter mListAppAdapter;
    /**
     * Text built by the on-screen keyboard and the delete buttons, then copied into mEditText.
     */
    private StringBuilder sb = new StringBuilder();
    private List<RequestCall> mRequestCallList = new ArrayList<>(); //记录待关闭的网络请求

    /**
     * True while keybroad holds letters, which matches initData filling it with letters first.
     */
    private boolean showingLetters = true;
    private boolean isSearchAppListHidden;      //搜索结果列表是否隐藏

    /**
     * Window features must be requested before setContentView, and ButterKnife.bind must follow
     * setContentView so the bound fields exist before initData, tipsRequest and initClick use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_search, null);
        setContentView(view);
        ButterKnife.bind(this);
        // Grows the view gaining focus to 103% over 300 ms and returns the one losing it to full
        // size, giving a focus cue across the whole layout.
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != null) {
                    newFocus.animate().scaleX(1.03f).scaleY(1.03f).setDuration(300).start();
                }
                if (oldFocus != null) {
                    oldFocus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                }
            }
        });
        initData();
        tipsRequest();
        initClick();
        // Reports the system keyboard opening and closing for the EditText to this activity's
        // listener methods; only the close event does any work.
        SoftKeyboardStateHelper mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.search_et));
        mSoftKeyboardStateHelper.addSoftKeyboardStateListener(this);


    }

    /**
     * Hot keywords from tipsRequest; GvAdapter reads it both to draw cells and to look up the
     * clicked keyword.
     */
    private List<String> mTips = new ArrayList<>();


    /**
     * Posts type tip to the search endpoint; the JSON reply carries tip_image_path,
     * tip_image_path_time and the string array tip_hot_arr. An error reply does nothing, so the
     * hot grid stays empty.
     */
    private void tipsRequest() {
        OkHttpUtils.post()
                .url("https://appstore.example/mihua/yoostore.php?op=search")
                .addParams("type", "tip")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String tip_image_path = jsonObject.optString("tip_image_path");
                            String tip_image_path_time = jsonObject.optString("tip_image_path_time");
                            // Drops everything up to and including the first slash before the host
                            // is prefixed, so "a/b.png" becomes "b.png"; with no slash, indexOf
                            // gives -1 and the path stays whole.
                            tip_image_path = tip_image_path.substring(tip_image_path.indexOf
                                    ("/") + 1);
                            ImageLoader.getInstance().loadImageWithDefault(SearchActivity
                                            .this, "https://appstore.example/" + tip_image_path,
                                    tip_image_path_time, mIv_tip);
                            // A missing tip_hot_arr throws JSONException, which is caught below
                            // after the image load has already been started.
                            JSONArray jsonArray = jsonObject.getJSONArray("tip_hot_arr");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Trimmed so cells show no surrounding spaces.
                                mTips.add(jsonArray.optString(i).trim());
                            }

                            mAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }


    /**
     * Posts type index with the keyword; the server answers with the literal string nothing when
     * no app matches, otherwise with JSON that JsonUtils turns into AppDetails.
     */
    private void httpRequest(String keyword) {
        Logger.d(keyword);
        RequestCall call = OkHttpUtils.post()
                .url("https://appstore.example/mihua/yoostore.php?op=search")
                .addParams("type", "index")
                .addParams("word", keyword)
                .build();
        // Recorded so onDestroy can cancel the call if it is still running.
        mRequestCallList.add(call);
        call.execute(new StringCallback() {
            @Override
            public void onResponse(final String response, int id) {
                Logger.d(response);
                if (!response.equals("nothing")) {
                    // Parsing runs on a new thread, and runOnUiThread brings the list back,
                    // because the adapter and views may only be changed on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<AppDetails> appDetailses = JsonUtils
                                    .parseJsonDataToAppDetails(
                                            response);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An answer to an earlier text than the field shows is dropped.
                                    if (!keyword.equals(mEditText.getText().toString())) {
                                        return;
                                    }
                                    // Refilled in place because mListAppAdapter holds this same
                                    // list object.
                                    mAppDetailses.clear();
                                    mAppDetailses.addAll(appDetailses);
                                    mListAppAdapter.notifyDataSetChanged();
                                    // Shows the match count, e.g. "12" for twelve apps.
                                    mSearchApptotalTv.setText(mAppDetailses.size() + "");
                                }
                            });

                        }
                    }).start();


                } else if (keyword.equals(mEditText.getText().toString())) {
                    mAppDetailses.clear();
                    mListAppAdapter.notifyDataSetChanged();
                    mSearchApptotalTv.setText("0");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }

    /**
     * One listener instance serves all five buttons; onClick tells them apart by id.
     */
    private void initClick() {
        mTv_change.setOnClickListener(this);
        mImg_del1.setOnClickListener(this);
        mImg_delAll.setOnClickListener(this);
        mTv_qwert.setOnClickListener(this);
        mTv_input.setOnClickListener(this);
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(this);
    }

    private void initData() {
        for (int i = 0; i < letters.length; i++) {
            keybroad.add(letters[i]);
        }
        mKeyboardAdapter = new KeyboardAdapter(keybroad, this);
        // Five columns: the 26 letters take six rows with one key in the last, and the 10 digits
        // take two full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mRv_keyborad.setLayoutManager(gridLayoutManager);
        mRv_keyborad.setOnFocusChangeListener(this);
        mRv_keyborad.setHasFixedSize(true);
        mRv_keyborad.setAdapter(mKeyboardAdapter);
        mAdapter = new GvAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnFocusChangeListener(this);
        // Each key press appends to sb and writes it to the field, which fires afterTextChanged
        // and so a search; pressing A then B searches "A" and then "AB".
        mKeyboardAdapter.setListener(new KeyboardAdapter.KeyboardItemListener() {
            @Override
            public void onKeyItemClick(String s) {
                sb.append(s);
                mEditText.setText(sb);
            }
        });

        mListAppAdapter = new ListAppAdapter(this, mAppDetailses);
        mSearchAppRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        mSearchAppRecyclerview.setOnFocusChangeListener(this);
        mSearchAppRecyclerview.addItemDecoration(new ListItemDecoration(10));
        mSearchAppRecyclerview.setAdapter(mListAppAdapter);


    }

    public void closeKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

    }

    /**
     * showSoftInput acts on a focused view, which is why the input mode requests focus first.
     */
    public void showSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditText, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Swaps keybroad's contents between digits and letters and relabels the button with
            // the other set, so "abc" shows while digits are on screen.
            case R.id.search_keybroad_change_tv:
                keybroad.clear();
                if (showingLetters) {
                    for (int i = 0; i < numbers.length; i++) {
                        keybroad.add(numbers[i]);
                    }
                    mTv_change.setText("abc");

                } else {
                    for (int i = 0; i < letters.length; i++) {
                        keybroad.add(letters[i]);
                    }
                    mTv_change.setText("123");
                }
                showingLetters = !showingLetters;
                Logger.d(keybroad);
                mKeyboardAdapter.notifyDataSetChanged();
                break;
            case R.id.search_del1_iv:
                // Guard for an empty sb, where deleteCharAt(-1) would throw.
                if (sb.length() >= 1) {
                    sb.deleteCharAt(sb.length() - 1);
                    // Writing back fires afterTextChanged; removing the last character shows the
                    // default panel again.
                    mEditText.setText(sb + "");
                }
                break;
            case R.id.search_del2_iv:
                sb.delete(0, sb.length());
                mEditText.setText(sb + "");
                break;
            // On-screen keyboard mode: the field can no longer take focus, so focus moves among
            // the grids.
            case R.id.search_qwert_tv:
                mImg_qwert.setVisibility(View.VISIBLE);
                mImg_input.setVisibility(View.INVISIBLE);
                mEditText.setFocusable(false);
                break;
            // System keyboard mode: make the field focusable, focus it, open the keyboard and put
            // the cursor after sb's text.
            case R.id.search_input_tv:
                mImg_qwert.setVisibility(View.INVISIBLE);
                mImg_input.setVisibility(View.VISIBLE);
                mEditText.setFocusable(true);
                mEditText.requestFocus();
                showSoftKeyboard();
                mEditText.setSelection(sb.length());
                break;
        }

    }

    /**
     * Wired to the EditText and the three RecyclerViews.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                // Tips and the mode bar hide while the field has focus; the else branch below
                // shows them again when it loses focus.
                case R.id.search_et:
                    mTv_tips.setVisibility(View.GONE);
                    mLinearLayout.setVisibility(View.GONE);
                    break;
                // A grid that receives focus passes it to its first child so an item is selected;
                // with no children yet nothing happens.
                case R.id.search_recyclerview:
                    if (hasFocus) {
                        if (mRecyclerView.getChildCount() > 0) {
                            mRecyclerView.getChildAt(0).requestFocus();
                        }
                    }
                    break;
                case R.id.search_keyborad_rv:
                    if (hasFocus) {
                        if (mRv_keyborad.getChildCount() > 0) {
                            mRv_keyborad.getChildAt(0).requestFocus();
                        }
                    }
                    break;
                case R.id.search_app_rv:
                    if (hasFocus) {
                        if (mSearchAppRecyclerview.getChildCount() > 0) {
                            mSearchAppRecyclerview.getChildAt(0).requestFocus();
                        }
                    }

                    break;
            }
        } else {
            if (v.getId() == R.id.search_et) {
                mTv_tips.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

    }

    /**
     * Text typed with the system keyboard reaches only the field, so copying it into sb keeps
     * later key presses and deletes working from that text; input then returns to the on-screen
     * keyboard mode.
     */
    @Override
    public void onSoftKeyboardClosed() {
        String text = mEditText.getText().toString();
        // The field's text, even when empty, replaces sb.
        if (text != null) {
            sb.delete(0, sb.length());
            sb.append(text);

        }
        mEditText.setFocusable(false);
        mImg_qwert.setVisibility(View.VISIBLE);
        mImg_input.setVisibility(View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for every change, whether from the keyboard grid, the delete buttons or the system
     * keyboard.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Empty text shows the default panel, hides the results and clears them so old matches are
        // gone before the next search.
        if (text.length() == 0 || text.equals("")) {
            mLinearLayout_default.setVisibility(View.VISIBLE);
            mSearchSecondRl.setVisibility(View.GONE);
            isSearchAppListHidden = true;
            mAppDetailses.clear();
            mListAppAdapter.notifyDataSetChanged();
        } else {
            mLinearLayout_default.setVisibility(View.GONE);
            mSearchSecondRl.setVisibility(View.VISIBLE);
            isSearchAppListHidden = false;
        }
        // isSearchAppListHidden was just set from the same emptiness test, so this posts a search
        // for non-empty text only.
        if (text != null && !text.equals("") && !isSearchAppListHidden) {
            httpRequest(text);
        }
    }

    /**
     * Shows mTips in the hot-keyword grid; a click searches that keyword and opens the detail page
     * of the first result.
     */
    private class GvAdapter extends RecyclerView.Adapter<GvAdapter.GvViewHolder> {

        @Override
        public GvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout
                    .item_search_grid, parent, false);
            return new GvViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GvViewHolder holder, int position) {
            holder.mTextView.setText(mTips.get(position) + "");
        }

        @Override
        public int getItemCount() {
            return mTips.size();
        }

        /**
         * Sends the same request as httpRequest, but the reply opens DetailActivity instead of
         * filling the result grid; a nothing reply or an error only gets logged, if at all.
         */
        private void keywordReuest(String keyword) {
            Logger.d(keyword);

            RequestCall call = OkHttpUtils.post()
                    .url("https://appstore.example/mihua/yoostore.php?op=search")
                    .addParams("type", "index")
                    .addParams("word", keyword)
                    .build();
            mRequestCallList.add(call);
            call.execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            Logger.d(e.getMessage());

                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            Logger.d(response);
                            if (!response.equals("nothing")) {
                                List<AppDetails> appDetailses = JsonUtils
                                        .parseJsonDataToAppDetails(
                                                response);
                                AppDetails details = appDetailses.get(0);
                                Intent intent = new Intent(SearchActivity.this, DetailActivity
                                        .class);

                                // Takes five characters of the image path, indexes 9 to 13, since
                                // the end index 14 is exclusive.
                                String parentPlus = details.getImage_path().substring(9,
                                        14);
                                intent.setAction("ListAppAdapter");
                                intent.putExtra("AppDetails", details);
                                intent.putExtra("parentPlus", parentPlus);
                                //传递 apk文件信息
                                Bundle bundle = new Bundle();
                                // The APK list travels in its own Bundle under "bundle" next to
                                // the AppDetails extra.
                                bundle.putParcelableArrayList("AppDetails.NetApkInfo",
                                        details.getNetApk());
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                            }
                        }

                    });
        }

        /**
         * The position is read at click time through getAdapterPosition, so the keyword looked up
         * is the one the clicked cell shows.
         */
        public class GvViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView mTextView;

            public GvViewHolder(View itemView) {
                super(itemView);
                // Scales the inflated cell's sizes to the screen through the autolayout library.
                AutoUtils.autoSize(itemView);
                itemView.setOnClickListener(this);
                mTextView = (TextView) itemView.findViewById(R.id.keybroad__tv);
            }

            @Override
            public void onClick(View v) {
                keywordReuest(mTips.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Cancels every call recorded by httpRequest and keywordReuest that may still be running once
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestCallList != null && mRequestCallList.size() != 0) {
            for (RequestCall call : mRequestCallList) {
                call.cancel();
            }
        }
    }
}
