/*
 * Runs the launch screen: it checks for an active network and a stored first-run consent flag,
 * then shows a consent or error dialog, searches the server for an app named in the launch intent
 * and opens its detail screen, or shows a splash image with a countdown before opening the main
 * screen. While the countdown runs, saveBg fetches advert data in the background, stores its
 * content string in preferences and saves its image to imagePath, which changeBg loads on a later
 * launch. Tapping the advert sets isClick so the countdown's navigation is skipped and doThing
 * acts on the advert content instead. The countdown runnable and the advert subscription are
 * shared with onDestroy, which stops both.
 */
package com.draradex.yoostore;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.anthonycr.bonsai.Schedulers;
import com.anthonycr.bonsai.Single;
import com.anthonycr.bonsai.SingleAction;
import com.anthonycr.bonsai.SingleOnSubscribe;
import com.anthonycr.bonsai.SingleSubscriber;
import com.anthonycr.bonsai.Subscription;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.app.App;
import com.draradex.yoostore.bean.Advert;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.service.MonitoringService;
import com.draradex.yoostore.ui.activity.DetailActivity;
import com.draradex.yoostore.ui.activity.MainActivity;
import com.draradex.yoostore.ui.activity.WebViewActivity;
import com.draradex.yoostore.utils.AppUtils;
import com.draradex.yoostore.utils.FileUtils;
import com.draradex.yoostore.utils.ImageLoader;
import com.draradex.yoostore.utils.JsonUtils;
import com.draradex.yoostore.utils.SPUtils;
import com.draradex.yoostore.widgets.CommProgressDialog;
import com.draradex.yoostore.widgets.CustomDialog;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 功能:启动窗口
 */

public class AppStart extends AutoLayoutActivity {

    RelativeLayout showAd;
    Button skipBtn;
    ImageView welcomeIv;
    LinearLayout clickLy;
    TextView TvTime;
    /**
     * Replaced on every showOneDialog call; the button and key listeners always dismiss whichever
     * dialog is current.
     */
    CustomDialog customDialog;
    /**
     * Created lazily once by initProgressDialog and reused; cancel() hides it only while it is
     * showing.
     */
    private CommProgressDialog progressDialog = null;

    private View decorView;
    /**
     * App name from the launch intent extra; when non-null the screen searches for that app
     * instead of running the splash countdown.
     */
    String appName;
    Context mContext;

    Intent intent;
    private static final String TAG = "AppStart";
    /**
     * Dialog types passed to showOneDialog and handled in initView(View, int).
     */
    private static final int NOMAL_FIRST = 0x0000;
    private static final int SEARCH_FIRST = 0x0001;
    private static final int NO_APP = 0x0003;
    private static final int NOT_INTERNET = 0x0004;
    private final int LOGO_TIME = 3000;
    /**
     * Built in onCreate on the main thread, so the message sent from searchApp's callback shows
     * its dialog on that thread.
     */
    MyHandler myHandler;

    private Animation mFadeIn;
    private Animation mFadeInScale;
    private Animation mFadeOut;

    /**
     * Matches the code the generated permission proxy switches on (2).
     */
    private static final int REQUECT_CODE_SDCARD = 2;
    /**
     * Set only when getBgUrl emits; until then taps on the advert area do nothing.
     */
    Advert mAdvert;
    Subscription subscription;
    /**
     * Countdown length in seconds; 0 until changeBg sets it to 5.
     */
    private int mAdTime = 0;
    private int  elapsedSeconds = 0;
    /**
     * Set in onCreate to advert.png under the app's files directory; changeBg reads this file and
     * saveBg overwrites it.
     */
    public static String imagePath;
    private final Handler handler = new Handler();
    /**
     * One-second countdown tick started by changeBg; it updates TvTime and, when elapsedSeconds
     * reaches mAdTime, stops itself and calls gotoOtherActivity.
     */
    private final Runnable runnable = new Runnable() {
        public void run() {
            try {
                // Reposting first keeps the tick going even if the rest throws; the final tick
                // removes this pending post again.
                handler.postDelayed(this, 1000);
                    // The first tick only counts up, so the label first changes one second after
                    // changeBg posts this runnable.
                    if (elapsedSeconds < 1) {
                        elapsedSeconds++;
                    }else{
                        Log.d(TAG, "runnable ======" + elapsedSeconds + " time: "+ (mAdTime-1));
                        if(elapsedSeconds <=(mAdTime-1)){
                            // The post-increment runs after the label value is computed: with
                            // mAdTime 5 the ticks show 3s, 2s, 1s, 0s while elapsedSeconds goes
                            // from 1 to 5.
                            TvTime.setText(Integer.toString((mAdTime -1)-elapsedSeconds++)+"s");
                        }
                        // Reached on the same tick that shows 0s, about four seconds after the
                        // first tick; gotoOtherActivity still checks isClick before navigating.
                        if(elapsedSeconds == mAdTime){
                            handler.removeCallbacks(runnable);
                            gotoOtherActivity();
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only what 0 is handled: searchApp sends it after an empty search result to show the no-app
     * dialog.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showOneDialog(NO_APP);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Order matters: imagePath, mContext, the views, appName and myHandler are all read by
     * ifConnectNetwork and the paths it starts, so that call comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_start);
        imagePath = this.getFilesDir().getPath() + "/advert.png";
        decorView = getWindow().getDecorView();
        decorView.setBackgroundResource(R.drawable.tranparent);
        Log.d(TAG, "onCreate()=====");
        mContext = this;
        initView();
        appName = getIntent().getStringExtra("appName");
        myHandler = new MyHandler();
        ifConnectNetwork();
    }

    /**
     * Looks up the splash views and wires the advert tap; must run before ifConnectNetwork, which
     * changes these views.
     */
    private void initView() {
        TvTime = findViewById(R.id.tv_time);
        showAd = findViewById(R.id.rl_show_ad);
        clickLy = findViewById(R.id.click_ly);
        welcomeIv =  findViewById(R.id.iv_welcome_img);
        skipBtn = findViewById(R.id.ll_ad_skip_btn);

        showAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before getBgUrl has emitted an advert are ignored.
                if(mAdvert!=null){
                    // An advert without content opens the main screen at once; setting isClick
                    // keeps the countdown from opening it a second time.
                    if(mAdvert.getContent()==null){
                        isClick = true;
                        finish();
                        startActivity(new Intent(AppStart.this, MainActivity.class));
                        return;
                    }
                    // Taps are ignored while the countdown has not been started by changeBg.
                    if(mAdTime == 0){
                        return;
                    }
                    // Set before doThing so the countdown's gotoOtherActivity does not also open
                    // the main screen; doThing clears it again when the content is not handled.
                    isClick = true;
                    Log.d(TAG, "onClick()=====: "+mAdvert.getContent() + " SPU:" + (String)SPUtils.get(mContext, "content", ""));
                    doThing(mAdvert.getContent());
                }
            }
        });
    }

    /**
     * True once the user has acted on the advert; gotoOtherActivity returns early while it is set.
     */
    boolean isClick;

    /**
     * Acts on advert content: an http link opens in an installed browser package found by
     * AppUtils.getspecifiedApp or else in WebViewActivity, a name starting with com that has at
     * least five dot-separated parts becomes an app search, and anything else is ignored.
     */
    private void doThing(String url) {
        Log.d(TAG, "doThing()=====url: "+url);
        if(url.startsWith("http")){
            // The package checks run in order, so the first branch that matches builds the VIEW
            // intent; the last branch passes the link as the url extra instead.
            if (AppUtils.getspecifiedApp("cyx.browser")) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setClassName("cyx.browser", "cyx.browser.activity.MainActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }  else if (AppUtils.getspecifiedApp("acr.browser.barebones")) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setClassName("acr.browser.barebones", "cyx.browser.activity.MainActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }else {
                intent = new Intent();
                intent.putExtra("url", url);
                intent.setClass(this, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // finish() runs before startActivity; if starting the chosen activity throws, the main
            // screen is opened instead.
            try {
                finish();
                startActivity(intent);
            }catch (Exception e){
                startActivity(new Intent(AppStart.this, MainActivity.class));
            }
        }else  if(url.startsWith("com") && url.split("\\.", -1).length > 4){
            // Strips the first three dot-separated parts and keeps the fourth: com.a.b.name.x
            // gives part3 name.x, part4 .x and the search word name.
            String part1 = url.substring(url.indexOf(".")+1);
            String part2 = part1.substring(part1.indexOf(".")+1);
            String part3 = part2.substring(part2.indexOf(".")+1);
            String part4 = part3.substring(part3.indexOf("."));
            // This local shadows the appName field, which keeps its launch-intent value.
            String appName = part3.substring(0, part3.length() - part4.length());
            searchApp(appName);
        }else{
            // Unhandled content: clearing isClick lets the countdown still open the main screen.
            isClick = false;
        }
    }

    /**
     * 检查权限
     */
    private void intoMainPrepare() {
        // Repeats the network check, then asks for usage access and for storage permission.
        ifConnectNetwork();
        checkUsagePermission();
        requestPer();
    }

    /**
     * Builds a fresh dialog from goto_search_dialog, fills it by type through initView(View, int)
     * and shows it; Back dismisses it and closes this screen.
     */
    private void showOneDialog(int dialogType) {
        customDialog = new CustomDialog(mContext);
        View customView = LayoutInflater.from(mContext)
                .inflate(R.layout.goto_search_dialog, null);
        initView(customView, dialogType);
        customDialog.getCustomDialog(mContext, customView).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    customDialog.dismiss();
                    finish();
                }
                // Returning false leaves the key event unconsumed, so the dialog's own key
                // handling still runs.
                return false;
            }
        });
        customDialog.show();
    }

    /**
     * Only the four known types set the texts and the ok action; any other value leaves the
     * layout's defaults.
     */
    private void initView(View customView, int dialogType) {
        TextView tv = customView.findViewById(R.id.dialog_content);
        TextView ok = customView.findViewById(R.id.dialog_ok);
        TextView no = customView.findViewById(R.id.dialog_cancel);
        ok.requestFocus();
        if (dialogType == NOMAL_FIRST) {
            tv.setText(getString(R.string.first_authored_content));
            ok.setText(getString(R.string.agreed));
            // The default splash drawable is shown behind the consent dialog, with the countdown
            // row hidden until changeBg shows it.
            welcomeIv.setBackgroundResource(R.drawable.screenbg);
            clickLy.setVisibility(View.INVISIBLE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores consent so later launches skip this dialog, then starts the same
                    // splash-and-advert path a returning launch takes.
                    SPUtils.put(mContext, "yoostore_firstrun", true);
                    Log.d(TAG, "initView()000 ok=====");
                    customDialog.dismiss();
                    changeBg();
                    saveBg();
                }
            });
            no.setText(getString(R.string.refuse));
            no.setVisibility(View.VISIBLE);
        } else if (dialogType == SEARCH_FIRST) {
            tv.setText(getString(R.string.first_authored_content));
            ok.setText(getString(R.string.agreed));
            welcomeIv.setBackgroundResource(R.drawable.tranparent);
            clickLy.setVisibility(View.INVISIBLE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "initView()1111 search ok=====");
                    // Stores consent, then searches for the launch-intent appName with the
                    // progress dialog showing.
                    SPUtils.put(mContext, "yoostore_firstrun", true);
                    customDialog.dismiss();
                    initProgressDialog();
                    searchApp(appName);
                }
            });
            no.setText(getString(R.string.refuse));
            no.setVisibility(View.VISIBLE);
        } else if (dialogType == NO_APP) {
            tv.setText(getString(R.string.no_app));
            ok.setText(getString(R.string.ok));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "initView()2222 search ok=====");
                    customDialog.dismiss();
                    finish();
                }
            });
            // Error dialogs offer only ok, which closes this screen.
            no.setVisibility(View.GONE);
        } else if (dialogType == NOT_INTERNET) {
            tv.setText(getString(R.string.NoInternet));
            ok.setText(getString(R.string.ok));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "initView()2222 search ok=====");
                    customDialog.dismiss();
                    finish();
                }
            });
            no.setVisibility(View.GONE);
        }

        // Applied to every type but visible only in the consent dialogs; refusing stores false for
        // the first-run flag and closes the screen, so the next launch asks again.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.put(mContext, "yoostore_firstrun", false);
                customDialog.dismiss();
                finish();
            }
        });

    }

    /**
     * Chooses the launch path: no active network shows the no-internet dialog; with a network and
     * stored consent, an appName extra starts a search and otherwise the splash countdown plus
     * advert fetch; without consent, the matching consent dialog comes first.
     */
    private void ifConnectNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which takes the no-internet
        // branch.
        if (info != null && info.isAvailable()) {
            //有网络
            if ((Boolean) SPUtils.get(this, "yoostore_firstrun", false)) {
                if(appName!=null){
                    initProgressDialog();
                    clickLy.setVisibility(View.INVISIBLE);
                    welcomeIv.setBackgroundResource(R.drawable.tranparent);
                    searchApp(appName);
                    return;
                }
                // changeBg shows whatever image is already saved at imagePath, and saveBg
                // refreshes that file in the background, so a newly fetched image appears on a
                // later launch.
                changeBg();
                saveBg();
            } else {
                if(appName!=null){
                    showOneDialog(SEARCH_FIRST);
                    return;
                }
                showOneDialog(NOMAL_FIRST);
            }

        } else {
            showOneDialog(NOT_INTERNET);
        }
    }

    /**
     * Starts the splash: a transparent background when a saved advert image exists and the default
     * splash drawable otherwise, then loads imagePath into welcomeIv, shows the countdown row and
     * starts the 5-second countdown.
     */
    private void changeBg(){
        if(FileUtils.isFileExists(imagePath)){
            welcomeIv.setBackgroundResource(R.drawable.tranparent);
        }else{
            welcomeIv.setBackgroundResource(R.drawable.screenbg);
        }
        Log.d(TAG, "changeBg imagePath======: "+imagePath);
        // The third argument is the current time in milliseconds as a string, so it differs on
        // every call.
        ImageLoader.getInstance().loadImageWithDefaults(mContext, imagePath, ""+new Date().getTime(), welcomeIv);
        clickLy.setVisibility(View.VISIBLE);
        mAdTime = 5;
        // post runs the first tick at once; the runnable then reposts itself every second.
        handler.post(runnable);
    }

    /**
     * Runs getBgUrl on an io thread and handles its result on the main thread; the subscription is
     * kept so onDestroy can cancel it.
     */
    private void saveBg() {
         subscription = getBgUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.main())
                .subscribe(new SingleOnSubscribe<Advert>() {
                    @Override
                    public void onItem(@Nullable final Advert item) {
                        super.onItem(item);
                        mAdvert = item;
                        Log.d(TAG, "saveBg item.getUrl======: "+item.getUrl() + " Content："+item.getContent());
                        // Only non-null content is stored, so a reply without it leaves the
                        // previously saved value under the content key.
                        if(item.getContent()!=null){
                             SPUtils.put(mContext, "content", item.getContent());
                        }
                        // Without an image url the file already at imagePath is kept.
                        if(item.getUrl()==null){
                            return;
                        }
                        Glide.with(mContext)
                                .load(item.getUrl())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // Overwrites the cached advert image that changeBg reads.
                                        FileUtils.saveBitmap(bitmap, imagePath);
                                    }
                                });
                    }
                });
    }

    /**
     * Wraps a POST to the bootup endpoint as a Single that emits at most one Advert; on a request
     * error or an empty reply nothing is emitted, so mAdvert stays null and advert taps do
     * nothing.
     */
    private Single<Advert> getBgUrl() {
        return Single.create(new SingleAction<Advert>() {
            @Override
            public void onSubscribe(@NonNull final SingleSubscriber<Advert> subscriber) {
                OkHttpUtils
                        .post()
                        .url("https://www.appserver.example/mihua/yoostore_bootup.php?op=manage")
                        .addParams("type", "update")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d(TAG, "getBgUrl error======" + e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Logger.d(response);
                                Log.d(TAG, "getBgUrl onResponse000======: " + response);
                                Advert advert = new Advert();
                                // An empty body or the literal text null means there is no advert.
                                if (response==null||response.equals("null")  || response.equals("")) {
                                    Log.d(TAG, "getBgUrl onResponse2222======: " + response);
                                    return;
                                }
                                // Expects a JSON object with an optional content string and an
                                // optional apk_path array.
                                JSONObject jsonObject = JSON.parseObject(response);

                                String content = jsonObject.getString("content");
                                JSONArray jsonArray = jsonObject.getJSONArray("apk_path");
                                String url = null;
                                if (content != null) {
                                    advert.setContent(content);
                                    Log.d(TAG, "getBgUrl content===: " + content);
                                }
                                if (jsonArray != null) {
                                    // Only the first array entry is used, as a relative path
                                    // appended to the fixed server prefix.
                                    url = jsonArray.getString(0);
                                    advert.setUrl("https://www.appserver.example/" + url);
                                    Log.d(TAG, "getBgUrl url======: " + url);
                                }
                                // Emitted even when both fields are absent, so onItem always
                                // receives a non-null Advert.
                                subscriber.onItem(advert);
                            }
                        });
            }
        });
    }

    /**
     * 跳转其他界面
     */
    private void gotoOtherActivity() {
        // Called when the countdown ends; skipped once the user has tapped the advert, since that
        // path does its own navigation.
        if(isClick)
            return;
        finish();
        startActivity(new Intent(AppStart.this, MainActivity.class));
    }

    /**
     * Returns true when the usage-stats app op is allowed or the device is below KitKat; otherwise
     * opens the usage-access settings with request code 1, rechecked in onActivityResult, and
     * returns false.
     */
    private boolean checkUsagePermission() {
        boolean granted = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
            granted = mode == AppOpsManager.MODE_ALLOWED;
            if (!granted) {
                startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1);
                return false;
            }
        }
        return true;
    }

    @TargetApi(23)
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPer() {
        // A missing storage permission or a false Settings.canDrawOverlays result each lead to a
        // storage permission request with code 13.
        if ((ContextCompat.checkSelfPermission(mContext,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
                || !Settings.canDrawOverlays(this)) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
        }
    }

    @TargetApi(23)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from checkUsagePermission; the app op is read again rather than relying on
        // resultCode.
        if (requestCode == 1) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;
            if (!granted) {
                Toast.makeText(this, getString(R.string.enable_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called through the generated proxy when code 2 is granted; sets the app-wide flag on
     * App.app.
     */
    @PermissionGrant(REQUECT_CODE_SDCARD)
    public void requestSdcardSuccess() {
        App.app.getPermission = true;
    }

    /**
     * Denial of code 2 is routed here and ignored.
     */
    @PermissionDenied(REQUECT_CODE_SDCARD)
    public void requestSdcardFailed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // MPermissions dispatches to AppStart$$PermissionProxy, which calls the annotated methods
        // for code 2.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts MonitoringService with the launch-intent appName as its extra.
     */
    private void startService() {
        Intent intent = new Intent();
        intent.putExtra("appName", appName);
        intent.setClass(this, MonitoringService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()=====");
        // Stops the countdown so it cannot open the main screen after this activity is destroyed.
        handler.removeCallbacks(runnable);
        // Cancels a pending advert fetch so its result is not delivered to this destroyed screen.
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    /**
     * The dialog is built on the first call and reused afterwards.
     */
    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CommProgressDialog.createDialog(mContext,R.drawable.loading);
        }
        progressDialog.setMessage("");
        progressDialog.show();
    }

    private void cancel() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * POSTs word to the search endpoint: the first result opens in DetailActivity, the reply
     * nothing shows the no-app dialog, and a request error shows the no-internet dialog; both
     * dialogs close this screen.
     */
    private void searchApp(final String word) {
        Log.d(TAG, "word===: "+word);
        OkHttpUtils
                .post()
                .url("https://www.appserver.example/mihua/yoostore.php?op=search")
                .addParams("type", "index")
                .addParams("word", word)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancel();
                        showOneDialog(NOT_INTERNET);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.d(TAG, response);
                        final List<AppDetails> list;
                        Intent nextIntent;
                        // Any reply other than nothing is parsed as a result list, and only its
                        // first entry is used.
                        if(!response.equals("nothing")){
                            cancel();
                            list = JsonUtils.parseJsonDataToAppDetails(response);
                            nextIntent = new Intent();
                            nextIntent.setAction("ListAppAdapter");
                            nextIntent.putExtra("AppDetails", list.get(0));
                            // parentPlus is the second slash-separated piece of the image path:
                            // a/b/c.png gives b, while /x/y gives x because the leading slash
                            // yields an empty first piece.
                            nextIntent.putExtra("parentPlus", list.get(0).getImage_path().split("/")[1]);
                            Bundle bundle = new Bundle();
                            // The entry's NetApk list goes in a separate Bundle under the bundle
                            // extra.
                            bundle.putParcelableArrayList("AppDetails.NetApkInfo", list.get(0).getNetApk());
                            finish();
                            nextIntent.putExtra("bundle",bundle);
                            nextIntent.setClass(AppStart.this, DetailActivity.class);
                            nextIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);    //如果Activity已在栈顶，则在跳转的时候不再进行实例化
                            startActivity(nextIntent);
                        }else{
                            cancel();
                            // MyHandler handles what 0 by showing the no-app dialog 200 ms later
                            // on the main thread.
                            myHandler.sendEmptyMessageDelayed(0, 200);
                        }
                     }
                });
    }

    /**
     * 初始化动画效果
     */

    private void initAnim() {
        // Loads the three welcome animations with durations of 1 s, 2 s and 2 s and starts the
        // first; setListener needs these fields set first.
        mFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        mFadeIn.setDuration(1000);
        mFadeInScale = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in_scale);
        mFadeInScale.setDuration(2000);
        mFadeOut = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
        mFadeOut.setDuration(2000);
        welcomeIv.startAnimation(mFadeIn);
    }

    /**
     * 添加监听器，动画执行结束后，执行其他的动画
     */

    public void setListener() {
        // Chains the animations: fade-in ends into fade-in-scale, which ends into fade-out, and
        // fade-out starts nothing further.
        mFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                welcomeIv.startAnimation(mFadeInScale);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mFadeInScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                welcomeIv.startAnimation(mFadeOut);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

}
