/*
 * Shows the installed non-system apps, except one labelled "YooStore", in a three-column grid,
 * adds each app's storage size as it is reported, and opens the system uninstall screen for every
 * app the user has selected. onCreate fills the list, then builds the adapter on it, then starts
 * one size query per app. Each size result is posted to the main thread, which updates the
 * matching entries and refreshes the grid. Selection lives on each AppInfo, and the counter text
 * follows the choose-all button or the adapter's callback.
 */
package com.draradex.yoostore.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.adapter.UninstallAdapter;
import com.draradex.yoostore.bean.AppInfo;
import com.draradex.yoostore.widgets.UnInstallItemDecoration;
import com.zhy.autolayout.AutoLayoutActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UninstallActivity extends AutoLayoutActivity implements UninstallAdapter.OnUninstalllistener {
    @BindView(R.id.uninstall_back_iv)
    ImageView mUninstallBackIv;
    @BindView(R.id.uninstall_menu_iv)
    ImageView mUninstallMenuIv;
    @BindView(R.id.uninstall_menu_tv)
    TextView mUninstallMenuTv;
    @BindView(R.id.uninstall_menupress_tv)
    TextView mUninstallMenupressTv;
    @BindView(R.id.uninstall_betch_tv)
    TextView mUninstallBetchTv;
    @BindView(R.id.uninstall_recyclerview)
    RecyclerView mUninstallRecyclerview;
    @BindView(R.id.uninstall_choose_tv)
    TextView mUninstallChooseTv;

    private Context mContext;
    /**
     * Static so the nested MonitorSysReceiver, which holds no activity instance, can reach the
     * grid; each run of onCreate replaces both, so the receiver sees the latest list.
     */
    private static UninstallAdapter mAdapter;
    private static List<AppInfo> mlistAppInfo;
    /**
     * show_chooose mirrors whether the choose-all button is visible; choose_all is true when the
     * next press of that button selects every app and false when it clears them.
     */
    private boolean show_chooose = false,choose_all=true;

    private HashMap<Integer, String> map = new HashMap<>();
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_uninstall, null);
        setContentView(view);
        mContext = this;
        ButterKnife.bind(this);

        // Scales the newly focused view to 103% over 300 ms and returns the previously focused
        // view to normal size, so whichever view holds focus stands out.
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {

                if (newFocus != null) {
                    newFocus.animate().scaleX(1.03f).scaleY(1.03f).setDuration(300).start();
                }

                if (oldFocus != null) {
                    oldFocus.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                }

            }
        });

        mlistAppInfo = new ArrayList<>();
        getAllApps(mContext);
        mAdapter = new UninstallAdapter(mContext, mlistAppInfo);
        mUninstallRecyclerview.setHasFixedSize(true);
        mUninstallRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
        mUninstallRecyclerview.addItemDecoration(new UnInstallItemDecoration(15));
        mUninstallRecyclerview.setAdapter(mAdapter);
        mAdapter.setListener(this);

        // Starts one asynchronous size query per listed app; an exception for one package is
        // printed and the loop moves on, and sizes fill in later as callbacks arrive.
        for (int i = 0; i < mlistAppInfo.size(); i++) {
            try {
                queryPacakgeSize(mlistAppInfo.get(i).getPkgName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends, without clearing first, one AppInfo per installed package that lacks FLAG_SYSTEM,
     * holding its label, package name, icon and versionName.
     */
    public void getAllApps(Context context) {
        List<PackageInfo> packages = new ArrayList<PackageInfo>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        // FLAG_SYSTEM is a single bit, so the masked value is 0 for user apps and nonzero for
        // system apps; the <= 0 test keeps only the former.
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            // 只显示用户程序
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                packages.add(packageInfo);
                AppInfo appInfo = new AppInfo();

                try {
                    appInfo.setAppLabel(
                            packageInfo.applicationInfo.loadLabel(pm).toString());
                    appInfo.setPkgName(
                            packageInfo.applicationInfo.packageName);
                    // A package removed between the listing and this lookup throws
                    // NameNotFoundException; the entry is then dropped, because the add below is
                    // reached only on success.
                    PackageInfo pinfo = pm.getPackageInfo(packageInfo.applicationInfo.packageName, 0);

                    appInfo.setAppIcon(
                            packageInfo.applicationInfo.loadIcon(pm));
                    //获取应用版本号
                    appInfo.setVersion(
                            pinfo.versionName + "");

                    if (!appInfo.getAppLabel().equals("YooStore")) {
                        mlistAppInfo.add(appInfo);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * getPackageSizeInfo is a hidden PackageManager method, so it is found by reflection on the
     * runtime class; the call returns at once and the sizes arrive later in PkgSizeObserver. A
     * null name does nothing; any failure is logged and rethrown.
     */
    public void queryPacakgeSize(String pkgName) throws Exception {

        if (pkgName != null) {
            PackageManager pm = getPackageManager();  // 得到pm对象
            try {
                Method mGetSizeMethod = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                mGetSizeMethod.invoke(pm, pkgName, new PkgSizeObserver());
            } catch (Exception e) {
                Logger.d("NoSuchMethodException");
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Receives one PackageStats per query and copies its three sizes into every list entry with
     * the same package name, then refreshes the whole grid.
     */
    class PkgSizeObserver extends IPackageStatsObserver.Stub {

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            long cacheSize = pStats.cacheSize;
            long dataSize = pStats.dataSize;
            long codeSize = pStats.codeSize;

            // Runs on a binder thread: the list is read and changed on the main thread only.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Scans the whole list rather than stopping at the first match; the grid is
                    // refreshed even when no entry matched, e.g. after the receiver removed it.
                    for (int i = 0; i < mlistAppInfo.size(); i++) {
                        AppInfo appInfo = mlistAppInfo.get(i);
                        if (appInfo.getPkgName().equals(pStats.packageName)) {
                            appInfo.setCachesize(cacheSize);
                            appInfo.setDatasize(dataSize);
                            appInfo.setCodesieze(codeSize);
                            // The shown size is the sum of the three parts: 1,000,000 cache +
                            // 2,000,000 data + 500,000 code bytes gives 3,500,000 bytes, formatted
                            // into a short size string.
                            appInfo.setSize(formateFileSize(cacheSize + dataSize + codeSize));
                        }

                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick({R.id.uninstall_back_iv, R.id.uninstall_menu_ll,R.id.uninstall_choose_tv,R.id.uninstall_fy,R.id.uninstall_confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.uninstall_back_iv:
                finish();
                break;
            case R.id.uninstall_menu_ll:

                break;
            // Toggles the choose-all button between shown and gone; show_chooose records which.
            case R.id.uninstall_fy:
                if (!show_chooose) {
                    mUninstallChooseTv.setVisibility(View.VISIBLE);
                    show_chooose = true;
                } else {
                    mUninstallChooseTv.setVisibility(View.GONE);
                    show_chooose = false;
                }

                break;
            // Alternates between selecting and clearing every app: with 12 apps the first press
            // sets the counter to 12 and the label to "Cancel All", the next sets 0 and "Choose
            // All".
            case R.id.uninstall_choose_tv:
                if (choose_all) {
                    mUninstallChooseTv.setText("Cancel All");
                    if (mlistAppInfo != null)
                        mUninstallMenuTv.setText("" + mlistAppInfo.size());
                    choose_all = false;
                    addAll();
                } else {
                    choose_all = true;
                    removeAll();
                    mUninstallMenuTv.setText("0");
                    mUninstallChooseTv.setText("Choose All");
                }

                break;
            case R.id.uninstall_confirm_tv:
                 uninstall();
                break;
        }
    }

    /**
     * Starts one ACTION_DELETE intent with a package: URI per selected app, opening the system
     * uninstall screen; entries leave the list only when MonitorSysReceiver sees the package
     * removed.
     */
    private void uninstall() {
        Iterator<AppInfo> iterator = mlistAppInfo.iterator();
        while (iterator.hasNext()) {
            AppInfo appinfo = iterator.next();
            if (appinfo.isSelected()) {
                Uri packageUri = Uri.parse("package:" + appinfo.getPkgName());
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(uninstallIntent);
            }
        }
    }

    /**
     * Marks every entry selected and redraws the whole grid, since any item may have changed.
     */
    private void addAll() {
        for (AppInfo appinfo : mlistAppInfo) {
            appinfo.setSelected(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void removeAll() {
        for (AppInfo appinfo : mlistAppInfo) {
            appinfo.setSelected(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the adapter with the current number of selected apps, which replaces the counter
     * text.
     */
    @Override
    public void onUninStallClick(int uninstallsum) {
        mUninstallMenuTv.setText("" + uninstallsum);
    }

    private String formateFileSize(long size) {
        return Formatter.formatFileSize(mContext, size);
    }

    /**
     * Static, so it has no activity instance; it works only through the static list and adapter,
     * and does nothing until an UninstallActivity has created them.
     */
    public static class MonitorSysReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context contenxt, Intent intent) {
            // The data URI has the form package:<name>, so its scheme-specific part is the package
            // name.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                if (mAdapter != null && mlistAppInfo != null) {
                    for (int i = 0; i < mlistAppInfo.size(); i++) {
                        // Removes the matching entry and passes its position to the adapter so
                        // only that item is animated out.
                        if (mlistAppInfo.get(i).getPkgName().equals(packageName)) {
                            mlistAppInfo.remove(i);
                            mAdapter.notifyItemRemoved(i);
                        }
                    }
                }
            }
        }
    }
}
