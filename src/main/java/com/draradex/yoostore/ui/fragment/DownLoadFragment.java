/*
 * Shows one app's details from the fragment arguments: an AppDetails parcel and a list of
 * NetApkInfo parcels, whose first entry supplies the version and update text. onCreateView
 * inflates and binds the layout, installs a focus listener that enlarges the focused view, fills
 * the text fields, registers clicks and adds one ImageView per picture path to the picture strip.
 * Clicking the strip opens a dialog whose ViewPager pages through the same pictures via VpAdapter,
 * which refills the shared imageViews list. Clicking the detail area opens a dialog with the same
 * fields plus update notes.
 */
package com.draradex.yoostore.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draradex.yoostore.R;
import com.draradex.yoostore.base.BaseFragment;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.utils.DensityUtil;
import com.draradex.yoostore.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DownLoadFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Captured in onCreateView before initializeData runs, because that method reads both parcels
     * from it.
     */
    private Bundle mBundle;
    @BindView(R.id.download_pictures_ll)
    public LinearLayout mLinearLayout;
    @BindView(R.id.download_detail_rl)
    public RelativeLayout mRelativeLayout;
    @BindView(R.id.download_version_tv)
    public TextView mTv_version;
    @BindView(R.id.download_device_tv)
    public TextView mTv_device;
    @BindView(R.id.download_date_tv)
    public TextView mTv_date;
    @BindView(R.id.download_provider_tv)
    public TextView mTv_provide;
    @BindView(R.id.download_summary_tv)
    public TextView mTv_summary;

    /**
     * Filled by initializeData and read later by setPictures, VpAdapter and initDialogTextView, so
     * all of those must run after it.
     */
    AppDetails appDetails;
    List<AppDetails.NetApkInfo> mNetApkInfos;
    /**
     * Shared with VpAdapter: every new adapter clears and refills it, so it only ever holds the
     * pages of the most recent picture dialog.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Kept in a field so that onDestroyView can remove this exact listener instance.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener mFocusListener;

    /**
     * The bundle must carry entries under the keys "AppDetails" and "AppDetails.NetApkInfo", which
     * initializeData reads.
     */
    public static DownLoadFragment newInstance(Bundle bundle) {
        DownLoadFragment fragment = new DownLoadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager attaches the view later.
        View view = inflater.inflate(R.layout.frag_download, container, false);
        mBundle = getArguments();
        // Binding must come before initializeData, which writes into the bound text views.
        ButterKnife.bind(this, view);
        // Fires for focus moves between any views in the tree. The newly focused view grows to
        // 103% over 300 ms and the old one returns to 100%, so only the focused view stays
        // enlarged.
        mFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != null) {
                    newFocus.animate().scaleX(1.03f).scaleY(1.03f).setDuration(300).start();
                }
                if (oldFocus != null) {
                    oldFocus.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
        initializeData();
        initClick();
        // setPictures reads appDetails, so it has to run after initializeData.
        setPictures();
        return view;
    }

    private void initializeData() {
        appDetails = mBundle.getParcelable("AppDetails");
        mNetApkInfos = mBundle.getParcelableArrayList("AppDetails.NetApkInfo");
        mTv_summary.setText(appDetails.getContent());
        // Version and date come only from the first entry; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        mTv_version.setText(mNetApkInfos.get(0).getVersion());
        mTv_date.setText(mNetApkInfos.get(0).getUpdate());
        mTv_device.setText(appDetails.getDevice());
        mTv_provide.setText(appDetails.getProvider());
    }

    private void initClick() {
        // Both containers share one listener, and onClick tells them apart by id.
        mLinearLayout.setOnClickListener(this);
        mRelativeLayout.setOnClickListener(this);
    }

    private void setPictures() {
        List<String> picture_path_arr = appDetails.getPicture_path_arr();
        List<String> picture_path_time = appDetails.getPicture_path_arr_time();
        // Paths and times are parallel lists indexed by the same i, so the time list must be at
        // least as long as the path list. Each relative path is appended to a fixed base address
        // before loading.
        for (int i = 0; i < picture_path_arr.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Layout margins are in pixels, so the gap is 10 px on every screen density.
            lp.rightMargin = 10;
            imageView.setLayoutParams(lp);
            mLinearLayout.addView(imageView);
            ImageLoader.getInstance().loadImageWithDefaults(mContext, "https://www.appstore.example/" + picture_path_arr.get(i),
                    picture_path_time.get(i), imageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_pictures_ll:
                // The pager and its adapter are built fresh on each click, so every click reloads
                // all the pictures.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                ViewPager viewPager = new ViewPager(mContext);
                viewPager.setAdapter(new VpAdapter());
                builder.setView(viewPager);
                AlertDialog dialog = builder.create();
                dialog.show();
                // Integer arithmetic multiplies before dividing; on a 1920×1080 screen the dialog
                // becomes 1920*2/3 = 1280 by 1080*2/3 = 720.
                dialog.getWindow().setLayout(DensityUtil.getScreenWidth(mContext) * 2 / 3, DensityUtil.getScreenHeight(mContext) * 2 / 3);
                break;
            case R.id.download_detail_rl:
                AlertDialog.Builder detailBuilder = new AlertDialog.Builder(mContext);
                // Inflated with a null root, so the layout's root layout params are ignored and
                // the window size set below governs.
                View view = LayoutInflater.from(mContext).inflate(R.layout.down_detail_pop, null);
                initDialogTextView(view);
                detailBuilder.setView(view);
                AlertDialog detailDialog = detailBuilder.create();
                detailDialog.show();
                detailDialog.getWindow().setBackgroundDrawableResource(R.drawable.details_down_bg);
                // On a 1920×1080 screen this gives 1920*1/2 = 960 wide by 1080*3/4 = 810 high.
                detailDialog.getWindow().setLayout(DensityUtil.getScreenWidth(mContext) * 1 / 2, DensityUtil.getScreenHeight(mContext) * 3 / 4);
                break;
        }
    }

    /**
     * An inner class so that it can reach appDetails, mContext and the shared imageViews list.
     */
    public class VpAdapter extends PagerAdapter {

        public VpAdapter() {
            // Drops the previous dialog's views before building one page per picture path.
            imageViews.clear();
            List<String> picture_path_arr = appDetails.getPicture_path_arr();
            List<String> picture_path_time = appDetails.getPicture_path_arr_time();
            for (int i = 0; i < picture_path_arr.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // FIT_XY stretches each picture to fill its page, ignoring the aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Unlike setPictures, this call passes cover1_default as a fallback drawable.
                ImageLoader.getInstance().loadImageWithDefault(mContext, "https://www.appstore.example/" + picture_path_arr.get(i),
                        picture_path_time.get(i), R.drawable.cover1_default, imageView);
                imageViews.add(imageView);
            }
        }

        @Override
        public int getCount() {
            // Equals the number of picture paths read in the constructor.
            return imageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position rather than by the passed object; the two are the same view,
            // because instantiateItem returns the list element.
            container.removeView(imageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem uses the page view itself as the
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            ViewGroup parent = (ViewGroup) imageView.getParent();
            // A view with a parent cannot be added again without addView throwing
            // IllegalStateException, so it is detached first; removeAllViews clears every child of
            // that old parent, not only this image.
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(imageView);
            return imageView;
        }
    }

    /**
     * Fills the detail dialog with the same values as the main view plus getUpdateinfo_content,
     * again taking version and date from the first NetApkInfo.
     */
    private void initDialogTextView(View popuView) {
        TextView tv_version = (TextView) popuView.findViewById(R.id.dialog_version_tv);
        TextView tv_date = (TextView) popuView.findViewById(R.id.dialog_date_tv);
        TextView tv_device = (TextView) popuView.findViewById(R.id.dialog_device_tv);
        TextView tv_provide = (TextView) popuView.findViewById(R.id.dialog_provide_tv);
        TextView tv_summary = (TextView) popuView.findViewById(R.id.dialog_summary_tv);
        TextView tv_diary = (TextView) popuView.findViewById(R.id.dialog_diary_tv);
        tv_summary.setText(appDetails.getContent());
        tv_version.setText(mNetApkInfos.get(0).getVersion());
        tv_date.setText(mNetApkInfos.get(0).getUpdate());
        tv_device.setText(appDetails.getDevice());
        tv_provide.setText(appDetails.getProvider());
        tv_diary.setText(appDetails.getUpdateinfo_content());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener went into the window's observer, which outlives this view.
        getView().getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
