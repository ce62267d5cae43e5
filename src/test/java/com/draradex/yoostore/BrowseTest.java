/*
 * Drives the store's browsing screens under Robolectric on a large landscape TV configuration. A
 * home tab fragment is hosted in a bare FragmentActivity and its tiles are clicked. The intents
 * they start are fed into ListActivity, SearchActivity and DetailActivity, and each test checks
 * the rendered rows joined as text. Network work goes through OkHttpUtils's shared client, so
 * settle and the idleUntil waits poll its dispatcher before any assertion reads the screen. Search
 * tests press the on-screen keyboard's keys and wait until the typed text, the result rows and the
 * result count agree.
 */
package com.draradex.yoostore;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draradex.yoostore.bean.AppDetails;
import com.draradex.yoostore.ui.activity.DetailActivity;
import com.draradex.yoostore.ui.activity.ListActivity;
import com.draradex.yoostore.ui.activity.SearchActivity;
import com.draradex.yoostore.ui.fragment.ContentFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Category lists, search and app details, on a 1920x1080 TV box (xhdpi), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BrowseTest {

    /**
     * Runs before every test so the screens' requests have a server to answer them; the returned
     * server is not kept here.
     */
    @Before
    public void setUp() {
        Jobs.server();
    }

    /** A home tab (0 media, 1 game, 2 application) as MainActivity adds it, in a plain host. */
    private static FragmentActivity tab(int frag) {
        // setup() takes the host to resumed, so commitNow attaches the fragment and builds its
        // views before tab returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("ContentFragment.FRAG", frag);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ContentFragment.newInstance(args)).commitNow();
        return host;
    }

    /**
     * Returns the intent the click started, or null if none was started; getNextStartedActivity
     * also removes it from the shadow's queue, so the next call sees a later start.
     */
    private static Intent click(android.app.Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The list is started with the tile's own click intent, not a hand-built one, so the extras it
     * reads come from the fragment.
     */
    private static ListActivity list(int frag, int tile) {
        FragmentActivity host = tab(frag);
        return Robolectric.buildActivity(ListActivity.class, click(host, host.findViewById(tile))).setup().get();
    }

    /**
     * Reads only laid-out children, so the result is what is on screen, not the adapter's full
     * contents; a row's texts are joined with '|', e.g. title, size and download count become
     * 'Cinema Box|3.2KB|1200'.
     */
    private static List<String> rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(String.join("|", Jobs.texts(rv.getChildAt(i))));
        }
        return rows;
    }

    /**
     * Idle means no running and no queued call on the shared dispatcher; an answer still being
     * parsed after its call finished is not covered, which is why settle also sleeps.
     */
    private static boolean httpIdle() {
        Dispatcher d = OkHttpUtils.getOkHttpClient().dispatcher();
        return d.runningCallsCount() == 0 && d.queuedCallsCount() == 0;
    }

    /** Waits until no request is open, then lets the worker threads that parse the answers post back. */
    private static void settle() {
        assertTrue(Jobs.idleUntil(BrowseTest::httpIdle));
        try {
            // The real-time sleep gives the parsing threads time to post; advancing the main
            // looper afterwards runs what they posted.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // Rethrown as an AssertionError so the helper needs no throws clause and an interrupt
            // fails the test.
            throw new AssertionError(e);
        }
        Jobs.advance(50);
    }

    private static void key(SearchActivity s, String k) {
        // Matches a key by its label among the keyboard's laid-out children; a label that is not
        // on the current layout, such as a digit while letters show, fails with 'no key'.
        for (int i = 0; i < s.mRv_keyborad.getChildCount(); i++) {
            TextView tv = s.mRv_keyborad.getChildAt(i).findViewById(R.id.keybroad__tv);
            if (tv.getText().toString().equals(k)) {
                tv.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + k);
    }

    private static List<String> keys(SearchActivity s) {
        // Advancing first lets a layout switch apply before the key labels are read.
        Jobs.advance(50);
        return Jobs.texts(s.mRv_keyborad);
    }

    /** Presses the keys one by one, each answer shown, and waits until the count shows the expected number. */
    private static void type(SearchActivity s, String count, String... ks) {
        // Settling after each key lets every request finish before the next key fires, so answers
        // arrive in key order; with no keys, as in type(s, "14"), only the final wait runs.
        for (String k : ks) {
            key(s, k);
            settle();
        }
        TextView total = s.findViewById(R.id.search_apptotal_tv);
        // Succeeds only when no call is open, the row count equals count and the total view shows
        // exactly that text; on timeout the message prints the text, total and rows.
        assertTrue(s.mEditText.getText() + ": " + total.getText() + " " + resultRows(s), Jobs.idleUntil(() -> httpIdle()
                && resultRows(s).size() == Integer.parseInt(count) && count.equals(total.getText().toString())));
    }

    private static List<String> resultRows(SearchActivity s) {
        return rows(s.findViewById(R.id.search_app_rv));
    }

    private static SearchActivity search() {
        // Search is reached from a list screen's search bar; the wait for four children in
        // mRecyclerView waits for the suggested words to arrive.
        ListActivity list = list(0, R.id.keywords_rl1);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, click(list, list.mLinearLayout)).setup().get();
        assertTrue(Jobs.idleUntil(() -> s.mRecyclerView.getChildCount() == 4));
        return s;
    }

    @Test
    public void keywordTileListsBySubTypeByNameAndNewest() {
        FragmentActivity host = tab(0);
        Intent intent = click(host, host.findViewById(R.id.keywords_rl1));
        // The media tab's first tile asks for sub-type 'video' and passes tab index 0 on to the
        // list.
        assertEquals("video", intent.getStringExtra("type"));
        assertEquals(0, intent.getIntExtra("currentFrag", -1));
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        RecyclerView rv = list.mRecyclerView;
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // The first load is in name order; the second wait also needs the first row's icon to have
        // loaded.
        List<String> byName = Arrays.asList("Cinema Box|3.2KB|1200", "Film Fan|3.5KB|310", "Movie Vault|2.5KB|640");
        assertTrue(Jobs.idleUntil(() -> rows(rv).equals(byName) && httpIdle()));
        assertTrue(Jobs.idleUntil(() -> Jobs.loaded(rv.getChildAt(0).findViewById(R.id.list_app_ico_iv))));

        // Focus alone, with no click, switches the sort: newest puts Film Fan first and the marker
        // image moves from name to new.
        list.mTvNew.requestFocus();
        Jobs.advance(50);
        assertEquals(Arrays.asList("Film Fan|3.5KB|310", "Cinema Box|3.2KB|1200", "Movie Vault|2.5KB|640"), rows(rv));
        assertEquals(View.VISIBLE, list.mImgNew.getVisibility());
        assertEquals(View.INVISIBLE, list.mImgName.getVisibility());
        list.mTvName.requestFocus();
        Jobs.advance(50);
        assertEquals(byName, rows(rv));

        // Child 1 in name order is Film Fan; its detail intent carries the app and an apk list
        // whose first entry is version 3.0.2.
        Intent detail = click(list, rv.getChildAt(1));
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ListAppAdapter", detail.getAction());
        assertEquals("Film Fan", detail.<AppDetails>getParcelableExtra("AppDetails").getTitle());
        assertEquals("3.0.2", detail.getBundleExtra("bundle").<AppDetails.NetApkInfo>getParcelableArrayList(
                "AppDetails.NetApkInfo").get(0).getVersion());
        // The list's search bar opens SearchActivity.
        assertEquals(SearchActivity.class.getName(), click(list, list.mLinearLayout).getComponent().getClassName());
    }

    @Test
    public void emptySubTypeShowsEmptyGrid() {
        // Tab 1's third tile asks for sub-type 'mouse', for which the grid stays empty.
        ListActivity list = list(1, R.id.keywords_rl3);
        assertEquals("mouse", list.getIntent().getStringExtra("type"));
        settle();
        // Switching to newest after settling still shows nothing, so the empty result holds under
        // both sort orders.
        list.mTvNew.requestFocus();
        Jobs.advance(50);
        assertEquals(0, list.mRecyclerView.getAdapter().getItemCount());
        assertEquals(0, list.mRecyclerView.getChildCount());
    }

    @Test
    public void searchKeysFillResultsAndTipsOpenDetails() {
        SearchActivity s = search();
        // The four suggested words show in upper case.
        assertEquals(Arrays.asList("CINEMA", "CHESS", "RADIO", "WEATHER"), Jobs.texts(s.mRecyclerView));
        assertTrue(Jobs.idleUntil(() -> Jobs.loaded(s.mIv_tip)));
        // 26 children means the letter layout is showing.
        assertEquals(26, s.mRv_keyborad.getChildCount());

        // C, H, E narrows to two results, and the default suggestions pane is hidden once text is
        // entered.
        type(s, "2", "C", "H", "E");
        assertEquals("CHE", s.mEditText.getText().toString());
        assertEquals(View.GONE, s.mLinearLayout_default.getVisibility());
        assertEquals(Arrays.asList("Chess Master|3.7KB|1500", "Word Teacher|2.4KB|390"), resultRows(s));
        // Result rows open details with the same action string as list rows.
        Intent result = click(s, ((RecyclerView) s.findViewById(R.id.search_app_rv)).getChildAt(1));
        assertEquals("ListAppAdapter", result.getAction());
        assertEquals("Word Teacher", result.<AppDetails>getParcelableExtra("AppDetails").getTitle());

        // Tapping suggested word 2 ends in Tune Radio's detail; the started intent is awaited
        // rather than read at once.
        s.mRecyclerView.getChildAt(2).performClick();
        assertTrue(Jobs.idleUntil(() -> shadowOf(s).peekNextStartedActivity() != null));
        Intent tip = shadowOf(s).getNextStartedActivity();
        assertEquals("ListAppAdapter", tip.getAction());
        assertEquals("Tune Radio", tip.<AppDetails>getParcelableExtra("AppDetails").getTitle());
        assertEquals("appfiles/00005/tuneradio-1.9.3.apk", tip.getBundleExtra("bundle")
                .<AppDetails.NetApkInfo>getParcelableArrayList("AppDetails.NetApkInfo").get(0).getApk_path_arr());
    }

    @Test
    public void keyboardSwitchDeletesAndNothing() throws InterruptedException {
        SearchActivity s = search();
        // 'CH' gives 3 results; deleting one character leaves 'C', which gives 14.
        type(s, "3", "C", "H");
        s.mImg_del1.performClick();
        type(s, "14");
        assertEquals("C", s.mEditText.getText().toString());

        // mTv_change swaps to the ten digits, and its label becomes 'abc', the layout to switch
        // back to.
        s.mTv_change.performClick();
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0"), keys(s));
        assertEquals("abc", s.mTv_change.getText().toString());
        // 'C9' matches nothing, yet the results pane stays visible with a zero count.
        type(s, "0", "9");
        assertEquals("C9", s.mEditText.getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.search_second_rl).getVisibility());

        // Delete-all empties the text, brings back the default pane, hides the results pane and,
        // as httpIdle checks, leaves no request open.
        s.mImg_delAll.performClick();
        assertTrue(httpIdle());
        assertEquals("", s.mEditText.getText().toString());
        assertEquals(View.VISIBLE, s.mLinearLayout_default.getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.search_second_rl).getVisibility());
        // Deleting one character of empty text leaves no request open either.
        s.mImg_del1.performClick();
        assertTrue(httpIdle());
        // Back to the 26 letters, with the label now '123'.
        s.mTv_change.performClick();
        assertEquals(26, keys(s).size());
        assertEquals("123", s.mTv_change.getText().toString());
        type(s, "1", "R", "A", "D");
        assertEquals("RAD", s.mEditText.getText().toString());
        // both answers wait on the main Looper: whichever comes last, RADI's results do not show under RADIX
        key(s, "I");
        key(s, "X");
        // Polls in real time because the calls run on OkHttp's threads, not on the paused main
        // looper.
        while (!httpIdle()) {
            Thread.sleep(20);
        }
        settle();
        // RADIX must show 0 rows and a 0 count, so a late RADI answer did not replace its results.
        type(s, "0");
    }

    @Test
    public void softKeyboardTextIsCopiedBackWhenItCloses() {
        SearchActivity s = search();
        // mTv_input moves focus to the edit field and shows the soft input.
        s.mTv_input.performClick();
        assertTrue(s.mEditText.hasFocus());
        assertTrue(shadowOf((InputMethodManager) s.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // The soft keyboard takes the lower half of the screen: the window's visible frame shrinks.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        display.setHeight(height / 2);
        s.mEditText.requestLayout();
        Jobs.advance(50);
        // Text set while the soft keyboard is up still searches: CHE gives 2 rows.
        s.mEditText.setText("CHE");
        assertTrue(Jobs.idleUntil(() -> resultRows(s).size() == 2 && httpIdle()));

        // Restoring the full height stands for the keyboard closing; the field then stops being
        // focusable and the icons switch back to the on-screen keyboard.
        display.setHeight(height);
        s.mEditText.requestLayout();
        Jobs.advance(50);
        assertFalse(s.mEditText.isFocusable());
        assertEquals(View.VISIBLE, s.mImg_qwert.getVisibility());
        assertEquals(View.INVISIBLE, s.mImg_input.getVisibility());
        // Keys typed afterwards extend the text the soft keyboard left, CHE becoming CHES with one
        // result.
        type(s, "1", "S");
        assertEquals("CHES", s.mEditText.getText().toString());
        assertEquals(Arrays.asList("Chess Master|3.7KB|1500"), resultRows(s));
    }

    @Test
    public void detailFromListShowsAppDownloadAndHistoryTabs() {
        ListActivity list = list(0, R.id.keywords_rl1);
        // Waits for all three rows before clicking the first.
        assertTrue(Jobs.idleUntil(() -> list.mRecyclerView.getChildCount() == 3));
        Intent open = click(list, list.mRecyclerView.getChildAt(0));
        assertEquals("00001", open.getStringExtra("parentPlus")); // the tapped app's, not the last bound row's
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        // Opened from a list, the details are already in the intent, so the loading animation is
        // hidden and not running.
        assertEquals(View.GONE, d.mIv_loading.getVisibility());
        assertFalse(((AnimationDrawable) d.mIv_loading.getBackground()).isRunning());
        // The first five texts of the whole window: the header values, then the two tab labels.
        assertEquals(Arrays.asList("Cinema Box", "Size :3.2KB", "Download :1200", "Download", "Earlier versions"),
                Jobs.texts(d.mTabLayout.getRootView()).subList(0, 5));
        assertEquals(4.5f, d.mRatingBar.getRating(), 0f);
        assertTrue(Jobs.idleUntil(() -> Jobs.loaded(d.mImg_icon) && Jobs.loaded(d.mImageView)));

        View page = d.mViewPager.getChildAt(0);
        assertEquals(Arrays.asList("Version", "2.3.1", "Updated", "2018-05-10", "Device", "Android 4.4+",
                "Provider", "Bright Screen Ltd", "Films and series in one place."), Jobs.texts(page));
        LinearLayout shots = page.findViewById(R.id.download_pictures_ll);
        assertEquals(3, shots.getChildCount());
        assertTrue(Jobs.idleUntil(() -> Jobs.loaded((ImageView) shots.getChildAt(2))));
        // Clicking the screenshot strip opens a dialog whose ViewPager has one page per
        // screenshot, here 3.
        shots.performClick();
        ViewPager pager = find(Jobs.dialog().getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        Jobs.dialog().dismiss();
        // The detail row opens a dialog whose last text is the release notes.
        page.findViewById(R.id.download_detail_rl).performClick();
        assertEquals("Faster start and a new player skin.", Jobs.dialogTexts().get(Jobs.dialogTexts().size() - 1));
        Jobs.dialog().dismiss();

        ((View) d.mTabLayout.getTabAt(1).getCustomView().getParent()).requestFocus();
        // Focusing tab 1's view, with no click, pages to history; the rows list the versions from
        // newest to oldest.
        Jobs.advance(50);
        assertEquals(1, d.mViewPager.getCurrentItem());
        RecyclerView history = d.findViewById(R.id.history_recyclerview);
        assertEquals(Arrays.asList("  2.3.1|Date: 2018-05-10|Download", "  2.2.0|Date: 2018-01-20|Download",
                "  2.1.5|Date: 2017-09-02|Download"), rows(history));
    }

    @Test
    public void detailFromHotTileSearchesItsWord() {
        FragmentActivity host = tab(0);
        TextView hot2 = host.findViewById(R.id.content_hot_title_tv2);
        // The hot tiles fill in later; waiting for the title makes the click carry a loaded word.
        assertTrue(Jobs.idleUntil(() -> hot2.getText().length() > 0));
        Intent intent = click(host, host.findViewById(R.id.content_hot_rl2));
        // A hot tile sends only a package word, under action 'ContentFragment', so the detail
        // screen must fetch the app itself.
        assertEquals("ContentFragment", intent.getAction());
        assertEquals("com.example.filmfan", intent.getStringExtra("word"));
        // Only create() runs at first, so the loading animation can be checked before the rest of
        // the lifecycle and the fetch complete.
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, intent).create();
        DetailActivity d = c.get();
        assertEquals(View.VISIBLE, d.mIv_loading.getVisibility());
        assertTrue(((AnimationDrawable) d.mIv_loading.getBackground()).isRunning());
        c.start().resume().visible();
        assertTrue(Jobs.idleUntil(() -> d.mIv_loading.getVisibility() == View.GONE));
        assertEquals(Arrays.asList("Film Fan", "Size :3.5KB", "Download :310"), Jobs.texts((View) d.mTv_title.getParent()));
        assertEquals(4.0f, d.mRatingBar.getRating(), 0f);
        Jobs.advance(50);
        // Film Fan has a single version and no screenshots.
        assertEquals(Arrays.asList("  3.0.2|Date: 2018-06-20|Download"), rows(d.findViewById(R.id.history_recyclerview)));
        assertEquals(0, ((LinearLayout) d.findViewById(R.id.download_pictures_ll)).getChildCount());
    }

    /**
     * Depth-first search that returns the first view of the given type, v itself included, or null
     * if none exists; it is used to reach the ViewPager inside the screenshot dialog.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
