/*
 * Robolectric tests that drive MainActivity and BackActivity against a stub store server. Before
 * each test the server is started through Jobs and reset, and the static floating window in
 * MyWindowManager is cleared; after each test the window is removed and App.bitmap is set back to
 * null. Each test builds MainActivity with main(), which waits until the Media tab has its network
 * data. It then clicks views or sends keys, and waits with Jobs.idleUntil for answers that arrive
 * on other threads. Finally it checks visible texts, dialogs, queued activity starts and the
 * advert reports the server recorded.
 */
package com.draradex.yoostore;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;


import com.draradex.yoostore.app.App;
import com.draradex.yoostore.bean.Adverts;
import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.notifi.FloatWindowView;
import com.draradex.yoostore.notifi.MyWindowManager;
import com.draradex.yoostore.service.MonitoringService;
import com.draradex.yoostore.ui.activity.BackActivity;
import com.draradex.yoostore.ui.activity.DetailActivity;
import com.draradex.yoostore.ui.activity.MainActivity;
import com.draradex.yoostore.ui.activity.WebViewActivity;
import com.draradex.yoostore.ui.fragment.ContentFragment;
import com.draradex.yoostore.ui.fragment.ManageFragment;
import com.draradex.yoostore.ui.fragment.NewsFragment;
import com.draradex.yoostore.widgets.BackDialog;
import com.draradex.yoostore.widgets.CommProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs: content tabs, news, floating advert, back-key recommendation, tiles, BackActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The Robolectric application; its shadow holds the queues of started activities and services
     * that the tests read in order.
     */
    private Application app;
    /**
     * The stub server the tests share. backDialogCancelExitAndFailedRequest stops it and replaces
     * it in its finally block.
     */
    private StoreServer server;

    @Before
    public void setUp() {
        server = Jobs.server();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // A floating window another test class left in MyWindowManager's static field would stop a new one.
        ReflectionHelpers.setStaticField(MyWindowManager.class, "smallWindow", null);
    }

    /**
     * Runs after every test, even a failed one, so a floating window still shown or the bitmap set
     * by backActivityShowsItsApp does not reach the next test.
     */
    @After
    public void closeAdvertWindow() {
        MyWindowManager.removeSmallWindow(app);
        App.bitmap = null;
    }

    /**
     * Runs create, start and resume, then waits up to 10 s until the current fragment has a view
     * and its first hot title has text, meaning the Media tab's hot tiles have arrived.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Jobs.idleUntil(() -> main.mCurrentFragment.getView() != null
                && ((ContentFragment) main.mCurrentFragment).mTvhot_title1.length() > 0));
        return main;
    }

    /**
     * Searches the views Robolectric's window manager holds for a FloatWindowView, returning it
     * only while MyWindowManager reports a window showing; otherwise null, so waiting for non-null
     * waits for the advert to be up.
     */
    private FloatWindowView advertWindow(Context context) {
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof FloatWindowView && MyWindowManager.isWindowShowing()) {
                return (FloatWindowView) v;
            }
        }
        return null;
    }

    /**
     * Pops the next activity start from the application's queue and asserts it targets cls.
     * Because the queue is consumed in order, starts queued earlier must be drained with
     * skipStarted first.
     */
    private static Intent nextStarted(Class<?> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The name is used as both advert name and title, and is what the report sends as adv_time
     * (adv-0003 below). The target goes into both content and url, and is either a web page
     * address or a dotted app name.
     */
    private static Adverts advert(String name, String url) {
        Adverts advert = new Adverts();
        advert.setAdvName(name);
        advert.setTitle(name);
        advert.setContent(url);
        advert.setUrl(url);
        return advert;
    }

    /** Presses Back on the main screen and waits for the BackDialog it brings. */
    private static BackDialog backDialog(MainActivity main) {
        // The dialog shown before the key press is kept so the wait accepts only a BackDialog
        // shown by this press, not one left from an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Jobs.idleUntil(() -> Jobs.dialog() instanceof BackDialog && Jobs.dialog() != before));
        return (BackDialog) Jobs.dialog();
    }

    /** BackDialog's texts for the catalog's recommendation. */
    private static List<String> recommended(Context c) {
        // The order matches Jobs.texts for the dialog: the app's title and summary, then the
        // Search, Cancel and Exit buttons. The failed-request test takes subList(2, 5), the three
        // button texts only.
        return Arrays.asList("Cinema Box", "Films and series in one place.", c.getString(R.string.search),
                c.getString(R.string.cancel), c.getString(R.string.exit));
    }

    /**
     * Drains every queued activity start, so the next nextStarted sees only what the following
     * click starts.
     */
    private static void skipStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission screens MainActivity asks for at start
        }
    }

    /** Its keyword tiles (texts from its array, its icons), then three hot tiles' title and text; pictures loaded. */
    private static void assertCategory(ContentFragment f, int keywords, int[] icons, String... hots) {
        // The expected texts are the keyword array in order, followed by the hot titles and texts.
        // For example, three keywords plus six hot strings are compared with the fragment's
        // visible texts as one nine-entry list.
        List<String> texts = new ArrayList<>(Arrays.asList(f.getResources().getStringArray(keywords)));
        texts.addAll(Arrays.asList(hots));
        assertEquals(texts, Jobs.texts(f.getView()));
        ImageView[] iv = {f.mIv_keywords1, f.mIv_keywords2, f.mIv_keywords3};
        for (int i = 0; i < 3; i++) {
            // Each keyword icon must be a BitmapDrawable whose bitmap Robolectric records as
            // created from the given drawable resource id.
            assertEquals(icons[i], shadowOf(((BitmapDrawable) iv[i].getDrawable()).getBitmap()).getCreatedFromResId());
        }
        // All seven cover and hot images must finish their Glide load; each is waited for
        // separately, up to 10 s.
        for (ImageView cover : new ImageView[]{f.mImageView, f.mImageView2, f.mImageView3,
                f.mImageView4, f.mImageView_hot1, f.mImageView_hot2, f.mImageView_hot3}) {
            assertTrue(Jobs.idleUntil(() -> Jobs.loaded(cover)));
        }
    }

    /** Job 1: Media shows at start; focus or a click on a tab switches to its fragment. */
    @Test
    public void contentTabsShowTheirCategories() {
        MainActivity main = main();
        ContentFragment media = (ContentFragment) main.mCurrentFragment;
        // currentFrag 0, 1 and 2 mark Media, Game and Application in the ContentFragment instance
        // that shows them.
        assertEquals(0, media.currentFrag);
        assertCategory(media, R.array.media_keywords, new int[]{R.drawable.video_icon, R.drawable.live_icon, R.drawable.music_icon},
                "Cinema Box", "Films and series", "Film Fan", "Trailers and reviews", "Beat Player", "Your music");

        // Focus alone switches tabs. This tab is reached by requestFocus and the next one by
        // performClick, so both paths are covered.
        main.mRb_game.requestFocus();
        ContentFragment game = (ContentFragment) main.mCurrentFragment;
        // The new fragment's hot tiles come from the network, so the wait comes before the
        // category check.
        assertTrue(Jobs.idleUntil(() -> game.mTvhot_title1.length() > 0));
        assertEquals(1, game.currentFrag);
        assertCategory(game, R.array.game_keywords, new int[]{R.drawable.remote_icon, R.drawable.joypad_icon, R.drawable.mouse_icon},
                "Road Racer", "Racing", "Space Blaster", "Arcade", "Chess Master", "Board games");
        // Switching hides the previous fragment instead of removing it.
        assertTrue(media.isHidden());

        main.mRb_application.performClick();
        ContentFragment apps = (ContentFragment) main.mCurrentFragment;
        assertTrue(Jobs.idleUntil(() -> apps.mTvhot_title1.length() > 0));
        assertEquals(2, apps.currentFrag);
        assertCategory(apps, R.array.application_keywords, new int[]{R.drawable.study_icon, R.drawable.life_icon, R.drawable.tools_icon},
                "Speed Cleaner", "Clean up", "Word Teacher", "Learn words", "Weather Now", "Forecast");

        main.mRb_news.performClick();
        assertTrue(Jobs.idleUntil(() -> main.mCurrentFragment instanceof NewsFragment && main.mCurrentFragment.isVisible()));
        // News and Manage are other fragment types; after both, the two earlier content fragments
        // are still hidden, not destroyed.
        main.mRb_manage.requestFocus();
        assertTrue(Jobs.idleUntil(() -> main.mCurrentFragment instanceof ManageFragment && main.mCurrentFragment.isVisible()));
        assertTrue(apps.isHidden() && game.isHidden());

        // Back to Media: the same fragment is shown again, its view is kept and not loaded anew.
        View mediaView = media.getView();
        main.mRb_media.performClick();
        assertSame(media, main.mCurrentFragment);
        assertTrue(Jobs.idleUntil(media::isVisible));
        assertSame(mediaView, media.getView());
    }

    /** Job 2: the News tab lists the server's news, newest first; a click opens its page. */
    @Test
    public void newsTabListsNewsAndOpensItsPage() {
        MainActivity main = main();
        main.mRb_news.performClick();
        // The fragment's root view is the RecyclerView itself; three children mean the server's
        // three news items are bound.
        assertTrue(Jobs.idleUntil(() -> main.mCurrentFragment.getView() != null
                && ((RecyclerView) main.mCurrentFragment.getView()).getChildCount() == 3));
        RecyclerView list = (RecyclerView) main.mCurrentFragment.getView();
        // Position 0 is the newest item; its texts come in layout order: title, date, summary.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals(Arrays.asList("Top games for your joypad", "2018-06-02", "Road Racer and Space Blaster lead the list."),
                Jobs.texts(first));
        assertEquals("Cinema Box 2.3 brings a new player", Jobs.texts(list.getLayoutManager().findViewByPosition(1)).get(0));
        assertTrue(Jobs.idleUntil(() -> Jobs.loaded(first.findViewById(R.id.news_iv))));
        // Drops the screens queued at start so the click's WebViewActivity is the next start.
        skipStarted();
        list.getLayoutManager().findViewByPosition(1).performClick();
        // The second item opens its own page url in WebViewActivity.
        assertEquals("https://www.appstore.example/appfiles/news/n1.html", nextStarted(WebViewActivity.class).getStringExtra("url"));
    }

    /** Job 3: the first advert by name floats in with its sound; OK reports 1 and opens the app it names. */
    @Test
    public void floatingAdvertReportsOkAndOpensItsApp() {
        // A one-element array lets the create listener's lambda hand out the MediaPlayer the
        // advert window builds.
        final MediaPlayer[] player = new MediaPlayer[1];
        // Every media source reports a 300 ms length and no preparation delay, so the sound can
        // start and finish without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        MainActivity main = main();
        // MainActivity starts MonitoringService, which finds the box's model and place for the report.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MonitoringService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the start, so the service is run by hand with the recorded
        // intent: no flags, start id 1.
        Robolectric.buildService(MonitoringService.class, service).create().startCommand(0, 1);
        // Waits for both the window and the country, since the report sent on OK carries the
        // country.
        assertTrue(Jobs.idleUntil(() -> advertWindow(main) != null && "DE".equals(App.app.getCountry())));
        FloatWindowView window = advertWindow(main);
        assertEquals(Arrays.asList("New: Cinema Box 2.3", "Install it now?", main.getString(R.string.view),
                main.getString(R.string.close)), Jobs.texts(window));
        assertTrue(Jobs.idleUntil(() -> Jobs.loaded(window.findViewById(R.id.bg_iv))));
        assertNotNull(player[0]);
        // The sound may still be playing or may already have finished, because 300 ms can pass
        // during the waits.
        assertTrue(EnumSet.of(State.STARTED, State.PLAYBACK_COMPLETED).contains(shadowOf(player[0]).getState()));
        skipStarted();

        // OK closes the window at once, while the report and the detail screen arrive
        // asynchronously; hence the wait for both.
        window.findViewById(R.id.okclick_btn).performClick();
        assertFalse(MyWindowManager.isWindowShowing());
        assertTrue(Jobs.idleUntil(() -> server.advertReports().size() == 1
                && shadowOf(app).peekNextStartedActivity() != null));
        Map<String, String> report = server.advertReports().get(0);
        assertEquals("1", report.get("adv_accept"));
        // adv_time carries the advert's name; here it is the first advert the server returned.
        assertEquals("adv-0001", report.get("adv_time"));
        assertEquals(App.app.getCPUID(), report.get("cpuid"));
        assertEquals(Build.MODEL, report.get("bulid_model"));
        assertEquals("Berlin", report.get("city"));
        assertEquals("DE", report.get("country"));
        assertEquals(String.valueOf(Build.TIME), report.get("time"));
        // The app named by the advert opens in DetailActivity the same way as from a list, with
        // action ListAppAdapter, its AppDetails and parentPlus.
        Intent detail = nextStarted(DetailActivity.class);
        assertEquals("ListAppAdapter", detail.getAction());
        assertEquals("Cinema Box", ((AppDetails) detail.getParcelableExtra("AppDetails")).getTitle());
        assertEquals("00001", detail.getStringExtra("parentPlus"));
    }

    /**
     * No reports 0 and closes; Back in the window reports 0 and closes it; a web page target, an unknown app, an app
     * named by four parts; a drag moves the window; a refused report is sent again three times at most.
     */
    @Test
    public void advertWindowBranches() {
        MainActivity main = main();
        assertTrue(Jobs.idleUntil(() -> advertWindow(main) != null));
        // No closes the window and sends the first report, with adv_accept 0.
        advertWindow(main).findViewById(R.id.noclick_btn).performClick();
        assertFalse(MyWindowManager.isWindowShowing());
        assertTrue(Jobs.idleUntil(() -> server.advertReports().size() == 1));
        assertEquals("0", server.advertReports().get(0).get("adv_accept"));

        String page = "https://www.appstore.example/appfiles/adv/offers.html";
        // createSmallWindow shows a window for a given advert list, here one advert whose target
        // is a web page.
        MyWindowManager.createSmallWindow(main, Arrays.asList(advert("adv-0002", page)));
        // Back sent to the window itself closes it and sends the second report, also 0.
        advertWindow(main).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(MyWindowManager.isWindowShowing());
        assertTrue(Jobs.idleUntil(() -> server.advertReports().size() == 2));

        // Queued starts are drained so the OK click's WebViewActivity is the next start.
        skipStarted();
        MyWindowManager.createSmallWindow(main, Arrays.asList(advert("adv-0002", page)));
        advertWindow(main).findViewById(R.id.okclick_btn).performClick();
        assertEquals(page, nextStarted(WebViewActivity.class).getStringExtra("url"));
        assertTrue(Jobs.idleUntil(() -> server.advertReports().size() == 3));

        // A dotted name of an app the server does not know: OK still reports 1 but starts nothing
        // and shows a toast.
        MyWindowManager.createSmallWindow(main, Arrays.asList(advert("adv-0003", "com.store.open.nosuchapp.detail")));
        advertWindow(main).findViewById(R.id.okclick_btn).performClick();
        assertTrue(Jobs.idleUntil(() -> ShadowToast.getLatestToast() != null && server.advertReports().size() == 4));
        assertEquals("\u65e0\u76f8\u5173\u5e94\u7528", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Reports in order: No, Back, web page OK, unknown-app OK.
        assertEquals(Arrays.asList("0", "0", "1", "1"),
                server.advertReports().stream().map(r -> r.get("adv_accept")).collect(Collectors.toList()));
        assertEquals("adv-0003", server.advertReports().get(3).get("adv_time"));

        MyWindowManager.createSmallWindow(main, Arrays.asList(advert("adv-0004", "com.store.open.cinema")));
        FloatWindowView window = advertWindow(main);
        Jobs.advance(1000);
        // Dragging from x 10 to x 60 moves the window's x by the same 50 pixels, read from the
        // layout params its view root holds.
        window.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 10, 0));
        assertEquals(50, ((WindowManager.LayoutParams) ReflectionHelpers.getField(window.getViewRootImpl(), "mWindowAttributes")).x);
        // This four-part name resolves to Cinema Box in DetailActivity.
        window.findViewById(R.id.okclick_btn).performClick();
        assertTrue(Jobs.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("Cinema Box", ((AppDetails) nextStarted(DetailActivity.class).getParcelableExtra("AppDetails")).getTitle());

        // With refusals on, one No gives the first send plus three resends. Five reports exist
        // after adv-0004, so the count reaches 9.
        server.refuseAdvertReports(true);
        MyWindowManager.createSmallWindow(main, Arrays.asList(advert("adv-0005", page)));
        advertWindow(main).findViewById(R.id.noclick_btn).performClick();
        assertTrue(Jobs.idleUntil(() -> server.advertReports().size() == 9));
        // Half a second more gives any fourth resend time to arrive; the count must still be 9.
        long settled = System.currentTimeMillis() + 500;
        Jobs.idleUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(9, server.advertReports().size());
    }

    /** Job 4: Back blurs the screen, asks the recommendation once and shows it; Search opens its details. */
    @Test
    public void backKeyShowsRecommendation() {
        MainActivity main = main();
        // The advert window must be up first, since the first Back has to close it.
        assertTrue(Jobs.idleUntil(MyWindowManager::isWindowShowing));
        skipStarted();
        // The first Back hides the advert, shows the CommProgressDialog and sets a BitmapDrawable
        // as the iv background while the recommendation is requested.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(MyWindowManager.isWindowShowing());
        assertTrue(Jobs.dialog() instanceof CommProgressDialog);
        assertTrue(main.iv.getBackground() instanceof BitmapDrawable);
        Dialog progress = Jobs.dialog();
        BackDialog dialog = backDialog(main);   // a second Back while the request runs
        // Once the recommendation arrives, the progress dialog is closed.
        assertFalse(progress.isShowing());
        assertEquals(recommended(main), Jobs.dialogTexts());
        assertEquals(4.5f, ((RatingBar) dialog.findViewById(R.id.back_ratingbar)).getRating(), 0f);
        assertTrue(Jobs.idleUntil(() -> Jobs.loaded(dialog.findViewById(R.id.back_icon_iv))));
        // Counts every BackDialog shown during the test; exactly one means the second Back during
        // the request showed no extra dialog.
        int backDialogs = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            backDialogs += d instanceof BackDialog ? 1 : 0;
        }
        assertEquals(1, backDialogs);

        // Search opens the recommended app in DetailActivity with its content text, parentPlus and
        // three NetApkInfo entries. It closes the dialog and clears the background without
        // finishing MainActivity.
        dialog.findViewById(R.id.back_search_btn).performClick();
        Intent detail = nextStarted(DetailActivity.class);
        assertEquals("ListAppAdapter", detail.getAction());
        assertEquals("Cinema Box", ((AppDetails) detail.getParcelableExtra("AppDetails")).getTitle());
        assertEquals("Recommended for you", detail.getStringExtra("content"));
        assertEquals("00001", detail.getStringExtra("parentPlus"));
        assertEquals(3, detail.getBundleExtra("bundle").getParcelableArrayList("AppDetails.NetApkInfo").size());
        assertFalse(dialog.isShowing());
        assertNull(main.iv.getBackground());
        assertFalse(main.isFinishing());
    }

    /** Cancel closes the dialog and the blur; a failed request shows the loading dialog; Exit finishes. */
    @Test
    public void backDialogCancelExitAndFailedRequest() {
        MainActivity main = main();
        BackDialog dialog = backDialog(main);
        dialog.findViewById(R.id.back_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(main.iv.getBackground());
        assertFalse(main.isFinishing());

        // With the server stopped, every request fails. The finally block starts a server again so
        // later tests have one.
        server.stop();
        try {
            BackDialog loading = backDialog(main);
            // After a failed request the progress bar stays visible, and only the three button
            // texts show.
            assertEquals(View.VISIBLE, loading.findViewById(R.id.back_loading_pb).getVisibility());
            assertEquals(recommended(main).subList(2, 5), Jobs.dialogTexts());
            skipStarted();
            // With no app loaded, Search starts nothing and the dialog stays open.
            loading.findViewById(R.id.back_search_btn).performClick();
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(loading.isShowing());
            loading.findViewById(R.id.back_cancel_btn).performClick();
            assertFalse(loading.isShowing());
            assertNull(main.iv.getBackground());
            // A tab whose cover_hot request fails shows its keywords only; its tiles open nothing.
            main.mRb_game.performClick();
            ContentFragment game = (ContentFragment) main.mCurrentFragment;
            assertTrue(Jobs.idleUntil(() -> game.getView() != null && game.mTv_keywords1.length() > 0));
            // Half a second more lets the failed hot-tile request settle before the empty title is
            // checked.
            Jobs.advance(500);
            assertEquals(0, game.mTvhot_title1.length());
            game.mImageView.performClick();
            game.mRealtiveLayout1.performClick();
            assertNull(shadowOf(app).getNextStartedActivity());
            // Exit in a new BackDialog finishes MainActivity.
            backDialog(main).findViewById(R.id.back_exit_btn).performClick();
            assertTrue(main.isFinishing());
        } finally {
            server = Jobs.server();
        }
    }

    /** A recommendation that is no JSON, or whose url has fewer than four dots, shows the loading dialog. */
    @Test
    public void unreadableRecommendationShowsLoadingDialog() {
        MainActivity main = main();
        // One answer is not JSON; the other's url has only two dots. Both leave the dialog
        // loading, and Cancel closes it before the next round.
        for (String recommend : new String[]{"<html>busy</html>", "{\"url\": \"com.store.open\"}"}) {
            server.answerRecommend(recommend);
            BackDialog loading = backDialog(main);
            assertEquals(View.VISIBLE, loading.findViewById(R.id.back_loading_pb).getVisibility());
            loading.findViewById(R.id.back_cancel_btn).performClick();
        }
    }

    /** Job 5: cover and hot tiles open DetailActivity with their word; it shows the first search result. */
    @Test
    public void tilesOpenDetailsOfTheirApp() {
        MainActivity main = main();
        ContentFragment media = (ContentFragment) main.mCurrentFragment;
        skipStarted();
        // The third hot tile and the second cover each pass their package name as word, with
        // action ContentFragment.
        media.mRealtiveLayout3.performClick();
        Intent hot = nextStarted(DetailActivity.class);
        assertEquals("ContentFragment", hot.getAction());
        assertEquals("com.example.beatplayer", hot.getStringExtra("word"));
        media.mImageView2.performClick();
        Intent cover = nextStarted(DetailActivity.class);
        assertEquals("ContentFragment", cover.getAction());
        assertEquals("com.example.livechannels", cover.getStringExtra("word"));

        // DetailActivity built from the cover's intent searches for the word and shows the first
        // result's title.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, cover).setup().get();
        assertTrue(Jobs.idleUntil(() -> "Live Channels".equals(detail.mTv_title.getText().toString())));
    }

    /** Job 6: BackActivity shows BackDialog for the app in its intent over the blurred App.bitmap. */
    @Test
    public void backActivityShowsItsApp() {
        MainActivity main = main();
        skipStarted();
        // The intent for the recommended app's DetailActivity carries the extras BackActivity
        // reads; only its target class is changed below.
        backDialog(main).findViewById(R.id.back_search_btn).performClick();
        Intent intent = nextStarted(DetailActivity.class).setClass(app, BackActivity.class);   // as MainActivity builds it

        // A bitmap in App.bitmap becomes BackActivity's BitmapDrawable background; the second run
        // below leaves it null and gets no background.
        App.bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        ActivityController<BackActivity> controller = Robolectric.buildActivity(BackActivity.class, intent).setup();
        BackActivity back = controller.get();
        // The clock is moved on 300 ms before the dialog is checked, so what BackActivity posts
        // has time to run.
        Jobs.advance(300);
        assertTrue(Jobs.dialog() instanceof BackDialog);
        assertEquals(recommended(main), Jobs.dialogTexts());
        assertEquals(4.5f, ((RatingBar) Jobs.dialog().findViewById(R.id.back_ratingbar)).getRating(), 0f);
        assertTrue(back.mRelativeLayout.getBackground() instanceof BitmapDrawable);
        Jobs.dialog().findViewById(R.id.back_search_btn).performClick();
        Intent detail = nextStarted(DetailActivity.class);
        assertEquals("Cinema Box", ((AppDetails) detail.getParcelableExtra("AppDetails")).getTitle());
        Dialog shown = Jobs.dialog();
        controller.pause().stop().restart().start().resume(); // back from the details: the same dialog
        Jobs.advance(300);
        // The restart showed no new dialog; the latest one is still the one from before.
        assertSame(shown, ShadowDialog.getLatestDialog());
        Jobs.dialog().findViewById(R.id.back_cancel_btn).performClick();
        // Cancel here finishes BackActivity, unlike Cancel on the main screen.
        assertTrue(back.isFinishing());

        App.bitmap = null;
        // With App.bitmap null, the same intent still shows the BackDialog, but the layout gets no
        // background.
        BackActivity plain = Robolectric.buildActivity(BackActivity.class, intent).setup().get();
        Jobs.advance(300);
        assertNull(plain.mRelativeLayout.getBackground());
        assertTrue(Jobs.dialog() instanceof BackDialog);
    }
}
