/*
 * Runs downloads and updates end to end under Robolectric. Detail tabs and history rows create
 * tasks in App's download manager, and DownloadInfoActivity pauses, resumes, restarts and deletes
 * them. UpdateActivity compares installed version names with the store's, while MainActivity,
 * UpdateService and WindowActivity handle the store's own update. setUp gives each test a reset
 * server, write permission, an empty task list and a cleared FileProvider cache, because the
 * manager and the cache are static and outlive a test. With holdDownloads(true) a transfer stops
 * at half, 1652 of 3304 bytes, so pause and progress can be checked. A finished download shows as
 * the installer intent that installRequest waits for and as the server's per-app download count.
 */
package com.draradex.yoostore;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draradex.yoostore.app.App;
import com.draradex.yoostore.bean.AppDownloadMessage;
import com.draradex.yoostore.service.UpdateService;
import com.draradex.yoostore.ui.activity.DetailActivity;
import com.draradex.yoostore.ui.activity.DownloadInfoActivity;
import com.draradex.yoostore.ui.activity.MainActivity;
import com.draradex.yoostore.ui.activity.UpdateActivity;
import com.draradex.yoostore.ui.activity.WindowActivity;
import com.lzy.okserver.download.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Download and update jobs: detail, history, download manager, updates, store self-update. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Tasks are keyed by URL, so task(CINEMA) finds the task that Cinema Box's download tab
     * starts.
     */
    private static final String CINEMA = "https://www.appstore.example/appfiles/00001/cinemabox-2.3.1.apk";
    private Application app;
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        // reset runs before each test so server state from one test does not carry into the next.
        server = Jobs.server();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // Granted up front because downloads write to external storage; the self-update test
        // denies it on purpose.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The manager is reached statically through App and outlives a test, so earlier tasks are
        // removed first.
        App.getDownloadManager().removeAllTask();
        // FileProvider keeps the external root of the first test in a static cache; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, hence setAccessible before it can be read and cleared.
        cache.setAccessible(true);
        ((HashMap<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Releases held downloads even when a test fails midway, so the next test does not start
        // held.
        server.holdDownloads(false);
    }

    /**
     * Registers a package with the shadow package manager; versionCode is always 1, so only
     * versionName can tell versions apart in these tests.
     */
    private void install(String pkg, String label, String version) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionName = version;
        p.versionCode = 1;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        assertTrue(Jobs.idleUntil(condition));
    }

    private static void click(View v) {
        // Fails if the view has no click listener; advancing 10 ms then runs what the click
        // posted.
        assertTrue(v.performClick());
        Jobs.advance(10);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens details the way a hot tile does, by package word, and waits until both tabs exist as
     * the sign that the fetched details were applied.
     */
    private DetailActivity detail(String word) {
        Intent i = new Intent(app, DetailActivity.class).setAction("ContentFragment").putExtra("word", word);
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
        waitFor(() -> a.mTabLayout.getTabCount() == 2);
        return a;
    }

    private static View downloadTab(DetailActivity a) {
        // The parent of tab 0's custom view is the clickable tab; successive clicks start, pause
        // and resume the app's download.
        return (View) a.mTabLayout.getTabAt(0).getCustomView().getParent();
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Measured and laid out at full-screen size so the children exist and can be read and
        // clicked at once.
        rv.measure(1920, 1080);
        rv.layout(0, 0, 1920, 1080);
        return rv;
    }

    private static DownloadInfo task(String url) {
        return App.getDownloadManager().getDownloadInfo(url);
    }

    /** Waits for the system installer to be asked to install an apk. */
    private Intent installRequest() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Taking the intent consumes it, so a later call waits for the next install request.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        return i;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void downloadFromDetailFollowsProgressPausesResumesInstallsAndReports() {
        // Held so the transfer stops at 1652 of 3304 bytes and the tab shows progress.
        server.holdDownloads(true);
        DetailActivity a = detail("com.example.cinemabox");
        click(downloadTab(a));
        assertEquals("Download in background", toast());
        DownloadInfo info = task(CINEMA);
        assertEquals("2.3.1", ((AppDownloadMessage) info.getData()).getVersion());
        // The file goes under a folder named after the app's lower-cased title.
        File apk = new File(Environment.getExternalStorageDirectory(), "yoostore/cinema box/cinemabox-2.3.1.apk");
        assertEquals(apk.getPath(), info.getTargetPath());
        waitFor(() -> info.getDownloadLength() == 1652);
        ProgressBar bar = a.findViewById(R.id.tab_progress);
        // Max is the full 3304 bytes; the text may read 0.00% or 50.00% depending on whether the
        // tab has seen the half-way update yet.
        waitFor(() -> bar.getMax() == 3304 && text(a, R.id.tab_textview).matches("(0|50)\\.00%"));

        click(downloadTab(a));
        assertEquals("Download paused", toast());
        assertEquals(DownloadInfo.PAUSE, info.getState());

        // Released before the third click, so resuming runs through to the install request.
        server.holdDownloads(false);
        click(downloadTab(a));
        installRequest();
        assertEquals("100.00%", text(a, R.id.tab_textview));
        assertEquals(3304, bar.getProgress());
        assertEquals(3304, apk.length());
        waitFor(() -> server.downloadCount("00001") == 1);

        // A new detail screen for the same app takes its progress from the finished task in the
        // manager.
        DetailActivity again = detail("com.example.cinemabox");
        ProgressBar bar2 = again.findViewById(R.id.tab_progress);
        assertEquals(3304, bar2.getMax());
        assertEquals(3304, bar2.getProgress());
        // the History row of that version knows the task: no second download of the same file
        View current = list(again, R.id.history_recyclerview).getChildAt(0);
        assertEquals("Download in background", ((TextView) current.findViewById(R.id.history_pasue_tv)).getText().toString());
        // Tapping that row toasts 'noMore' and adds no task.
        click(current);
        assertEquals("noMore", toast());
        assertEquals(1, App.getDownloadManager().getAllTask().size());
    }

    @Test
    public void installedVersionDecidesBetweenUpdateAndInstallDialog() {
        install("com.example.filmfan", "Film Fan", "3.0.2");
        install("com.example.movievault", "MOVIE VAULT", "1.10.0");
        install("com.example.beatplayer", "Beat Player", "2.0.10");
        install("com.example.roadracer", "Road Racer", "3.0.9");
        install("com.example.cinemabox", "Cinema Box", "2.2.0");
        // a part the installed version lacks counts as 0: 4.0.1 is newer than 4.0
        install("com.example.weathernow", "Weather Now", "4.0");
        // a store version 1.0.4.0 is 1.0.4; a version part that is no number skips that app, not the rest
        install("com.example.spaceblaster", "Space Blaster", "1.0.4");
        install("com.example.speedcleaner", "Speed Cleaner", "1.1-beta");
        // Only Cinema Box, Road Racer and Weather Now are listed: Film Fan, Movie Vault, Beat
        // Player and Space Blaster are not behind, and Speed Cleaner's version is not a number.
        UpdateActivity u = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        waitFor(() -> text(u, R.id.update_menu_tv).equals("3"));
        // Each row shows the label, 'installed update to store' versions and the size.
        assertEquals(Arrays.asList("Cinema Box", "2.2.0update to2.3.1", "3.2KB", "Road Racer", "3.0.9update to3.1.0", "3.1KB",
                "Weather Now", "4.0update to4.0.1", "4.0KB"), Jobs.texts(list(u, R.id.update_recyclerview)));

        // For a version that is not newer, the download tab shows the 'latest installed' dialog
        // and creates no task.
        for (String notNewer : new String[]{"com.example.filmfan", "com.example.movievault", "com.example.spaceblaster"}) {
            click(downloadTab(detail(notNewer)));
            assertEquals(Arrays.asList("The latest version is already installed.", "OK"), Jobs.dialogTexts());
            Jobs.dialog().dismiss();
        }
        assertTrue(App.getDownloadManager().getAllTask().isEmpty());
        // Newer versions, and the one whose installed version is not a number, download with no
        // dialog: three tasks.
        for (String newer : new String[]{"com.example.roadracer", "com.example.weathernow", "com.example.speedcleaner"}) {
            click(downloadTab(detail(newer)));
            assertEquals("Download in background", toast());
        }
        assertEquals(3, App.getDownloadManager().getAllTask().size());
    }

    @Test
    public void olderVersionFromHistoryDownloadsOnceAndInstalls() {
        DetailActivity a = detail("com.example.cinemabox");
        RecyclerView rows = list(a, R.id.history_recyclerview);
        // Child 1 is version 2.2.0.
        View row = rows.getChildAt(1);
        click(row);
        // The row's last text turns to 'Download in background' right after the click.
        assertEquals(Arrays.asList("  2.2.0", "Date: 2018-01-20", "Download in background"), Jobs.texts(row));
        DownloadInfo info = task("https://www.appstore.example/appfiles/00001/cinemabox-2.2.0.apk");
        assertEquals("2.2.0", ((AppDownloadMessage) info.getData()).getVersion());
        installRequest();
        waitFor(() -> server.downloadCount("00001") == 1);
        // A second tap on the finished version toasts 'noMore', adds no task and starts no second
        // install.
        click(row);
        assertEquals("noMore", toast());
        assertEquals(1, App.getDownloadManager().getAllTask().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void historyDownloadFailingOnTheNetworkCanBeTappedAgain() {
        View row = list(detail("com.example.cinemabox"), R.id.history_recyclerview).getChildAt(1);
        // With the server stopped the request fails; the finally block restarts the server even if
        // an assertion fails.
        server.stop();
        try {
            click(row);
            // The row goes back to 'Download' once the failure is handled, and a toast is shown.
            waitFor(() -> Jobs.texts(row).equals(Arrays.asList("  2.2.0", "Date: 2018-01-20", "Download")));
            assertNotNull(toast());
        } finally {
            server = Jobs.server();
        }
        // The same row works on a second tap once the server is back.
        click(row);
        installRequest();
        waitFor(() -> server.downloadCount("00001") == 1);
    }

    @Test
    public void batchTickSurvivesScrollingTheList() {
        // Every history row of the three apps is tapped; the final count of six after one deletion
        // shows seven tasks were made.
        for (String word : new String[]{"com.example.cinemabox", "com.example.movievault", "com.example.beatplayer"}) {
            RecyclerView rows = list(detail(word), R.id.history_recyclerview);
            for (int i = 0; i < rows.getChildCount(); i++) {
                click(rows.getChildAt(i));
            }
        }
        DownloadInfoActivity m = Robolectric.buildActivity(DownloadInfoActivity.class).setup().get();
        RecyclerView rv = list(m, R.id.downActivty_recyclerview);
        // The offset between the tops of children 0 and 3 becomes both the new list height and the
        // scroll step.
        int row = rv.getChildAt(3).getTop() - rv.getChildAt(0).getTop();
        // The first press on downActivity_fy enters batch mode, and the second press deletes the
        // ticked tasks.
        click(m.findViewById(R.id.downActivity_fy));
        click(rv.getChildAt(2));
        // Kept to check that this task, and no other, is removed after its holder was rebound.
        DownloadInfo ticked = App.getDownloadManager().getAllTask().get(2);
        // a list one row high: moving down two rows rebinds the ticked row's holder to another task
        rv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1920, row);
        rv.scrollBy(0, row);
        rv.scrollBy(0, row);
        click(m.findViewById(R.id.downActivity_fy));
        assertEquals(6, App.getDownloadManager().getAllTask().size());
        assertFalse(App.getDownloadManager().getAllTask().contains(ticked));
    }

    @Test
    public void downloadManagerPausesContinuesInstallsAndDeletes() {
        server.holdDownloads(true);
        click(downloadTab(detail("com.example.cinemabox")));
        DownloadInfo info = task(CINEMA);
        waitFor(() -> info.getDownloadLength() == 1652);
        DownloadInfoActivity m = Robolectric.buildActivity(DownloadInfoActivity.class).setup().get();
        RecyclerView rv = list(m, R.id.downActivty_recyclerview);
        View item = rv.getChildAt(0);
        // A manager row shows the lower-case folder name, the size and the state.
        assertEquals(Arrays.asList("cinema box", "3.2KB", "downloading"), Jobs.texts(item));

        click(item);
        // While downloading, the dialog offers 'pasue' and Delete, and its continue button pauses.
        assertEquals(Arrays.asList("pasue", "Delete"), Jobs.dialogTexts());
        click(Jobs.dialog().findViewById(R.id.continueDownload));
        assertEquals(DownloadInfo.PAUSE, info.getState());
        assertEquals("pasue", text(m, R.id.downActivty_operation_tv));

        server.holdDownloads(false);
        // Once the task is paused, the same button continues it.
        click(item);
        assertEquals(Arrays.asList("continue", "Delete"), Jobs.dialogTexts());
        click(Jobs.dialog().findViewById(R.id.continueDownload));
        installRequest();
        waitFor(() -> server.downloadCount("00001") == 1);
        assertEquals("done", text(m, R.id.downActivty_operation_tv));
        assertEquals(3304, new File(info.getTargetPath()).length());

        // On a done task the button asks to install again, and the server count goes to 2.
        click(item);
        assertEquals(Arrays.asList("done", "Delete"), Jobs.dialogTexts());
        click(Jobs.dialog().findViewById(R.id.continueDownload));
        installRequest();
        waitFor(() -> server.downloadCount("00001") == 2);

        click(item);
        // Deleting empties both the manager and the adapter.
        click(Jobs.dialog().findViewById(R.id.deleteDownload));
        assertTrue(App.getDownloadManager().getAllTask().isEmpty());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void failedDownloadShowsErrorAndRestarts() throws Exception {
        // A plain file where the app's download folder belongs makes the download end in ERROR.
        File obstacle = new File(Environment.getExternalStorageDirectory(), "yoostore/cinema box");
        obstacle.getParentFile().mkdirs();
        assertTrue(obstacle.createNewFile());
        click(downloadTab(detail("com.example.cinemabox")));
        waitFor(() -> task(CINEMA).getState() == DownloadInfo.ERROR);
        DownloadInfoActivity m = Robolectric.buildActivity(DownloadInfoActivity.class).setup().get();
        View item = list(m, R.id.downActivty_recyclerview).getChildAt(0);
        assertEquals("error", text(m, R.id.downActivty_operation_tv));
        click(item);
        assertEquals(Arrays.asList("restart", "Delete"), Jobs.dialogTexts());
        // Removing the file before the restart lets the new attempt finish and ask for install.
        assertTrue(obstacle.delete());
        click(Jobs.dialog().findViewById(R.id.continueDownload));
        installRequest();
        assertEquals("done", text(m, R.id.downActivty_operation_tv));
    }

    @Test
    public void batchDeleteLeavingAndClearAll() {
        RecyclerView rows = list(detail("com.example.cinemabox"), R.id.history_recyclerview);
        // Three history versions of Cinema Box are downloaded; tasks keeps them in manager order.
        for (int i = 0; i < 3; i++) {
            click(rows.getChildAt(i));
        }
        waitFor(() -> server.downloadCount("00001") == 3);
        List<DownloadInfo> tasks = App.getDownloadManager().getAllTask();

        ActivityController<DownloadInfoActivity> c = Robolectric.buildActivity(DownloadInfoActivity.class).setup();
        DownloadInfoActivity m = c.get();
        RecyclerView rv = list(m, R.id.downActivty_recyclerview);
        assertEquals(3, rv.getAdapter().getItemCount());
        click(m.findViewById(R.id.downActivity_fy));
        // Batch mode relabels the action 'Confirm Delete', and menu_tv counts the ticked rows.
        assertEquals("Confirm Delete", text(m, R.id.downActivity_betch_tv));
        click(rv.getChildAt(0));
        click(rv.getChildAt(2));
        assertEquals("2", text(m, R.id.downActivity_menu_tv));
        // Tapping a ticked row unticks it, so 2 becomes 1.
        click(rv.getChildAt(2));
        assertEquals("1", text(m, R.id.downActivity_menu_tv));
        // Confirming deletes only the task of child 0.
        click(m.findViewById(R.id.downActivity_fy));
        assertEquals(Arrays.asList(tasks.get(1), tasks.get(2)), App.getDownloadManager().getAllTask());
        assertEquals(2, rv.getAdapter().getItemCount());
        // one click ticks a remaining row, whichever holder shows it
        list(m, R.id.downActivty_recyclerview);
        click(rv.getChildAt(0));
        assertEquals("1", text(m, R.id.downActivity_menu_tv));

        // leaving the screen removes the task whose app (2.2.0) is installed
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.cinemabox";
        archive.versionCode = 1;
        // The archive info makes the downloaded 2.2.0 file resolve to the package installed next.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(tasks.get(1).getTargetPath(), archive);
        install("com.example.cinemabox", "Cinema Box", "2.2.0");
        // Destroying the screen removes the task of the installed version; the other remaining
        // task stays.
        c.pause().stop().destroy();
        assertEquals(Arrays.asList(tasks.get(2)), App.getDownloadManager().getAllTask());

        DownloadInfoActivity m2 = Robolectric.buildActivity(DownloadInfoActivity.class).setup().get();
        // choose_tv clears every task at once.
        click(m2.findViewById(R.id.downActivity_choose_tv));
        assertTrue(App.getDownloadManager().getAllTask().isEmpty());
        assertEquals(0, list(m2, R.id.downActivty_recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void updatesListNewerAppsAndDownloadTheUpdate() {
        install("com.example.cinemabox", "Cinema Box", "2.2.0");
        UpdateActivity u = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        waitFor(() -> text(u, R.id.update_menu_tv).equals("1"));
        assertEquals(Arrays.asList("App updates", "1", "apps can update", "A key update", "Settings",
                "Cinema Box", "2.2.0update to2.3.1", "3.2KB"), Jobs.texts(u.getWindow().getDecorView()));
        View row = list(u, R.id.update_recyclerview).getChildAt(0);
        click(row);
        // The dialog shows title, version, date, size and release notes, then the update and
        // Ignore buttons.
        assertEquals(Arrays.asList("Cinema Box", "version: 2.3.1", "date: 2018-05-10", "size: 3.2KB",
                "Faster start and a new player skin.", "update", "Ignore"), Jobs.dialogTexts());
        assertTrue(Jobs.idleUntil(() -> Jobs.loaded(Jobs.dialog().findViewById(R.id.update_dialog_iv))));
        // Ignore closes the dialog without starting a download.
        click(Jobs.dialog().findViewById(R.id.ignoreUpdate));
        assertNull(Jobs.dialog());

        server.holdDownloads(true);
        click(row);
        // continueUpdate starts the download, and the row's progress bar appears with the file
        // size as its max.
        click(Jobs.dialog().findViewById(R.id.continueUpdate));
        ProgressBar bar = row.findViewById(R.id.update_progressbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        waitFor(() -> bar.getMax() == 3304);
        server.holdDownloads(false);
        installRequest();
        waitFor(() -> server.downloadCount("00001") == 1);
        assertEquals(3304, bar.getProgress());
    }

    @Test
    public void noUpdateShowsReScanWhichScansAgain() throws Exception {
        UpdateActivity none = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // With no installed app in the store, the counter shows two spaces and the action becomes
        // ReScan.
        waitFor(() -> text(none, R.id.update_menupress_tv).equals("  "));
        assertEquals("ReScan", text(none, R.id.update_betch_tv));

        install("com.example.cinemabox", "Cinema Box", "2.2.0");
        // With the server stopped, the scan fills no rows.
        server.stop();
        try {
            UpdateActivity u = Robolectric.buildActivity(UpdateActivity.class).setup().get();
            // The real-time sleep lets the failing calls end before the looper runs.
            Thread.sleep(300);
            Jobs.advance(10);
            assertEquals(0, list(u, R.id.update_recyclerview).getChildCount());
            server = Jobs.server();
            // update_fy scans again once the server is back, finds Cinema Box and restores 'A key
            // update'.
            click(u.findViewById(R.id.update_fy));
            waitFor(() -> text(u, R.id.update_menu_tv).equals("1"));
            assertEquals("A key update", text(u, R.id.update_betch_tv));
        } finally {
            // Restarts the server in case the test fails before the earlier restart.
            server = Jobs.server();
        }
    }

    @Test
    public void mainScreenChecksForStoreUpdateAndWindowInstallsIt() {
        // Without write permission, MainActivity starts no UpdateService.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(updateService());
        // a grant given in the permission dialog starts the check
        denied.onRequestPermissionsResult(13, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(updateService());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission already granted, creating MainActivity starts the service directly.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent service = updateService();
        assertNotNull(service);
        // Cleared so the next started activity is the one the service opens.
        shadowOf(app).clearNextStartedActivities();

        // The service is run by hand from the captured intent; its check ends in starting
        // WindowActivity with the release notes.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent window = shadowOf(app).getNextStartedActivity();
        assertEquals(WindowActivity.class.getName(), window.getComponent().getClassName());
        WindowActivity w = Robolectric.buildActivity(WindowActivity.class, window).setup().get();
        assertEquals("New home screen layout\nBug fixes\n", text(w, R.id.window_info_tv));

        server.holdDownloads(true);
        // Update now downloads the store's apk; the window stays open until the install request,
        // then finishes.
        click(w.findViewById(R.id.window_updatenow));
        ProgressBar bar = w.findViewById(R.id.window_progressbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        waitFor(() -> bar.getMax() == 3072);
        assertFalse(w.isFinishing());
        server.holdDownloads(false);
        installRequest();
        assertTrue(w.isFinishing());

        // the store's own update is not listed by the download manager
        DownloadInfoActivity m = Robolectric.buildActivity(DownloadInfoActivity.class).setup().get();
        assertEquals(0, list(m, R.id.downActivty_recyclerview).getAdapter().getItemCount());
    }

    /**
     * Drains started services until UpdateService's intent turns up; any other service intents are
     * consumed on the way, and null means none was started.
     */
    private Intent updateService() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent().getClassName().equals(UpdateService.class.getName())) {
                return i;
            }
        }
        return null;
    }
}
