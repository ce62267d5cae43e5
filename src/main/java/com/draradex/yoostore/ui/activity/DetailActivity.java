package com.draradex.yoostore.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.listener.DownloadListener;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.adapter.DetailVpAdapter;
import com.draradex.yoostore.app.App;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.bean.AppDownloadMessage;
import com.draradex.yoostore.bean.AppInfo;
import com.draradex.yoostore.ui.fragment.DownLoadFragment;
import com.draradex.yoostore.ui.fragment.HistoryFragment;
import com.draradex.yoostore.utils.AppUtils;
import com.draradex.yoostore.utils.FileUtils;
import com.draradex.yoostore.utils.ImageLoader;
import com.draradex.yoostore.utils.JsonUtils;
import com.draradex.yoostore.widgets.InstallDialog;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DetailActivity extends AutoLayoutActivity {

    private static final String TAG = "DetailActivity";
    @BindView(R.id.detail_indicator_tl)
    public TabLayout mTabLayout;

    @BindView(R.id.detail_viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.detail_icon_iv)
    public ImageView mImg_icon;
    @BindView(R.id.detail_bg_iv)
    public ImageView mImageView;
    @BindView(R.id.detail_title_tv)
    public TextView mTv_title;
    @BindView(R.id.detail_size_tv)
    public TextView mTv_size;
    @BindView(R.id.detail_download_tv)
    public TextView mTv_download;
    @BindView(R.id.detail_stitle_tv)
    public TextView mTv_stitle;
    @BindView(R.id.detail_ratingbar)
    public RatingBar mRatingBar;
    @BindView(R.id.loading_iv)
    public ImageView mIv_loading;
    AnimationDrawable animationDrawable;

    private TextView tabTextview;
    private TextView tabTitle;
    private List<Fragment> fragments = new ArrayList<>();
    private DetailVpAdapter mAdapter;
    private AppDetails details;
    private Bundle bundle;
    RequestCall call;
    private Context mContext;
    String parentPlus = "";
    String childrenPlus = "";
    private Intent intent;
    private ArrayList<AppDetails.NetApkInfo> list;
    boolean isStartDownloaded = false;
    private ProgressBar mProgressBar;
    DownloadInfo mDownloadInfo;
    File file;
    public static final String DETAIL_DOWNLOAD_UPINFO = "DETAIL_DOWNLOAD_UPINFO";
    private AppDownloadMessage mMessage = new AppDownloadMessage();
    private static final String SETTING = "android.intent.action.SET_PERMISSION";
    private String appUrl;
    private String appTitle;
    private List<AppInfo> appList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        intent = getIntent();
        mContext = this;
        requestPer();
        animationDrawable = (AnimationDrawable) mIv_loading.getBackground();
        animationDrawable.start();
        if (intent.getAction().equals("ListAppAdapter")) {
            initData();
        }
        if (intent.getAction().equals("ContentFragment")) {
            String word = intent.getStringExtra("word");
            if (word != null) {
                httpRequest(word);
            }
        }

    }

    /**
     * 申请超级权限
     */
    @TargetApi(23)
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPer() {
        Intent per = new Intent(SETTING);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // 让广播也能送达后台的接收者
            per.addFlags(0x01000000);
        }
        mContext.sendBroadcast(per);
        try {
            //等待1s
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
        }
    }

    private void initData() {
        mRatingBar.setVisibility(View.VISIBLE);
        details = intent.getParcelableExtra("AppDetails");

        bundle = intent.getBundleExtra("bundle");

        list = bundle.getParcelableArrayList("AppDetails.NetApkInfo");

        bundle.putParcelable("AppDetails", details);

        initializeData(details, list.get(0));

        initFragments();

        initProgressBar(details);

        animationDrawable.stop();

        mIv_loading.setVisibility(View.GONE);

        mProgressBar.setVisibility(View.VISIBLE);

    }

    private void httpRequest(String word) {
        Logger.d(word);
        call = OkHttpUtils
                .post()//
                .url("https://www.store.example/mihua/yoostore.php?op=search")//
                .addParams("type", "index")//
                .addParams("word", word)//
                .build();//
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(final String response, int id) {
                Logger.d(response);
                if (!response.equals("nothing")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<AppDetails> mList = JsonUtils.parseJsonDataToAppDetails(response);
                            details = mList.get(0);
                            bundle = new Bundle();
                            list = details.getNetApk();
                            bundle.putParcelable("AppDetails", details);
                            bundle.putParcelableArrayList("AppDetails.NetApkInfo", list);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initializeData(details, list.get(0));
                                    initFragments();
                                    initProgressBar(details);
                                }
                            });

                        }
                    }).start();
                }
            }
        });
    }

    private void initProgressBar(AppDetails details) {
        Log.d(TAG, "initProgressBar title()=====:" + details.getTitle() + " mTv_title====: " + mTv_title.getText().toString());
        List<DownloadInfo> targetList = App.getDownloadManager().getAllTask();
        for (int i = 0; i < targetList.size(); i++) {
            DownloadInfo downloadInfo = targetList.get(i);
            AppDownloadMessage
                    message = (AppDownloadMessage) downloadInfo.getData();
            String arr = details.getNetApk().get(0).getApk_path_arr();
            if (message != null && message.getApk_path_arr().equals(arr)) {
                refreshProgressBar(targetList.get(i));
            }
        }
    }

    private void initializeData(AppDetails details, AppDetails.NetApkInfo info) {
        mRatingBar.setVisibility(View.VISIBLE);

        mTv_size.setText("Size :" + info.getApk_size());

        mTv_title.setText(details.getTitle());

        //赋值全局变量供tab选项卡使用
        appUrl = "https://www.appstore.example/" + info.getApk_path_arr();

        appTitle = details.getTitle().toLowerCase().trim();

        mRatingBar.setRating(Float.parseFloat(details
                .getStar()));
        mTv_download.setText("Download :" + details.getDownload_num());

        ImageLoader.getInstance().loadImageWithDefault(DetailActivity.this, "https://www.store.example/" + details.getImage_path(), details.getImage_path_time(), mImg_icon);

        if (TextUtils.isEmpty(details.getDlbg_path_time())) { //不存在

            Glide.with(DetailActivity.this).load(details.getDlbg_path())
                    .placeholder(R.drawable.detail_bg).error(R.drawable.detail_bg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mImageView);
        } else {

            Glide.with(DetailActivity.this).load(details.getDlbg_path())
                    .placeholder(R.drawable.detail_bg).error(R.drawable.detail_bg)
                    .signature(new StringSignature(details.getDlbg_path_time()))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mImageView);
        }

        parentPlus = info.getApk_path_arr().split("/")[1];
        childrenPlus = details.getTitle().trim().toLowerCase();
        mMessage.setImag_path(details.getImage_path());
        mMessage.setImag_path_time(this.details.getImage_path_time());
        mMessage.setApk_size(info.getApk_size());
        mMessage.setAppName(details.getTitle().trim().toLowerCase());
        mMessage.setApk_path_arr(info.getApk_path_arr());
        mMessage.setUpdate(info.getUpdate());
        mMessage.setVersion(info.getVersion());
    }


    private void initFragments() {

        Fragment downloadFragment = DownLoadFragment.newInstance(bundle);
        Fragment historyFragment = HistoryFragment.newInstance(bundle);
        fragments.add(downloadFragment);
        fragments.add(historyFragment);
        mAdapter = new DetailVpAdapter(getSupportFragmentManager(), this, fragments);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        View downloadTabView = LayoutInflater.from(this).inflate(R.layout.tab_progress_view,//
                null);
        View historyTabView = LayoutInflater.from(this).inflate(R.layout.tab_second_history,
                null);
        initTabView(downloadTabView);
        mTabLayout.getTabAt(0).setCustomView(downloadTabView);
        mTabLayout.getTabAt(1).setCustomView(historyTabView);

        initTabLayoutFocuable();//初始化焦点

        animationDrawable.stop();

        mIv_loading.setVisibility(View.GONE);

        mProgressBar.setVisibility(View.VISIBLE);

    }

    private void initTabView(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.tab_progress);
        tabTextview = (TextView) view.findViewById(R.id.tab_textview);
        tabTitle = (TextView) view.findViewById(R.id.tab_title);
    }

    private void initTabLayoutFocuable() {
        View customView = mTabLayout.getTabAt(0).getCustomView();
        final View tabView = (View) customView.getParent();
        tabView.requestFocus();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tabView.setPadding(2, 2, 2, 2);//设置Tab的内边距
        params.setMargins(5, 5, 10, 5);
        params.width = (int) dp2px(mContext, 180.0f);
        params.height = (int) dp2px(mContext, 40.0f);
        tabView.setLayoutParams(params);

        View customView2 = mTabLayout.getTabAt(1).getCustomView();
        View tabView2 = (View) customView2.getParent();
        tabView2.setLayoutParams(params);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!compareAppVersion())
                    initDialog();
                else
                    updateApp();
            }
        });
        tabView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mViewPager.setCurrentItem(0);
            }
        });
        tabView2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mViewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * dp和px转换
     *
     * @param context
     * @param dpValue
     * @return
     */
    public float dp2px(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    private void updateApp() {
        if (!isStartDownloaded) {
            GetRequest request = OkGo.get(appUrl)//
                    .headers("headerKey1", "headerValue1")//
                    .headers("headerKey2", "headerValue2")//
                    .params("paramKey1", "paramValue1")//
                    .params("paramKey2", "paramValue2")//
                    ;

            String fileName = appTitle + File.separator + appUrl.substring(appUrl.lastIndexOf("/") + 1); // 下载文件名

            //检查文件是否存在，没有就创建
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "yoostore" + File.separator + fileName);

            FileUtils.createOrExistsFile(file);

            Log.d(TAG, "file=====: " + file);

            App.getDownloadManager().addTask(fileName, appUrl, request, new DownloadListener() { //tag  now is downloadUrl
                @Override
                public void onProgress(DownloadInfo downloadInfo) {
                    mDownloadInfo = downloadInfo;
                    Log.d(TAG, "getProgress()===: " + downloadInfo.getProgress());
                    mProgressBar.setMax((int) downloadInfo.getTotalLength());
                    mProgressBar.setProgress((int) downloadInfo.getDownloadLength());
                    tabTitle.setVisibility(View.INVISIBLE);
                    tabTextview.setVisibility(View.VISIBLE);
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    String s = df.format(downloadInfo.getProgress() * 100);
                    tabTextview.setText(s + "%");
                }

                @Override
                public void onFinish(DownloadInfo downloadInfo) {
                    AppUtils.installApp(new File(downloadInfo.getTargetPath()));
                    Log.d(TAG, "parentPlus===: " + parentPlus + " childrenPlus===: " + childrenPlus);
                    AppUtils.postAppDownLoadNum(parentPlus, childrenPlus);
                }

                @Override
                public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                    Log.d(TAG, "downloadInfo===: " + downloadInfo + " errorMsg===: " + errorMsg);

                }

            });
            App.getDownloadManager().getDownloadInfo(appUrl).setData(mMessage);
            isStartDownloaded = true;
            Toast.makeText(mContext, R.string.downlaodInBackGround, Toast.LENGTH_SHORT).show();
        } else {
            App.getDownloadManager().pauseTask(appUrl);
            isStartDownloaded = false;
            Toast.makeText(mContext, R.string.downloadPasued, Toast.LENGTH_SHORT).show();
        }

    }

    private void refreshProgressBar(DownloadInfo downloadInfo) {
        Log.d(TAG, "refreshProgressBar getProgress=====:" + downloadInfo.getProgress() + " DownloadLength==:" + downloadInfo.getDownloadLength());
        mProgressBar.setMax((int) downloadInfo.getTotalLength());
        if (downloadInfo.getProgress() == 1.0) { //已经下载完毕
            mProgressBar.setProgress((int) downloadInfo.getTotalLength());
        } else {
            downloadInfo.setListener(new DownloadListener() {
                @Override
                public void onProgress(DownloadInfo downloadInfo) {
                    Log.d(TAG, "refreshProgressBar onProgress=====:");
                    tabTitle.setVisibility(View.INVISIBLE);
                    tabTextview.setVisibility(View.VISIBLE);
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    String s = df.format(downloadInfo.getProgress() * 100);
                    tabTextview.setText(s + "%");
                    mProgressBar.setProgress((int) downloadInfo.getDownloadLength());
                }

                @Override
                public void onFinish(DownloadInfo downloadInfo) {
                    AppUtils.installApp(new File(downloadInfo.getTargetPath()));
                    AppUtils.postAppDownLoadNum(parentPlus, childrenPlus);
                }

                @Override
                public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (call != null)
            call.cancel();
        super.onDestroy();
    }

    /**
     * 将已安装的非系统应用信息存入appList
     */
    private void getAppList() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        AppInfo appInfo;
        for (PackageInfo packageInfo : packageInfos) {
            //判断是否为系统应用程序
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appInfo = new AppInfo();
                appInfo.setAppLabel(packageInfo.applicationInfo.loadLabel(pm).toString().toLowerCase());
                appInfo.setPkgName(packageInfo.packageName);
                appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));
                appInfo.setVersion(packageInfo.versionName + "");
                appList.add(appInfo);
            }
        }
    }

    private boolean compareAppVersion() {
        appList.clear();
        getAppList();
        boolean bool;
        String newAppTitle = details.getTitle().trim().toLowerCase();
        String netVersion = details.getNetApk().get(0).getVersion();
        for (AppInfo mAppInfo : appList
                ) {
            if (mAppInfo.getAppLabel().equals(newAppTitle)) { //安装过
                try {
                    bool = compareVerison(netVersion, mAppInfo.getVersion());
                } catch (NumberFormatException e) { // a version part that is no number: the download goes ahead
                    bool = true;
                }
                return bool;
            }
        }
        return true;
    }

    private boolean compareVerison(String netVersion, String localVersion) {
        if (netVersion != null && localVersion != null) {
            if (!netVersion.contains(".")) {
                if (netVersion.contains("-")) {
                    netVersion = netVersion.substring(netVersion.lastIndexOf("-") + 1);
                }
                if (localVersion.contains("-")) {
                    localVersion = localVersion.substring(localVersion.lastIndexOf("-") + 1);
                }
                int netNum = Integer.parseInt(netVersion);
                int localNum = Integer.parseInt(localVersion);
                return netNum > localNum ? true : false;
            } else {
                if (netVersion.contains(" ")) {
                    netVersion = netVersion.substring(0, netVersion.indexOf(" "));
                }
                if (localVersion.contains(" ")) {
                    localVersion = localVersion.substring(0, localVersion.indexOf(" "));
                }
                String netParts[] = netVersion.split("\\.");
                String localParts[] = localVersion.split("\\.");
                for (int i = 0; i < netParts.length; i++) {
                    int netNum = Integer.parseInt(netParts[i]);
                    int localNum = i < localParts.length ? Integer.parseInt(localParts[i]) : 0;
                    if (netNum > localNum) {
                        return true;
                    } else if (netNum < localNum) {
                        return false;
                    }
                }
                if (netParts.length > 3) {
                    if (netParts[3].length() > 2) {//处理6.9.0.46这样的格式
                        for (int i = 0; i < 3; i++) {
                            int netNum = Integer.parseInt(netParts[i]);
                            int localNum = i < localParts.length ? Integer.parseInt(localParts[i]) : 0;
                            if (netNum > localNum) {
                                return true;
                            } else if (netNum < localNum) {
                                return false;
                            }

                        }
                    } else { //处理6.2.7.3这样的格式
                        for (int i = 0; i < netParts.length; i++) {
                            int netNum = Integer.parseInt(netParts[i]);
                            int localNum = i < localParts.length ? Integer.parseInt(localParts[i]) : 0;
                            if (netNum > localNum) {
                                return true;
                            } else if (netNum < localNum) {
                                return false;
                            }

                        }
                    }
                }
            }
            return false;
        } else
            return false;
    }

    private void initDialog() {
        //设置 Dialog Style
        InstallDialog installDialog = new InstallDialog(mContext);
        installDialog.show();
    }

}
