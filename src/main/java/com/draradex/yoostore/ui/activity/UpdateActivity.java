/*
 * Finds installed user apps for which the store server lists a newer version and shows them in a
 * three-column grid. onCreate first collects the local apps, then sends a search request. The
 * response is parsed on a new thread, matched against the local list by name and filtered with
 * compareVerison, and the result is shown via runOnUiThread. The bottom button reads ReScan when
 * nothing needs updating and otherwise shows the count, and isPressRescan tells the click handler
 * which state it is in.
 */
package com.draradex.yoostore.ui.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.adapter.UpdateAdapter;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.bean.AppInfo;
import com.draradex.yoostore.bean.UpdateAppInfo;
import com.draradex.yoostore.utils.JsonUtils;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UpdateActivity extends AutoLayoutActivity {
    @BindView(R.id.update_menu_iv)
    ImageView mUpdateMenuIv;
    @BindView(R.id.update_menu_tv)
    TextView mUpdateMenuTv;
    @BindView(R.id.update_menupress_tv)
    TextView mUpdateMenupressTv;
    @BindView(R.id.update_betch_tv)
    TextView mUpdateBetchTv;
    @BindView(R.id.update_recyclerview)
    RecyclerView mUpdateRecyclerview;

    /**
     * Filled on the background thread in filterNeedUpdateApp and read on the main thread after
     * runOnUiThread posts the update.
     */
    private List<UpdateAppInfo> mUpdateAppInfos = new ArrayList<>();
    private List<AppInfo> appList = new ArrayList<>();
    private Context mContext;
    private UpdateAdapter mAdapter;
    /**
     * False when no updates were found, which lets the next update_fy press re-query; true once
     * the update grid is shown.
     */
    private boolean isPressRescan = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);
        mContext = this;

        getAppList();
        httpRequest("");
    }

    /**
     * Labels are lowercased here because filterNeedUpdateApp compares them with lowercased store
     * titles; masking FLAG_SYSTEM keeps only user apps.
     */
    private void getAppList() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        for (PackageInfo pi : list) {
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // 过滤系統app

                AppInfo appinfo = new AppInfo();
                appinfo.setAppLabel(pi.applicationInfo.loadLabel(pm)
                        .toString().toLowerCase());
                appinfo.setPkgName(pi.packageName);
                appinfo.setAppIcon(pi.applicationInfo.loadIcon(pm));
                appinfo.setVersion(pi.versionName + "");//应用版本号

                appList.add(appinfo);
            }
        }
    }

    /**
     * Posts a search with type=index and word=keyword; both callers pass an empty keyword. The
     * response text is parsed and matched on a new thread, which hands the UI update back through
     * runOnUiThread.
     */
    private void httpRequest(String keyword) {
        OkHttpUtils
                .post()
                .url("https://appstore.example/api/store.php?op=search")
                .addParams("type", "index")
                .addParams("word", keyword)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Logger.d(response);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<AppDetails> list = JsonUtils.parseJsonDataToAppDetails(response);
                                Logger.d(new Gson().toJson(list));
                                filterNeedUpdateApp(list);

                            }
                        }).start();
                    }
                });
    }

    /**
     * Compares every store entry with every local app by trimmed title, lowercased on the store
     * side; only the first NetApkInfo of a matched entry is used. An exception, such as an
     * unparsable version or an empty apk list, abandons the remaining local apps for that store
     * entry and moves on to the next.
     */
    private void filterNeedUpdateApp(List<AppDetails> list) {
        for (AppDetails update : list) {
            try {
                for (AppInfo localinstall : appList) {

                    if (localinstall.getAppLabel().trim().equals(update.getTitle().trim().toLowerCase())) {
                        Logger.d(localinstall.getAppLabel().trim() + "\n" + update.getTitle().trim());
                        UpdateAppInfo info = new UpdateAppInfo();
                        AppDetails.NetApkInfo netApk = update.getNetApk().get(0);

                        String netVersion = netApk.getVersion();
                        String localVersion = localinstall.getVersion();

                        // Only a strictly newer store version adds an entry; equal or older
                        // versions are skipped.
                        boolean isnetNewVer = compareVerison(netVersion, localVersion);
                        if (isnetNewVer) {
                            // Keeps the second path segment of the image path, e.g.
                            // "upload/games/icon.png" gives "games"; a path with no slash throws
                            // and is caught below.
                            info.setParentPlus(update.getImage_path().split("/")[1]);
                            info.setUpdateinfo_content(update.getUpdateinfo_content());
                            info.setImage_path_time(update.getImage_path_time());
                            info.setImageUrl(update.getImage_path());
                            info.setApkPath(netApk.getApk_path_arr());
                            info.setApkSize(netApk.getApk_size());
                            info.setLastVersion(localVersion);
                            info.setCurrentVersion(netVersion);
                            info.setAppName(update.getTitle());
                            info.setDate(netApk.getUpdate());

                            mUpdateAppInfos.add(info);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(e, update.getTitle());
            }
        }

        // Views may only be touched on the main thread, so the result is shown through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No updates: shows the menu icon, hides the counter and turns the button into
                // ReScan, re-enabling the re-query.
                if (mUpdateAppInfos == null || mUpdateAppInfos.size() == 0) {
                    mUpdateMenuIv.setVisibility(View.VISIBLE);
                    mUpdateMenuTv.setVisibility(View.GONE);
                    mUpdateMenupressTv.setText("  ");
                    mUpdateBetchTv.setText("ReScan");
                    isPressRescan = false;
                } else {
                    mUpdateRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
                    // Whenever the RecyclerView's own focus changes, focus is passed to its first
                    // child, if one exists, so a card rather than the list holds it.
                    mUpdateRecyclerview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (mUpdateRecyclerview.getChildCount() > 0) {
                                mUpdateRecyclerview.getChildAt(0).requestFocus();
                            }
                        }
                    });
                    mAdapter = new UpdateAdapter(mUpdateAppInfos, mContext);
                    mUpdateRecyclerview.setAdapter(mAdapter);

                    mUpdateMenuIv.setVisibility(View.GONE);
                    mUpdateMenuTv.setVisibility(View.VISIBLE);
                    mUpdateMenuTv.setText("" + mUpdateAppInfos.size());

                    mUpdateBetchTv.setText("A key update");
                    mUpdateMenupressTv.setText("apps can update");
                    isPressRescan = true;
                }
            }
        });
    }


    /**
     * Returns true only when netVersion is strictly newer; either one null gives false. A
     * NumberFormatException from a non-numeric part is not caught here and reaches the caller.
     */
    private boolean compareVerison(String netVersion, String localVersion) {

        if (netVersion == null || localVersion == null)
            return false;
        // Undotted versions: keep what follows the last '-' in each and compare as integers, e.g.
        // "build-42" against "build-40" gives 42 > 40, true.
        if (!netVersion.contains(".")) {
            //不带小数点符号的判断

            if (netVersion.contains("-")) {
                netVersion = netVersion.substring(netVersion.lastIndexOf("-") + 1);
            }

            if (localVersion.contains("-")) {
                localVersion = localVersion.substring(localVersion.lastIndexOf("-") + 1);
            }

            return Integer.parseInt(netVersion) > Integer.parseInt(localVersion);

        } else {


            // Dotted versions: cut each at its first space, e.g. "2.1.0 beta" becomes "2.1.0",
            // then split on dots.
            if (netVersion.contains(" ")) {
                netVersion = netVersion.substring(0, netVersion.indexOf(" "));
            }


            if (localVersion.contains(" ")) {
                localVersion = localVersion.substring(0, localVersion.indexOf(" "));
            }

            String[] netV = netVersion.split("\\.");
            String[] localV = localVersion.split("\\.");


            // Compares part by part over the store version's length, treating missing local parts
            // as 0, and stops at the first difference: "1.2.10" vs "1.2.9" is true at 10 > 9,
            // while "1.2" vs "1.2.1" compares two equal parts and falls through; local parts
            // beyond the store version's length are never read.
            for (int i = 0; i < netV.length; i++) {
                int n = Integer.parseInt(netV[i]);
                int l = i < localV.length ? Integer.parseInt(localV[i]) : 0;
                if (n > l) {
                    return true;
                } else if (n < l) {
                    return false;
                }
            }

            if (netV.length > 3) {
                if (netV[3].length() > 2) {
                    for (int i = 0; i < 3; i++) {
                        int n = Integer.parseInt(netV[i]);
                        int l = i < localV.length ? Integer.parseInt(localV[i]) : 0;
                        if (n > l) {
                            return true;
                        } else if (n < l) {
                            return false;
                        }
                    }
                } else {
                    for (int i = 0; i < netV.length; i++) {
                        int n = Integer.parseInt(netV[i]);
                        int l = i < localV.length ? Integer.parseInt(localV[i]) : 0;
                        if (n > l) {
                            return true;
                        } else if (n < l) {
                            return false;
                        }
                    }
                }
            }
            // Reached when every compared part was equal, so the store version is not treated as
            // newer.
            return false;
        }
    }

    /**
     * update_fy re-queries only in the ReScan state; otherwise, and for the settings view, it only
     * shows a toast.
     */
    @OnClick({R.id.update_fy, R.id.update_setting_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_fy:
                if (!isPressRescan)
                    httpRequest("");
                else
                    Toast.makeText(mContext, "Not yet open", Toast.LENGTH_SHORT).show();
                break;
            case R.id.update_setting_tv:
                Toast.makeText(mContext, "Not yet open", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
