package com.draradex.yoostore;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draradex.yoostore.app.App;
import com.draradex.yoostore.notifi.MyWindowManager;
import com.draradex.yoostore.service.MonitoringService;
import com.draradex.yoostore.ui.activity.DeviceInfoActivity;
import com.draradex.yoostore.ui.activity.DownloadInfoActivity;
import com.draradex.yoostore.ui.activity.MainActivity;
import com.draradex.yoostore.ui.activity.UninstallActivity;
import com.draradex.yoostore.ui.activity.UpdateActivity;
import com.draradex.yoostore.utils.CpuUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Manage tab's jobs: its tiles, Uninstall, Device info, and the MonitoringService the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {

    private Application app;
    private StoreServer server;

    @Before
    public void setUp() {
        server = Jobs.server();
        app = RuntimeEnvironment.getApplication();
        // the floating advert window is a static of the app; a window left by an earlier test blocks a new one
        ReflectionHelpers.setStaticField(MyWindowManager.class, "smallWindow", null);
    }

    /** The main screen as the app starts it, with the Manage tab checked; the activities it started are dropped. */
    private MainActivity manageTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_rb_manage)).setChecked(true);
        Jobs.advance(100);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Clicks a tile of the Manage tab and returns the intent it started. */
    private Intent tile(MainActivity main, int id) {
        View tile = main.findViewById(id);
        assertTrue(tile.isShown());
        tile.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Installs an app on the device as the system would, with the sizes the package manager reports. */
    private void install(String pkg, String label, String version, int flags, long codeSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.nonLocalizedLabel = label;
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = codeSize;
        stats.dataSize = codeSize / 2;
        stats.cacheSize = codeSize / 2;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    private static void click(View view) {
        view.performClick();
        Jobs.advance(10); // butterknife's debouncing click listener re-arms on the main Looper
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join("|", Jobs.texts(list.getChildAt(i))) + "|" + ((CheckBox) list.getChildAt(i)
                    .findViewById(R.id.uninstall_app_checkbox)).isChecked());
        }
        return rows;
    }

    /**
     * Delivers a broadcast the way the system does to the manifest receiver it resolves to: a new instance's
     * onReceive. (Robolectric registers manifest receivers with their actions only, without the data scheme, so
     * sendBroadcast of an intent with data would reach none of them.)
     */
    private void deliver(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(app, intent);
        Jobs.advance(100);
    }

    @Test
    public void manageTilesOpenTheirScreens() {
        MainActivity main = manageTab();
        int[] tiles = {R.id.manage_update_ll, R.id.manage_delete_ll, R.id.manage_device_ll, R.id.manage_download_ll};
        Class<?>[] screens = {UpdateActivity.class, UninstallActivity.class, DeviceInfoActivity.class,
                DownloadInfoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), tile(main, tiles[i]).getComponent().getClassName());
        }
    }

    @Test
    public void uninstallListsSelectsAndUninstallsUserApps() throws Exception {
        install("org.example.alpha", "Alpha", "1.0", 0, 2_000_000);
        install("org.example.beta", "Beta", "2.1", 0, 6_000_000);
        install("org.example.sys", "Sys", "9", ApplicationInfo.FLAG_SYSTEM, 1);
        Intent intent = tile(manageTab(), R.id.manage_delete_ll);
        UninstallActivity screen = Robolectric.buildActivity(UninstallActivity.class, intent).setup().get();
        Jobs.advance(100);
        RecyclerView list = screen.findViewById(R.id.uninstall_recyclerview);
        // user apps only (no system app, not the store), each with its version and its code+data+cache size
        assertEquals(Arrays.asList("Alpha|1.0|Memory Usage:4.00 MB|false", "Beta|2.1|Memory Usage:12.00 MB|false"),
                rows(list));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.uninstall_app_ico_iv)).getDrawable());
        TextView count = screen.findViewById(R.id.uninstall_menu_tv);
        click(list.getChildAt(1));
        assertEquals("1", count.getText().toString());
        click(list.getChildAt(1));
        assertEquals("0", count.getText().toString());
        // the batch button shows the choose button: all, none, all
        TextView choose = screen.findViewById(R.id.uninstall_choose_tv);
        assertFalse(choose.isShown());
        click(screen.findViewById(R.id.uninstall_fy));
        assertTrue(choose.isShown());
        click(choose);
        assertEquals("Cancel All 2", choose.getText() + " " + count.getText());
        click(choose);
        assertEquals("Choose All 0", choose.getText() + " " + count.getText());
        click(choose);
        click(screen.findViewById(R.id.uninstall_confirm_tv));
        Set<String> deletes = new HashSet<>();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            deletes.add(started.getAction() + " " + started.getData());
        }
        assertEquals(new HashSet<>(Arrays.asList(Intent.ACTION_DELETE + " package:org.example.alpha",
                Intent.ACTION_DELETE + " package:org.example.beta")), deletes);
        // the system removes Alpha and says so
        shadowOf(app.getPackageManager()).removePackage("org.example.alpha");
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.alpha")));
        assertEquals(Arrays.asList("Beta|2.1|Memory Usage:12.00 MB|true"), rows(list));
        click(screen.findViewById(R.id.uninstall_back_iv));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void uninstallClickTogglesWhatTheAppIsAfterChooseAll() throws Exception {
        install("org.example.alpha", "Alpha", "1.0", 0, 2_000_000);
        install("org.example.beta", "Beta", "2.1", 0, 6_000_000);
        UninstallActivity screen = Robolectric.buildActivity(UninstallActivity.class,
                new Intent(app, UninstallActivity.class)).setup().get();
        Jobs.advance(100);
        RecyclerView list = screen.findViewById(R.id.uninstall_recyclerview);
        TextView count = screen.findViewById(R.id.uninstall_menu_tv);
        click(screen.findViewById(R.id.uninstall_fy));
        click(screen.findViewById(R.id.uninstall_choose_tv));
        click(list.getChildAt(0)); // a selected app is unselected
        assertEquals("1", count.getText().toString());
        assertEquals(Arrays.asList("false", "true"), Arrays.asList(rows(list).get(0).split("\\|")[3],
                rows(list).get(1).split("\\|")[3]));
        click(screen.findViewById(R.id.uninstall_choose_tv)); // Cancel All
        click(list.getChildAt(1)); // an unselected app is selected
        assertEquals("1", count.getText().toString());
        // an app the list does not hold leaves it as it is
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.other")));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** A CPU clocked at 1.8 GHz (its cpufreq file reads in kHz). */
    @Implements(CpuUtils.class)
    public static class ShadowCpuUtils {
        @Implementation
        protected static String getCurCpuFreq() {
            return "1800000";
        }
    }

    @Test
    @Config(shadows = ShadowCpuUtils.class, instrumentedPackages = "com.draradex.yoostore.utils")
    public void deviceInfoShowsTheBox() {
        ShadowBuild.setModel("TVBOX-X1");
        ShadowBuild.setVersionRelease("9");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2048L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        Intent intent = tile(manageTab(), R.id.manage_device_ll);
        ActivityController<DeviceInfoActivity> controller = Robolectric.buildActivity(DeviceInfoActivity.class, intent)
                .setup();
        DeviceInfoActivity screen = controller.get();
        Jobs.advance(100);
        List<String> texts = Jobs.texts(screen.getWindow().getDecorView());
        assertEquals(Arrays.asList("Model", "TVBOX-X1", "Android version", "9", "CPU"), texts.subList(1, 6));
        // CPU name (from /proc/cpuinfo, else Build.HARDWARE), GHz, cores
        assertTrue(texts.get(6), texts.get(6).matches(".+ 1\\.8GHz [1-9]\\d*核"));
        // the GPU value only comes from a GL surface's renderer; Robolectric creates no surface, so it stays empty
        assertEquals(Arrays.asList("Memory", "2048MB", "GPU", "OK"), texts.subList(7, 11));
        assertEquals("", screen.mTv_gpu.getText().toString());
        screen.mTv_confirm.performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy(); // the waiting GL thread is stopped with the view
    }

    @Test
    public void mainScreenServiceLocatesTheBoxForTheAdvertReport() {
        ShadowBuild.setModel("TVBOX-X1");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MonitoringService.class.getName(), intent.getComponent().getClassName());
        Service service = Robolectric.buildService(MonitoringService.class, intent).create().startCommand(0, 1).get();
        assertTrue(Jobs.idleUntil(() -> shadowOf(service).isStoppedBySelf()));
        assertEquals("Berlin Berlin DE TVBOX-X1",
                App.app.getCity() + " " + App.app.getRegion() + " " + App.app.getCountry() + " " + App.app.getModel());
        // the floating advert's answer carries them
        assertTrue(Jobs.idleUntil(MyWindowManager::isWindowShowing));
        View window = ReflectionHelpers.getStaticField(MyWindowManager.class, "smallWindow");
        int before = server.advertReports().size();
        window.findViewById(R.id.noclick_btn).performClick();
        assertTrue(Jobs.idleUntil(() -> server.advertReports().size() > before));
        Map<String, String> report = server.advertReports().get(before);
        assertEquals("Berlin DE TVBOX-X1 0", report.get("city") + " " + report.get("country") + " "
                + report.get("bulid_model") + " " + report.get("adv_accept"));
    }

    @Test
    public void failedLookupLeavesTheLocationUnsetAndStops() {
        server.stop();
        try {
            Service service = Robolectric.buildService(MonitoringService.class).create().startCommand(0, 1).get();
            assertTrue(Jobs.idleUntil(() -> shadowOf(service).isStoppedBySelf()));
            assertNull(App.app.getCity());
            assertEquals(Build.MODEL, App.app.getModel());
        } finally {
            server = Jobs.server();
        }
    }
}
