/*
 * Lists the download manager's tasks in a three-column grid and lets the user delete them, either
 * all at once or through a selection mode. onCreate binds views, builds the list and then runs the
 * permission step. The adapter reports the number of checked items through onDownloadClick, which
 * writes it into mDownActivityMenuTv. The menu click reads that text back to choose between
 * deleting the checked tasks and toggling selection mode, so the text is shared state between the
 * two. On destroy, tasks whose file AppUtils.isAvailable accepts are removed from the manager.
 */
package com.draradex.yoostore.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okserver.download.DownloadInfo;
import com.draradex.yoostore.R;
import com.draradex.yoostore.adapter.DownloadInfoAdapter;
import com.draradex.yoostore.app.App;
import com.draradex.yoostore.bean.AppDownloadMessage;
import com.draradex.yoostore.bean.AppInfo;
import com.draradex.yoostore.utils.AppUtils;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载界面
 *
 */

public class DownloadInfoActivity extends AutoLayoutActivity implements View.OnClickListener,DownloadInfoAdapter.OnDownloadlistener{


    @BindView(R.id.downActivty_recyclerview)
    RecyclerView mRecyclerview;


    @BindView(R.id.downActivity_menu_iv)
    ImageView mDownActivityMenuIv;
    @BindView(R.id.downActivity_menu_tv)
    TextView mDownActivityMenuTv;
    @BindView(R.id.downActivity_menupress_tv)
    TextView mDownActivityMenupressTv;
    @BindView(R.id.downActivity_betch_tv)
    TextView mDownActivityBetchTv;
    @BindView(R.id.activity_download)
    RelativeLayout mActivityDownload;
    @BindView(R.id.relative)

    RelativeLayout mRelative;

    @BindView(R.id.down_nothing_tv)
    TextView mDownNothingTv;

    private Context mContext;
    private DownloadInfoAdapter mAdapter;
    /**
     * The adapter's backing list: it is handed to the adapter itself, so every change here is
     * followed by notifyDataSetChanged to keep the grid in step.
     */
    private List<DownloadInfo> allTask = new ArrayList<>();
    /**
     * Staging list of tasks that passed the path filter in initRecyclerView.
     */
    List<DownloadInfo> downloadInfoListNew = new ArrayList<>();
    /**
     * True when the last menu click deleted selected tasks, which keeps the screen in selection
     * mode.
     */
    boolean toDelete = false;
    private static final String SETTING ="android.intent.action.SET_PERMISSION";
    /**
     * Collects non-system installed apps, filled by getAppList.
     */
    private List<AppInfo> appList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_info);

        ButterKnife.bind(this);
        mContext = this;
        initRecyclerView();
        requestPer();
    }

    private void initRecyclerView(){
        // Both lists are cleared first so a repeated call does not duplicate entries.
        allTask.clear();
        downloadInfoListNew.clear();
        List<DownloadInfo> downloadInfoList = App.getDownloadManager().getAllTask();
        String apkRootPath = Environment.getExternalStorageDirectory() + File.separator+"yoostore" + File.separator+"yoostore";
        Log.d("DownloadInfoActivity", "downloadInfoList.size()I=====:"+downloadInfoList.size());
        for (int i = 0; i < downloadInfoList.size(); i++) {
            Log.d("DownloadInfoActivity", "I=====:"+i);
            String apkTargetPath = downloadInfoList.get(i).getTargetPath();

            // Only tasks with a non-null path other than the root folder are kept. Example: paths
            // [root, /a.apk, null] remove index 0, i becomes -1 then 0 and /a.apk is kept, and the
            // null one is skipped, leaving one task.
            if (apkTargetPath!=null && apkTargetPath.equals(apkRootPath)){
                // 去掉目标为根目录的任务，下一项移到当前位置后重新检查
                downloadInfoList.remove(i);
                i--;
                continue;
            }
            if (apkTargetPath == null){
            } else {
                downloadInfoListNew.add(downloadInfoList.get(i));
            }
        }

        allTask.addAll(downloadInfoListNew);
        Log.d("DownloadInfoActivity", "allTask.size()=====:"+allTask.size());
        mAdapter = new DownloadInfoAdapter(mContext,allTask);
        mAdapter.setListener(this);
        // Three items per row.
        mRecyclerview.setLayoutManager(new GridLayoutManager(mContext,3));
        mRecyclerview.setAdapter(mAdapter);
    }



    /**
     * Sends the permission broadcast, waits, then asks for storage write access if it is not yet
     * granted. It is called unconditionally from onCreate, while requestPermissions exists only
     * from API 23.
     */
    @TargetApi(23)
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPer() {
        Intent intent = new Intent(SETTING);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // 让未运行的静态注册接收者也能收到广播
            intent.addFlags(0x01000000);
        }

        mContext.sendBroadcast(intent);
        try {
            // This sleep blocks the UI thread for one second before the permission check below.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int storage = ContextCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(storage!= PackageManager.PERMISSION_GRANTED){
            // Request code 13 identifies this request in any permission result callback.
            requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            },13);
        }

    }

    /**
     * Reached through the generated binding for both ids.
     */
    @OnClick({R.id.downActivity_fy,R.id.downActivity_choose_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clears every task in the manager and in the shown list together.
            case R.id.downActivity_choose_tv:
                App.getDownloadManager().removeAllTask();
                allTask.clear();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.downActivity_fy:
                String text = mDownActivityMenuTv.getText().toString();
                // The text is the selected count from onDownloadClick, so "0" means nothing is
                // checked.
                if (text!=null && !text.equals("0")){
                    List<DownloadInfo> list = new ArrayList<DownloadInfo>();
                    for (DownloadInfo info : allTask) {
                        // Every task's data must be an AppDownloadMessage, or this cast throws.
                        AppDownloadMessage appDownloadMessage = (AppDownloadMessage)info.getData();
                        if (appDownloadMessage.isSelected()){
                            list.add(info);
                            App.getDownloadManager().removeTask(info.getTaskKey());
                        }

                    }
                    // Removal happens after the loop because removing from allTask while iterating
                    // it would throw ConcurrentModificationException.
                    allTask.removeAll(list);
                    mAdapter.notifyDataSetChanged();
                    mDownActivityMenuTv.setText("0");
                    // Example: in selection mode with "2" shown, a click deletes both tasks and
                    // resets to "0" but stays in the mode; the next click sees "0" and leaves it.
                    toDelete = true;
                }else {
                    toDelete = false;
                }
                if (!toDelete){
                    // Leaving selection mode restores the menu icon and hides the checkboxes.
                    if (mAdapter.isPressMenu){
                        mAdapter.isPressMenu = false;
                        mDownActivityMenuIv.setVisibility(View.VISIBLE);
                        mDownActivityMenuTv.setVisibility(View.GONE);
                        mDownActivityMenupressTv.setText(R.string.menu);
                        mDownActivityBetchTv.setText("Batch delete");
                        mAdapter.isPressMenuTo = false;
                        mAdapter.setCheckboxHidden(true);
                    }else{
                        mDownActivityMenuIv.setVisibility(View.GONE);
                        mDownActivityBetchTv.setText("Confirm Delete");
                        mDownActivityMenuTv.setVisibility(View.VISIBLE);
                        mDownActivityMenupressTv.setText("isChoosed");
                        mAdapter.isPressMenu = true;
                        mAdapter.isPressMenuTo = true;
                        mAdapter.setCheckboxHidden(false);
                        for (DownloadInfo info: allTask) {
                            AppDownloadMessage appDownloadMessage = (AppDownloadMessage)info.getData();
                            appDownloadMessage.setSelected(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

                break;

        }
    }

    /**
     * Adapter callback with the current number of checked tasks; onClick reads this text back.
     */
    @Override
    public void onDownloadClick(int downloadNum) {
        mDownActivityMenuTv.setText(downloadNum+"");
    }

    @Override
    protected void onDestroy() {
        // Fills appList before the task loop runs.
        getAppList();
        for (int i = 0; i < allTask.size(); i++) {
            DownloadInfo downloadInfo = allTask.get(i);
            String apkTargetPath = downloadInfo.getTargetPath();
            if (null == apkTargetPath){
                // A task without a stored path is looked up as the file of the same name in the
                // yoostore folder on external storage.
                apkTargetPath = Environment.getExternalStorageDirectory() + File.separator+"yoostore" + File.separator+downloadInfo.getFileName();
            }
            File file = new File(apkTargetPath);

            boolean isInstall = AppUtils.isAvailable(mContext,file);
            // Tasks whose file AppUtils.isAvailable accepts are dropped from the manager before
            // the activity goes away.
            if (isInstall){
               App.getDownloadManager().removeTask(downloadInfo.getTaskKey());
            }
        }


        super.onDestroy();
    }

    /**
     * 比较新版本号是否高于旧版本号
     * @param newVersion 新版本号
     * @param oldVersion 旧版本号
     * @return 新版本更高时返回true
     */
    private  boolean compareVerison(String newVersion,String oldVersion) {
        // Returns true only when newVersion is higher; a null argument gives false.
        if (newVersion==null || oldVersion==null){
            return false;
        }
        String version1 = newVersion;//新版本
        String version2 = oldVersion;//老版本
        // Without dots only the part after the last '-' is compared as an integer, e.g. "build-12"
        // against "build-9" gives true; a non-numeric part makes parseInt throw.
        if (!version1.contains(".")){
            String versionNew = version1;
            String versionO = version2;
            if(versionNew.contains("-"))             //xxx-xxx
                versionNew=versionNew.substring(versionNew.lastIndexOf("-")+1);
            if(versionO.contains("-"))
                versionO=versionO.substring(versionO .lastIndexOf("-")+1);

            return Integer.parseInt(versionNew) >Integer.parseInt(versionO);
        }else{
                // Anything from the first space on is dropped, so "1.2.3 beta" compares as
                // "1.2.3".
                if(version1.contains(" "))
                    version1=version1.substring(0,version1.indexOf(" "));
                if(version2.contains(" "))
                    version2=version2.substring(0,version2.indexOf(" "));
            String[] vals1 = version1.split("\\.");
            String[] vals2 = version2.split("\\.");
            int i = 0;

            // 比较数字字符串
            while (i < vals1.length) {
                // Parts are compared left to right, so "1.10.0" beats "1.9.5" at the second part.
                // The old version must have at least as many parts as the new one, or vals2[i]
                // goes out of bounds.
                if (Integer.parseInt(vals1[i]) > Integer.parseInt(vals2[i])) {
                    return true;
                } else if (Integer.parseInt(vals1[i]) < Integer.parseInt(vals2[i])) {
                    return false;
                }
                i++;
            }
            // This is reached only when every compared part was equal.
            if (vals1.length > 3) {
                String version3 = vals1[3];
                if (version3.length() > 2) {
                    int j = 0;
                    while (j < 3) {
                        if (Integer.parseInt(vals1[j]) > Integer.parseInt(vals2[j])) {
                            return true;
                        } else if (Integer.parseInt(vals1[j]) < Integer.parseInt(vals2[j])) {
                            return false;
                        }
                        j++;
                    }


                } else {
                    int j = 0;
                    while (j < vals1.length) {
                        if (Integer.parseInt(vals1[j]) > Integer.parseInt(vals2[j])) {
                            return true;
                        } else if (Integer.parseInt(vals1[j]) < Integer.parseInt(vals2[j])) {
                            return false;
                        }
                        j++;
                    }
                }
            }
        }
        // Equal versions, such as "1.2.3" against "1.2.3", end here and count as not newer.
        return false;
    }



    /**
     * 获取当前设备的应用信息
     */
    private void getAppList() {
        // Builds appList from all installed packages, keeping only those without the system flag.
        PackageManager pm = getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            //过滤系统级应用
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // A clear FLAG_SYSTEM bit marks a package that is not a system app.
                AppInfo appInfo = new AppInfo();
                // Labels are stored lowercased.
                appInfo.setAppLabel(packageInfo.applicationInfo.loadLabel(pm).toString().toLowerCase());
                appInfo.setPkgName(packageInfo.packageName);
                appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));
                // Appending "" turns a null versionName into the text "null".
                appInfo.setVersion(packageInfo.versionName + "");
                appList.add(appInfo);
            }

        }

    }

}
