/*
 * Runs the store's main screen, where a radio group of five tabs chooses which fragment fills one
 * content frame; fragments already added are hidden rather than removed. On creation it checks
 * storage, usage-access and overlay permissions and starts the monitoring service. It starts the
 * update service once storage access is held, and asks an adverts presenter for data that, when
 * non-empty, opens a small floating window. A tab change runs from a click, to focus, to a radio
 * check, to a fragment transaction on the shared ft field. Back blurs a screenshot, requests a
 * recommendation, searches for a word cut from its url, and shows a dialog offering that app's
 * details, cancel or exit, while keyback stops a second press from starting another request.
 */
package com.draradex.yoostore.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.base.BaseActivity;
import com.draradex.yoostore.bean.Adverts;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.notifi.MyWindowManager;
import com.draradex.yoostore.presenter.AdvertsPresenter;
import com.draradex.yoostore.presenter.view.AdvertsView;
import com.draradex.yoostore.service.MonitoringService;
import com.draradex.yoostore.service.UpdateService;
import com.draradex.yoostore.ui.fragment.ContentFragment;
import com.draradex.yoostore.ui.fragment.ManageFragment;
import com.draradex.yoostore.ui.fragment.NewsFragment;
import com.draradex.yoostore.utils.BlurUtils;
import com.draradex.yoostore.utils.FastBlur;
import com.draradex.yoostore.utils.JsonUtils;
import com.draradex.yoostore.widgets.BackDialog;
import com.draradex.yoostore.widgets.CommProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdvertsView, RadioGroup.OnCheckedChangeListener, View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "MainActivity";
    /**
     * Action of the broadcast sent by sendSettingBroadcast whenever a permission is found missing,
     * before storage is requested or after a settings screen returns without a grant.
     */
    private static final String SETTING = "android.intent.action.SET_PERMISSION";
    @BindView(R.id.main_search_iv) public ImageView mImageView;
    @BindView(R.id.main_content_fl) public FrameLayout mFrameLayout;
    @BindView(R.id.main_rg) public RadioGroup mRadioGroup;
    @BindView(R.id.main_rb_news) public RadioButton mRb_news;
    @BindView(R.id.main_rb_game) public RadioButton mRb_game;
    @BindView(R.id.main_rb_media) public RadioButton mRb_media;
    @BindView(R.id.main_rb_application) public RadioButton mRb_application;
    @BindView(R.id.main_rb_manage) public RadioButton mRb_manage;
    @BindView(R.id.main_ll) public LinearLayout mLinearLayout;
    @BindView(R.id.iv) public ImageView iv;

    /**
     * Fragment now visible in main_content_fl; every switch hides it before the new one is shown
     * or added, then it is replaced by the new one.
     */
    public Fragment mCurrentFragment;
    private ContentFragment mMedia;
    private ContentFragment mGame;
    private ContentFragment mApplication;
    private NewsFragment mNews;
    private ManageFragment mManage;
    /**
     * Shared between initFragment(Fragment, int) and initContentFragment: the latter hides, shows
     * and commits on whatever transaction the former began just before calling it.
     */
    public FragmentTransaction ft;
    Context mContext;
    int sid;
    /**
     * The content value of the last recommendation response, copied into the details intent that
     * searchApp builds.
     */
    String content = null;
    /**
     * Set to 1 by the first back press and reset to 0 by whichever request callback ends the
     * sequence; while it is 1, further back presses only show the progress dialog again.
     */
    int keyback = 0;
    /**
     * Replaced by each initDialog call; initCLick attaches its listeners to whichever dialog is
     * current.
     */
    BackDialog backDialog;
    private CommProgressDialog progressDialog = null;

    private AdvertsPresenter advertsPresenter;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, as the window refuses
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View inflate = getLayoutInflater().inflate(R.layout.activity_main, null);
        mContext = this;
        setContentView(inflate);
        // Runs after mContext is assigned, because requestPer reads it.
        doPermission();
        // Binding has to happen before the listeners below are set on the bound views.
        ButterKnife.bind(this);
        startService(new Intent(this, MonitoringService.class));
        // Each focus move in the layout scales the newly focused view to 1.03 over 300 ms and
        // returns the previous one to 1, which gives the focused item a visible highlight.
        inflate.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != null) {
                    newFocus.animate().scaleX(1.03f).scaleY(1.03f).setDuration(300).start();
                } if (oldFocus != null) {
                    oldFocus.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                }
            }
        });
        // Adds the media fragment first, so mCurrentFragment is non-null before any tab change
        // tries to hide it.
        initFragment();
        mImageView.setOnClickListener(this);
        initFocuListenter();
        mRadioGroup.setOnCheckedChangeListener(this);
        getAdverts();
    }

    private void getAdverts() {
        // This activity is the presenter's AdvertsView, so the result comes back through
        // getAdvertsDataByPost.
        advertsPresenter = new AdvertsPresenter(this, mContext);
        advertsPresenter.getNewData();
    }

    @Override
    public void Call(RequestCall requestCall) {

    }

    @Override
    public void getAdvertsDataByPost(List<Adverts> adverts) {
        Log.d(TAG, "getAdvertsDataByPost======adverts: " + adverts.toString());
        if(adverts.size() > 0) {
            MyWindowManager.createSmallWindow(mContext, adverts);
        }
    }


    /**
     * Runs the storage check, then the usage and overlay check; the boolean from
     * checkUsagePermission is not used.
     */
    private void doPermission() {
        requestPer();
        checkUsagePermission();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Reads the default display's metrics in pixels; for a 1920x1080 display the point is (1920,
     * 1080).
     */
    public Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        Point point = new Point();
        point.x = displayMetrics.widthPixels;
        point.y = displayMetrics.heightPixels;
        return point;
    }

    /**
     * Applies only above KitKat. If usage-stats access is not allowed, it opens usage-access
     * settings with request code 1 and returns false without looking at the overlay. The overlay
     * check, with request code 2, is reached only when usage access is already allowed and the SDK
     * is above N. Both settings screens report back through onActivityResult.
     */
    private boolean checkUsagePermission() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts as
            // granted, so a default or ignored mode is treated as denied.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
            boolean granted = mode == android.app.AppOpsManager.MODE_ALLOWED;
            if(!granted) {
                Intent intent;
                intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivityForResult(intent, 1);
                return false;
            } else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N){
                if(!Settings.canDrawOverlays(this)){
                    //若未授权则请求权限
                    Intent intent;
                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 2);
                }
            }
        }
        return true;
    }

    private void usageRequest() {
        Log.d(TAG, "checkUsagePermission() ======00000:");
        PackageManager packageManager = this.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            Log.d(TAG, "checkUsagePermission() ======111111:");
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            final ApplicationInfo finalApplicationInfo = applicationInfo;

            final AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

            appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.packageName,
                    new AppOpsManager.OnOpChangedListener() {
                        @Override
                        public void onOpChanged(String op, String packageName) {
                            Log.d(TAG, "checkUsagePermission() ======onOpChanged:");
                            int mode = appOpsManager.checkOpNoThrow(op, finalApplicationInfo.uid, packageName);
                            boolean granted = mode == android.app.AppOpsManager.MODE_ALLOWED;
                            if(!granted) {
                                Log.d(TAG, "checkUsagePermission() enabled======:");
                                Intent intent;
                                intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                startActivityForResult(intent, 1);
                            }
                        }
                    });
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * If storage writing is not granted, it sends the SETTING broadcast, waits, and then opens the
     * runtime dialog with request code 13, which onRequestPermissionsResult matches.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPer() {
        if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            sendSettingBroadcast();
            //code for deny
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},13);
        } else {
            // Storage granted before: the update check starts now (a grant in the dialog starts it
            // from onRequestPermissionsResult).
            startService(new Intent(this, UpdateService.class));
        }
    }

    /**
     * Sends the SETTING action to registered receivers, then blocks the calling thread for 1000 ms
     * before returning. From requestPer and onActivityResult that thread is the main thread, so
     * the step that follows starts only after the pause.
     */
    private void sendSettingBroadcast() {
        Intent intent = new Intent(SETTING);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // lets background receivers get the broadcast
            intent.addFlags(0x01000000);
        }
        mContext.sendBroadcast(intent);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
            boolean granted = mode == android.app.AppOpsManager.MODE_ALLOWED;
            if(!granted) {
                //明确拒绝了
                sendSettingBroadcast();
            }
        }
        if(requestCode == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)){
                    sendSettingBroadcast();
                    Toast.makeText(this,getString(R.string.enable_permission),Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 13 with a granted first result starts the update service; a denial, or an
        // empty result array from a cancelled dialog, starts nothing.
        if (requestCode == 13 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, UpdateService.class));
        }
    }

    /**
     * Every tab gets the click listener, which moves focus. Focus on game, media, application or
     * manage then checks the group, while news gets its focus listener only after media first
     * gains focus.
     */
    private void initFocuListenter() {
        mRb_game.setOnFocusChangeListener(this);
        mRb_media.setOnFocusChangeListener(this);
        mRb_application.setOnFocusChangeListener(this);
        mRb_manage.setOnFocusChangeListener(this);

        mRb_news.setOnClickListener(this);
        mRb_media.setOnClickListener(this);
        mRb_application.setOnClickListener(this);
        mRb_manage.setOnClickListener(this);
        mRb_game.setOnClickListener(this);
    }

    /**
     * 初始化主界面的Fragment
     */
    private void initFragment() {
        // The three content fragments differ only in the FRAG value under the
        // "ContentFragment.FRAG" key, and news and manage take no arguments. Only media is added
        // now; the others are added the first time they are chosen.
        Bundle bundleMEDIA = new Bundle();
        bundleMEDIA.putInt("ContentFragment.FRAG", ContentFragment.FRAG_MEDIA);
        mMedia = ContentFragment.newInstance(bundleMEDIA);
        Bundle bundleGAME = new Bundle();
        bundleGAME.putInt("ContentFragment.FRAG", ContentFragment.FRAG_GAME);
        mGame = ContentFragment.newInstance(bundleGAME);
        Bundle bundleAPPLICATION = new Bundle();
        bundleAPPLICATION.putInt("ContentFragment.FRAG", ContentFragment.FRAG_APPLICATION);
        mApplication = ContentFragment.newInstance(bundleAPPLICATION);
        mNews = new NewsFragment();
        mManage = new ManageFragment();
        ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.main_content_fl, mMedia);
        // commitAllowingStateLoss does not throw when the activity state was already saved; the
        // change is simply not kept for a later restore.
        ft.commitAllowingStateLoss();
        mCurrentFragment = mMedia;

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked id to its fragment and tag; news and manage pass -1, which matches no
        // case in switchContentFragment, so their own branches in initFragment do the switch.
        switch (checkedId) {
            case R.id.main_rb_application:
                initFragment(mApplication, ContentFragment.FRAG_APPLICATION);
                break;
            case R.id.main_rb_game:
                initFragment(mGame, ContentFragment.FRAG_GAME);
                break;
            case R.id.main_rb_media:
                initFragment(mMedia, ContentFragment.FRAG_MEDIA);
                break;
            case R.id.main_rb_news:
                initFragment(mNews, -1);
                break;
            case R.id.main_rb_manage:
                // No break here; execution falls into default, which does nothing more.
                initFragment(mManage, -1);
            default:
                break;
        }

    }


    /**
     * Begins a fresh transaction into ft and then switches to currentFragment. The news and manage
     * branches commit here, and content fragments are switched by switchContentFragment on the
     * same ft. Choosing the fragment already shown commits nothing, and nothing at all happens
     * while the activity is finishing. Fragments are hidden, never removed, so each keeps its
     * views once it has been added.
     */
    private void initFragment(Fragment currentFragment, int tag) {
        if (isFinishing()) {
            return;
        } else {
            ft = getSupportFragmentManager().beginTransaction();
            if (currentFragment instanceof NewsFragment) {
                if (mCurrentFragment != currentFragment) {
                    // A fragment added earlier is shown again; otherwise it is added to the frame.
                    // In both cases the previous fragment is hidden in the same commit.
                    if (currentFragment.isAdded()) {
                        ft.hide(mCurrentFragment);
                        ft.show(currentFragment);
                        ft.commitAllowingStateLoss();
                    } else {
                        ft.hide(mCurrentFragment);
                        ft.add(R.id.main_content_fl, currentFragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
            if (currentFragment instanceof ManageFragment) {
                if (mCurrentFragment != currentFragment) {
                    if (currentFragment.isAdded()) {
                        ft.hide(mCurrentFragment);
                        ft.show(currentFragment);
                        ft.commitAllowingStateLoss();
                    } else {
                        ft.hide(mCurrentFragment);
                        ft.add(R.id.main_content_fl, currentFragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
            switchContentFragment(currentFragment, tag);
            // Updated only after the transaction, so the hide calls above still refer to the
            // previously shown fragment.
            mCurrentFragment = currentFragment;
        }
    }

    private void switchContentFragment(Fragment currentFragment, int tag) {
        // The three content tags reach initContentFragment; tag -1 matches no case and does
        // nothing.
        switch (tag) {
            case ContentFragment.FRAG_MEDIA:
                initContentFragment(currentFragment);
                break;
            case ContentFragment.FRAG_GAME:
                initContentFragment(currentFragment);
                break;
            case ContentFragment.FRAG_APPLICATION:
                initContentFragment(currentFragment);
                break;
        }
    }

    private void initContentFragment(Fragment currentFragment) {
        // Works on the ft that initFragment has just begun. It follows the same hide, then
        // show-or-add, then commit steps as the news and manage branches, but only for a
        // ContentFragment that is not already current.
        if (currentFragment instanceof ContentFragment) {
            if (mCurrentFragment != currentFragment) {
                if (currentFragment.isAdded()) {
                    ft.hide(mCurrentFragment);
                    ft.show(currentFragment);
                    ft.commitAllowingStateLoss();
                } else {
                    ft.hide(mCurrentFragment);
                    ft.add(R.id.main_content_fl, currentFragment);
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The search icon opens SearchActivity. A tab click makes the tab focusable in touch mode
        // and gives it focus, so touch input goes through the same focus path, with the scaled
        // highlight and the radio check, as key navigation.
        switch (v.getId()) {
            case R.id.main_search_iv:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.main_rb_application:
                mRb_application.setFocusableInTouchMode(true);
                mRb_application.requestFocus();
                mRb_application.requestFocusFromTouch();
                break;
            case R.id.main_rb_game:
                mRb_game.setFocusableInTouchMode(true);
                mRb_game.requestFocus();
                mRb_game.requestFocusFromTouch();
                break;
            case R.id.main_rb_manage:
                mRb_manage.setFocusableInTouchMode(true);
                mRb_manage.requestFocus();
                mRb_manage.requestFocusFromTouch();
                break;
            case R.id.main_rb_media:
                mRb_media.setFocusableInTouchMode(true);
                mRb_media.requestFocus();
                mRb_media.requestFocusFromTouch();
                break;
            case R.id.main_rb_news:
                mRb_news.setFocusableInTouchMode(true);
                mRb_news.requestFocus();
                mRb_news.requestFocusFromTouch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus checks the matching tab in the group, which in turn fires
        // onCheckedChanged; losing focus does nothing.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.main_rb_application:
                    mRadioGroup.check(R.id.main_rb_application);
                    break;
                case R.id.main_rb_game:
                    mRadioGroup.check(R.id.main_rb_game);
                    break;
                case R.id.main_rb_manage:
                    mRadioGroup.check(R.id.main_rb_manage);
                    break;
                case R.id.main_rb_media:
                    mRadioGroup.check(R.id.main_rb_media);
                    /**
                     * 改变最后一个RadioeButton的焦点
                     */
                    mRb_news.setFocusable(true);
                    // Registered only here, so news reports focus changes only after media has
                    // gained focus at least once.
                    mRb_news.setOnFocusChangeListener(this);
                    mRb_news.setBackgroundResource(R.drawable.title_btn_selector);
                    break;
                case R.id.main_rb_news:
                    mRadioGroup.check(R.id.main_rb_news);
                    break;
                default:
                    break;
            }

        }
    }


    private void cancel() {
        // Does nothing when no progress dialog was created or when it is not showing, so each
        // callback and onDestroy can call it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * 按返回键的时候弹出对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, and it is always consumed; every other key returns false
        // so default handling runs. Back first removes the floating advert window and resets its
        // yHeight.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyWindowManager.removeSmallWindow(this.getApplicationContext());
            MyWindowManager.yHeight = -300;
            if (progressDialog == null) {
                progressDialog = CommProgressDialog.createDialog(this, R.drawable.loading);
            }
            progressDialog.setMessage("");
            progressDialog.show();
            // A repeat press while a request is running only shows the progress dialog again and
            // starts no new request.
            if (keyback >= 1) {
                return true;
            }
            keyback = 1;
            //截取并毛玻璃处理界面
            BlurUtils.blur(FastBlur.shotActivity(this), iv, this);
            // Asks for a recommendation. Every path ends by resetting keyback, either here on
            // error or inside searchApp's callbacks.
            OkHttpUtils
                    .post()
                    .url("https://appstore.example/store/api.php?op=recommend&type=index")
                    .addParams("type", "index")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The dialog opens in its loading state. Because the intent is null,
                            // its search button does nothing, while cancel and exit still work.
                            keyback = 0;
                            cancel();
                            initDialog(null);
                            //是跳转还是其他dialog事件
                            initCLick(null);

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String word = null;
                            String url = null;
                            Logger.d(response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optString does not throw for a missing key, so only malformed
                                // JSON reaches the catch below.
                                url = jsonObject.optString("url");
                                content = jsonObject.optString("content");
                            } catch(JSONException e) {
                                e.printStackTrace();
                                // Sends a parse failure through the same error path, which resets
                                // keyback and shows the loading dialog.
                                onError(null, e, id);
                                return;
                            }
                            // Keeps the text between the third and fourth dot of url and searches
                            // for it. For "p0.p1.p2.p3.p4" st3 is "p3.p4" and st4 is ".p4", so n
                            // is 3 and word is "p3". A url with fewer than four dots is handled
                            // as a failed request.
                            String st1 = url.substring(url.indexOf(".") + 1);
                            String st2 = st1.substring(st1.indexOf(".") + 1);
                            String st3 = st2.substring(st2.indexOf(".") + 1);
                            if (st3.indexOf(".") < 0) {
                                onError(null, null, id);
                                return;
                            }
                            String st4 = st3.substring(st3.indexOf("."));
                            int n = st4.length();
                            word = st3.substring(0, st3.length() - n);
                            searchApp(word);

                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Posts the word as a search. A body of exactly "nothing" shows a no-result toast and no
     * dialog; any other body is parsed, and only the first app fills the dialog and the details
     * intent. Both callbacks reset keyback and close the progress dialog.
     */
    private void searchApp(String word) {
        OkHttpUtils
                .post()
                .url("https://appstore.example/store/api.php?op=search")
                .addParams("type", "index")
                .addParams("word", word)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancel();
                        keyback = 0;
                        //加载失败...显示默认数据
                        initDialog(null);
                        //是跳转还是其他dialog事件
                        initCLick(null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.d(response);
                        if(!response.equals("nothing")) {
                            List<AppDetails> appList = JsonUtils.parseJsonDataToAppDetails(response);
                            Intent intent = new Intent();
                            intent.setAction("ListAppAdapter");
                            intent.putExtra("AppDetails", appList.get(0));
                            // parentPlus is the second "/"-separated segment of the image path;
                            // for example, "a/b/c.png" gives "b".
                            intent.putExtra("parentPlus", appList.get(0).getImage_path().split("/")[1]);
                            //对象集合序列化
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("AppDetails.NetApkInfo", appList.get(0).getNetApk());
                            intent.putExtra("bundle", bundle);
                            intent.putExtra("content", content);
                            //是跳转还是其他dialog事件
                            intent.setClass(mContext, BackActivity.class);
                            // initDialog has to run before initCLick, which sets listeners on the
                            // dialog it creates. The BackActivity class set above is replaced by
                            // DetailActivity when search is clicked.
                            initDialog(appList.get(0));
                            initCLick(intent);
                        } else {
                            Toast.makeText(mContext, "无相关应用", Toast.LENGTH_SHORT).show();
                        }
                        keyback = 0;
                        cancel();

                    }
                });
    }

    /**
     * 初始化dialog方法
     */
    private void initDialog(AppDetails appDetails) {
        // Builds a new dialog that cannot be cancelled. With an app it shows the app's text,
        // title, star rating and image; with null it shows a loading state. The window is sized
        // after show(): on a 1920x1080 display it gets a height of 756 (0.7 of 1080) and a width
        // of 768 (0.4 of 1920), is centered, and has lp.y set to 150.
        backDialog = new BackDialog(mContext);
        backDialog.setCancelable(false);
        if (appDetails != null) {
            backDialog.setTextContent(appDetails.getContent());
            backDialog.setTitle(appDetails.getTitle());
            // getStar has to hold a numeric string, because Float.parseFloat throws on anything
            // else.
            backDialog.setRatingbarNum(Float.parseFloat(appDetails.getStar()));
            backDialog.setImageUrl("https://appstore.example/" + appDetails.getImage_path());
            backDialog.setImageUrlTime(appDetails.getImage_path_time());
            backDialog.setLoading(false);
        } else {
            backDialog.setLoading(true);
        }

        backDialog.show();

        Window dialogWindow = backDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参值
        Display display = getWindowManager().getDefaultDisplay(); // 高度设置为屏幕的0.7，宽度为0.4
        lp.height = (int) (display.getHeight() * 0.7);
        lp.width = (int) (display.getWidth() * 0.4);
        lp.y = 150;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 跳转，置空，退出方法
     */
    private void initCLick(final Intent intent) {
        // With a null intent the search button does nothing. A successful search and cancel both
        // close the dialog and remove the blurred background from iv, and exit finishes the
        // activity.
        backDialog.setListener(new BackDialog.OnDialogClickListener() {
            @Override
            public void onSearchClick() {
                if (intent != null) {
                    intent.setClass(mContext, DetailActivity.class);
                    startActivity(intent);
                    backDialog.cancel();
                    iv.setBackground(null);
                }
            }

            @Override
            public void onExitClick() {
                finish();
            }

            @Override
            public void onCancelClick() {
                backDialog.cancel();
                iv.setBackground(null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog if it is still showing when the activity is destroyed.
        super.onDestroy();
        Log.d(TAG, "onDestroy====");
        cancel();
    }

}
