/*
 * Shows one advert as a draggable floating panel: the constructor fills the title, the message and
 * a Glide-loaded background from the first Adverts in the list, and wires both buttons to one
 * listener. Accepting, declining or pressing back each record the choice in a mainlist record, ask
 * MyWindowManager to remove the window, set MyWindowManager.yHeight to minus this view's height,
 * and post the record with device details as JSON. Accepting also opens the advert's url. An http
 * link opens in a browser or in WebViewActivity, and a link starting with "com" triggers a store
 * search that opens DetailActivity. Dragging moves the window through LayoutParams that setParams
 * must supply before any ACTION_MOVE arrives.
 */
package com.draradex.yoostore.notifi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.app.App;
import com.draradex.yoostore.bean.Adverts;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.bean.mainlist;
import com.draradex.yoostore.ui.activity.DetailActivity;
import com.draradex.yoostore.ui.activity.WebViewActivity;
import com.draradex.yoostore.utils.AppUtils;
import com.draradex.yoostore.utils.JsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.Call;

public class FloatWindowView extends LinearLayout {


    /**
     * Inner content view from the layout; MyWindowManager runs the slide-in animation on it rather
     * than on the whole panel.
     */
    public  View view;
    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;

    /**
     * Values stored in adv_accept: "1" when the user accepts, "0" when they decline with the
     * button or the back key.
     */
    public static final String YES = "1";
    public static final String NO = "0";


    private static final String TAG = FloatWindowView.class.getSimpleName();
    /**
     * Only element 0 of the list handed to the constructor is read.
     */
    private Adverts adverts;



    /**
     * Report record that collects adv_already, adv_time, adv_accept and the device fields; the
     * same object is reused for every resend.
     */
    private mainlist mMainlist_auto = new mainlist();
    private Context mContext;

    private WindowManager windowManager;

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;
    ImageView bgIv;
    /**
     * Number of resends made after a non-success status; it is never reset, so the limit applies
     * to the whole life of this view.
     */
    private int reposts;

    /**
     * Reads element 0 of the list, so an empty list throws here. adv_time is filled from the
     * advert's name, as the code stands.
     */
    public FloatWindowView(Context context, WindowManager wm, List<Adverts> adverts) {
        super(context);
        this.mContext = context;
        this.adverts = adverts.get(0);
        mMainlist_auto.setAdv_already("1");
        mMainlist_auto.setAdv_time(this.adverts.getAdvName());
        this.windowManager = wm;


        // Inflates into this LinearLayout itself, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(context)
                .inflate(R.layout.notification_content, this);
        view = findViewById(R.id.notifi_view);
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        bgIv = (ImageView) findViewById(R.id.bg_iv);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(this.adverts.getTitle());

        TextView content = (TextView) findViewById(R.id.message);
        content.setText(this.adverts.getContent());

        loadImage();
        Button okbtn = (Button) findViewById(R.id.okclick_btn);
        Button noclick_btn = (Button) findViewById(R.id.noclick_btn);
        okbtn.setOnClickListener(myOnClick);
        noclick_btn.setOnClickListener(myOnClick);
    }

    /**
     * The signature is the url string, so cache entries are tied to that url;
     * DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
     */
    private void loadImage() {
        Glide.with(mContext).load(adverts.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature("" + adverts.getImageUrl()))
                .into(bgIv);


    }

    /**
     * Shared by both buttons; the report is posted after the switch for any clicked id, including
     * ids outside the two cases.
     */
    private OnClickListener myOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.okclick_btn:
                    mMainlist_auto.setAdv_accept(YES);
                    MyWindowManager.removeSmallWindow(mContext.getApplicationContext());
                    // A negative height makes the next panel's slide-in begin one panel height
                    // above its resting place.
                    MyWindowManager.yHeight = - getHeight();
                    openAdvert(adverts.getUrl());
                    break;
                case R.id.noclick_btn:
                    mMainlist_auto.setAdv_accept(NO);
                    MyWindowManager.removeSmallWindow(mContext.getApplicationContext());
                    MyWindowManager.yHeight = - getHeight();
                    break;
                default:
                    break;

            }
            Log.d(TAG, "myOnClick======: ");
            postWindowData( mMainlist_auto);
        }
    };
    Intent intent;

    /**
     * Mutates the passed record with Build.TIME and the model, city, country and CPU id from
     * App.app before serialising it with Gson, so each resend carries those fields refreshed.
     * Network errors are ignored and not retried.
     */
    private void postWindowData( mainlist data) {
        data.setTime(Build.TIME +"");
        data.setBulid_model(App.app.getModel());
        data.setCity(App.app.getCity());
        data.setCountry(App.app.getCountry());
        data.setCpuid(App.app.getCPUID());


        Gson gson = new Gson();
        String json = gson.toJson(data);
        Log.d(TAG, "postWindowData()=====data: " + json);


        OkHttpUtils.post()
                .url("https://store.example/api/accept_adv_data.php")
                .addParams("data", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }


                    @Override
                    public void onResponse(String response, int id) {

                        Log.d(TAG, "postWindowData() response=====: " + response.toString());
                        JSONObject result = JSONObject.parseObject(response);//解析外层
                        String status = result.getString("status");
                        // 上报未成功时重新上报,最多3次
                        if (!status.equals("1") && reposts++ < 3) {
                            postWindowData( mMainlist_auto);
                        }
                    }
                });


    }

    /**
     * Acts only on urls starting with "http" or "com"; anything else falls through both checks and
     * opens nothing.
     */
    private void openAdvert(String url) {
        Log.d(TAG, "openAdvert()=====url: " + url);
        if(url.startsWith("http")){
            // Prefers one installed browser package as reported by AppUtils, then a second, and
            // otherwise falls back to WebViewActivity, which receives the url as the "url" extra.
            if (AppUtils.getspecifiedApp("cyx.browser")) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setClassName("cyx.browser", "cyx.browser.activity.MainActivity");
                // The view's context is the one given to MyWindowManager, documented as the
                // application Context, so starting an Activity from it needs NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (AppUtils.getspecifiedApp("acr.browser.barebones")) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setClassName("acr.browser.barebones", "cyx.browser.activity.MainActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent();
                intent.putExtra("url", url);
                intent.setClass(getContext(), WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Launch failures, such as no matching activity, are swallowed.
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {

            }
            return;
        }

        if(url.startsWith("com")){
            // 去掉前三段，取第四段作为搜索关键字
            String afterFirstDot = url.substring(url.indexOf(".") + 1);
            String afterSecondDot = afterFirstDot.substring(afterFirstDot.indexOf(".")+1);
            String afterThirdDot = afterSecondDot.substring(afterSecondDot.indexOf(".")+1);
            // Length of everything from the next dot onward, or 0 when no dot remains.
            int tailLength = afterThirdDot.indexOf(".") < 0 ? 0 : afterThirdDot.substring(afterThirdDot.indexOf(".")).length();

            String keyword = afterThirdDot.substring(0, afterThirdDot.length()-tailLength);
            searchApp(keyword);
        }
    }


    /**
     * Posts the keyword to the store search and, unless the body is the literal "nothing", opens
     * DetailActivity for the first parsed result; otherwise it shows a short toast. Network errors
     * are ignored.
     */
    private void searchApp(String keyword) {
        OkHttpUtils.post()
                .url("https://store.example/api/yoostore.php?op=search")
                .addParams("type", "index")
                .addParams("word", keyword)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        Logger.d(response);
                        if (!response.equals("nothing")) {
                            List<AppDetails> appDetailsList = JsonUtils.parseJsonDataToAppDetails(response);
                            Gson gson = new Gson();
                            String json = gson.toJson(appDetailsList);
                            Logger.d(json);

                            Intent detailIntent = new Intent();
                            detailIntent.setAction("ListAppAdapter");
                            detailIntent.putExtra("AppDetails", appDetailsList.get(0));
                            // Second segment of the image path split on "/": for "a/b/c" this is
                            // "b".
                            detailIntent.putExtra("parentPlus", appDetailsList.get(0).getImage_path().split("/")[1]);

                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("AppDetails.NetApkInfo", appDetailsList.get(0).getNetApk());
                            detailIntent.putExtra("bundle", bundle);
                            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            detailIntent.setClass(getContext(), DetailActivity.class);
                            getContext().startActivity(detailIntent);

                        } else {
                            Toast.makeText(getContext(), "无相关应用", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /**
     * 当手指按在悬浮窗上时，根据移动的位置来更新悬浮窗的位置参数。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action so this view receives the whole gesture; ACTION_UP and
        // other actions leave the position unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                // Down positions are stored in screen coordinates minus the status bar height,
                // matching the y used while moving.
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置参数
                updateViewPosition();
                break;
            default:
                break;
        }
        return true;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        Log.d(TAG, "dispatchKeyEvent()==========action: "+ action + " keyCode: "+keyCode );

        // Back on key down records a decline, closes the window and reports it, then returns false
        // instead of passing the event to the superclass.
        if(action == KeyEvent.ACTION_DOWN &&keyCode ==KeyEvent.KEYCODE_BACK ){
            mMainlist_auto.setAdv_accept(NO);
            MyWindowManager.removeSmallWindow(this.getContext());
            MyWindowManager.yHeight = - getHeight();
            postWindowData(mMainlist_auto);
            return false;
        }else {
            return super.dispatchKeyEvent(event);
        }

    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置参数。
     */
    private void updateViewPosition() {
        // Keeps the touched point under the finger: a raw x of 500 with a touch 40 px into the
        // view gives x = 460.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
        Log.d(TAG, "updateViewPosition()==========x: "+ mParams.x + " y:"+mParams.y );
    }

    /**
     * Looks up the internal status_bar_height dimension by reflection once and caches it in a
     * static field shared by all instances. If the lookup fails the value stays 0, so later calls
     * try again and y is left uncorrected.
     */
    private  int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimen = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int resourceId = (Integer) field.get(dimen);
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }




}
