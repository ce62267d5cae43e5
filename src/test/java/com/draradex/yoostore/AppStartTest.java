/*
 * Robolectric tests of the AppStart launch flow, run against a stub store server. They cover the
 * consent dialog on first start, the no-network dialog, the splash countdown that opens
 * MainActivity, clicks on the boot advert, and starts with an appName extra that go straight to a
 * search. Each test resets the server, sets the stored first-run flag when it skips consent, and
 * launches through the package's launch intent. It then waits through Jobs until a stored value, a
 * dialog or a started activity appears. Started intents are taken off the application's queue as
 * they are checked, so a later assertNull sees only starts made after that point.
 */
package com.draradex.yoostore;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.yoostore.app.App;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.ui.activity.DetailActivity;
import com.draradex.yoostore.ui.activity.MainActivity;
import com.draradex.yoostore.ui.activity.WebViewActivity;
import com.draradex.yoostore.utils.SPUtils;
import com.draradex.yoostore.widgets.CommProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The catalog's boot advert targets app 00007 "Chess Master": content is "com.store.open.KEYWORD.detail". */
    private static final String BOOT_CONTENT = "com.store.open.chessmaster.detail";

    private Application app;
    private StoreServer server;

    /**
     * The stub server is reset before each test because some tests change it, turning the boot
     * advert off or stopping the server.
     */
    @Before
    public void setUp() {
        server = Jobs.server();
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private AppStart launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so its dialogs and splash
        // views exist when this returns.
        return Robolectric.buildActivity(AppStart.class, intent).setup().get();
    }

    /** Consent given: the splash, once the boot advert is stored. */
    private AppStart splash() {
        // A stored true skips the consent dialog; without it, every launch asks first, as the
        // consent tests show.
        SPUtils.put(app, "yoostore_firstrun", true);
        AppStart a = launch(launcher());
        advertFetched();
        assertTrue(Jobs.idleUntil(() -> a.mAdvert != null)); // this start's record, not an earlier one's
        return a;
    }

    /**
     * The boot advert's content is stored and its image, downloaded with Glide, saved to the file
     * the next start shows. (Waiting for the download also keeps Glide's process-wide loads from
     * running past the test.)
     */
    private void advertFetched() {
        // Both conditions are needed. Waiting on the stored content alone would let a test go on
        // before the image file is written.
        assertTrue(Jobs.idleUntil(() -> BOOT_CONTENT.equals(SPUtils.get(app, "content", ""))
                && new File(AppStart.imagePath).length() > 0));
    }

    private void clickDialog(int id) {
        Jobs.dialog().findViewById(id).performClick();
    }

    private static int bgRes(View v) {
        // The resource id the background drawable was inflated from, as Robolectric's shadow
        // records it.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private Intent started() {
        // Waits for the start and then removes it from the queue, so later checks that nothing
        // else started are not fooled by this one.
        assertTrue(Jobs.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        return shadowOf(app).getNextStartedActivity();
    }

    /** Asserts DetailActivity was started with what it reads: action, "AppDetails", "bundle" with the versions. */
    private void assertDetail(Intent i, String title, String id, int versions) {
        assertEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("ListAppAdapter", i.getAction());
        AppDetails d = i.getParcelableExtra("AppDetails");
        assertEquals(title, d.getTitle());
        assertEquals(id, i.getStringExtra("parentPlus"));
        assertEquals(versions, i.getBundleExtra("bundle").getParcelableArrayList("AppDetails.NetApkInfo").size());
    }

    @Test
    public void firstStartAgreeSavesConsentShowsSplashAndFetchesAdvert() {
        assertEquals(AppStart.class.getName(), launcher().getComponent().getClassName());
        AppStart a = launch(launcher());
        // The consent dialog's texts in order: the message, the agree button, the refuse button.
        assertEquals(Arrays.asList(app.getString(R.string.first_authored_content),
                app.getString(R.string.agreed), app.getString(R.string.refuse)), Jobs.dialogTexts());
        clickDialog(R.id.dialog_ok);
        assertNull(Jobs.dialog());
        assertEquals(true, SPUtils.get(app, "yoostore_firstrun", false));
        assertEquals(View.VISIBLE, a.findViewById(R.id.click_ly).getVisibility());
        advertFetched();
        Jobs.advance(1000);
        // The countdown shows 4s first, so one 1000 ms step after the advert is stored shows 3s.
        assertEquals("3s", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void consentRefuseOrBackClosesApp() {
        AppStart a = launch(launcher());
        clickDialog(R.id.dialog_cancel);
        // Refusing stores false, and the second launch below shows a dialog again.
        assertEquals(false, SPUtils.get(app, "yoostore_firstrun", true));
        assertTrue(a.isFinishing());
        assertNull(Jobs.dialog());

        AppStart b = launch(launcher());
        // BACK on the dialog acts like refusing: the activity finishes and nothing is started.
        Jobs.dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
        assertNull(Jobs.dialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsDialogAndOkCloses() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // A null active network is how this test makes AppStart see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppStart a = launch(launcher());
        assertEquals(Arrays.asList(app.getString(R.string.NoInternet), app.getString(R.string.ok)), Jobs.dialogTexts());
        clickDialog(R.id.dialog_ok);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashCountsDownOpensMainAndNextStartShowsSavedAdvert() {
        AppStart a = splash();
        // The first splash has no saved advert image yet, so the default background shows.
        assertEquals(R.drawable.screenbg, bgRes(a.findViewById(R.id.iv_welcome_img))); // no image saved yet
        TextView time = a.findViewById(R.id.tv_time);
        List<String> shown = new ArrayList<>(Arrays.asList(time.getText().toString()));
        // Four 1000 ms steps from 4s reach 0s. No activity may start before any step, and
        // MainActivity opens only after the last one.
        for (int s = 0; s < 4; s++) {
            assertNull(shadowOf(app).peekNextStartedActivity());
            Jobs.advance(1000);
            shown.add(time.getText().toString());
        }
        assertEquals(Arrays.asList("4s", "3s", "2s", "1s", "0s"), shown);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(a.isFinishing());

        server.setBootAdvert(false); // so that this start does not rewrite the file while showing it
        AppStart next = launch(launcher());
        ImageView welcome = next.findViewById(R.id.iv_welcome_img);
        // A saved image switches the background to the transparent drawable, and an image is then
        // loaded into the view.
        assertEquals(R.drawable.tranparent, bgRes(welcome));
        assertTrue(Jobs.idleUntil(() -> welcome.getDrawable() != null));
    }

    @Test
    public void advertClickSearchesFourthTokenAndOpensDetail() {
        AppStart a = splash();
        Jobs.advance(1500);
        a.findViewById(R.id.rl_show_ad).performClick();
        assertDetail(started(), "Chess Master", "00007", 1);
        assertTrue(a.isFinishing());
        Jobs.advance(5000); // the countdown's end no longer opens MainActivity
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void advertClickOnAddressOpensBrowserOrWebViewAndWithoutContentMain() {
        AppStart a = splash();
        // The advert held by the activity is changed so the click sees an address instead of the
        // catalog content.
        a.mAdvert.setContent("http://promo.example/");
        a.findViewById(R.id.rl_show_ad).performClick();
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://promo.example/", web.getStringExtra("url"));
        assertTrue(a.isFinishing());

        // Once a package named cyx.browser is installed, the same address goes to it as an
        // ACTION_VIEW intent instead of WebViewActivity.
        PackageInfo browser = new PackageInfo();
        browser.packageName = "cyx.browser";
        shadowOf(app.getPackageManager()).installPackage(browser);
        AppStart b = splash();
        b.mAdvert.setContent("http://promo.example/");
        b.findViewById(R.id.rl_show_ad).performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://promo.example/"), view.getData());
        assertEquals("cyx.browser", view.getComponent().getPackageName());

        AppStart c = splash();
        // With no content, the click opens MainActivity at once. getNextStartedActivity is read
        // without waiting, so the start is expected during the click itself.
        c.mAdvert.setContent(null);
        c.findViewById(R.id.rl_show_ad).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Jobs.advance(5000); // and not once more when the countdown ends
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leavingTheSplashStopsTheCountdown() {
        SPUtils.put(app, "yoostore_firstrun", true);
        ActivityController<AppStart> splash = Robolectric.buildActivity(AppStart.class, launcher()).setup();
        advertFetched();
        // Destroying the splash before the countdown ends must leave no pending MainActivity
        // start, even 6 s later.
        splash.pause().stop().destroy();
        Jobs.advance(6000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void nullBootAdvertStoresNothingAndLeavesTheClickToTheCountdown() {
        server.setBootAdvert(false);
        SPUtils.put(app, "yoostore_firstrun", true);
        AppStart a = launch(launcher());
        // The result of idleUntil is ignored here. The condition is only a 1.5 s wall-clock
        // deadline that gives the advert request time to answer.
        long until = System.currentTimeMillis() + 1500;
        Jobs.idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals("", SPUtils.get(app, "content", ""));
        assertFalse(new File(AppStart.imagePath).exists());
        // With no advert stored, the click does nothing; the countdown alone opens MainActivity
        // after 4 s.
        a.findViewById(R.id.rl_show_ad).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        Jobs.advance(4000);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithAppNameSearchesAndOpensDetail() {
        SPUtils.put(app, "yoostore_firstrun", true);
        AppStart a = launch(launcher().putExtra("appName", "Road Racer"));
        // With an appName, the first dialog shown is the progress dialog, and the splash's click
        // area stays invisible.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof CommProgressDialog);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.click_ly).getVisibility());
        assertDetail(started(), "Road Racer", "00008", 2);
        assertNull(Jobs.dialog());
        assertTrue(a.isFinishing());
    }

    @Test
    public void appNameWithoutConsentAsksFirstThenSearches() {
        AppStart a = launch(launcher().putExtra("appName", "Road Racer"));
        assertEquals(Arrays.asList(app.getString(R.string.first_authored_content),
                app.getString(R.string.agreed), app.getString(R.string.refuse)), Jobs.dialogTexts());
        // Nothing starts until consent is given, even though the appName is already in the intent.
        assertNull(shadowOf(app).peekNextStartedActivity());
        clickDialog(R.id.dialog_ok);
        assertEquals(true, SPUtils.get(app, "yoostore_firstrun", false));
        // Agreeing goes straight on to the search, as the progress dialog shows.
        assertTrue(Jobs.dialog() instanceof CommProgressDialog);
        assertDetail(started(), "Road Racer", "00008", 2);
    }

    @Test
    public void unknownAppNameShowsNoAppDialogAndOkCloses() {
        SPUtils.put(app, "yoostore_firstrun", true);
        AppStart a = launch(launcher().putExtra("appName", "No Such App"));
        List<String> noApp = Arrays.asList(app.getString(R.string.no_app), app.getString(R.string.ok));
        // Each poll steps forward 100 ms, so the delayed dialog can appear while the test waits.
        assertTrue(Jobs.idleUntil(() -> {
            Jobs.advance(100); // the dialog comes 200 ms after the answer
            return noApp.equals(Jobs.dialogTexts());
        }));
        clickDialog(R.id.dialog_ok);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedSearchShowsNoNetworkDialogAndOkCloses() {
        SPUtils.put(app, "yoostore_firstrun", true);
        // With the server stopped, the search fails, and the failure is reported with the
        // no-network dialog.
        server.stop();
        try {
            AppStart a = launch(launcher().putExtra("appName", "Road Racer"));
            List<String> noNetwork = Arrays.asList(app.getString(R.string.NoInternet), app.getString(R.string.ok));
            assertTrue(Jobs.idleUntil(() -> noNetwork.equals(Jobs.dialogTexts())));
            assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing()); // the progress dialog
            clickDialog(R.id.dialog_ok);
            assertTrue(a.isFinishing());
        } finally {
            // A server is fetched from Jobs again whatever the outcome, because this one was
            // stopped.
            server = Jobs.server();
        }
    }

    @Test
    public void storagePermissionResultGoesThroughProxy() {
        AppStart a = launch(launcher());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only request code 2 changes App.app.getPermission. A denial under code 2 leaves it
        // false, a grant under code 13 is ignored, and a grant under code 2 sets it true.
        a.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_DENIED});
        a.onRequestPermissionsResult(13, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(App.app.getPermission);
        a.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(App.app.getPermission);
    }
}
