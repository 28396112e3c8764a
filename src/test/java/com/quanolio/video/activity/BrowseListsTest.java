/*
 * Checks the list screens reached from the home against the local server: the children home's
 * modules, the "more" grid and list screens, album tabs and album detail, rebinding a row's score,
 * and paging of a "more" list. Setup moves the default time zone so the local time is noon.
 * Teardown calls the application's children-mode processing and restores the zone. Helpers lay
 * lists out on a tall screen, poll until texts appear, tap a row by its text and catch the start
 * intent from Robolectric's record.
 */
package com.quanolio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.fragment.index.IndexChildrenFragment;
import com.quanolio.video.manager.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;
import java.util.TimeZone;

import localserver.LocalServer;

/** Browse lists: children home, "more" lists, albums. */
@RunWith(RobolectricTestRunner.class)
public class BrowseListsTest {
    /**
     * The JVM default zone before the test, put back in tearDown because setUp changes the default
     * for the whole process.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication()); // the app's preferences of this run
        int utc = Instant.now().atZone(ZoneOffset.UTC).getHour(); // noon, inside the children-mode hours
        // The offset is the hour difference folded into -12..11. At 03 UTC, floorMod(12 - 3 + 12,
        // 24) - 12 = 9 gives GMT+09:00 and a local noon; at 20 UTC it gives GMT-08:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.floorMod(12 - utc + 12, 24) - 12)));
    }

    @After
    public void tearDown() {
        GlobApplication.getInstance().childrenModeProcess(false, false, false);
        TimeZone.setDefault(zone);
        LocalServer.stop();
    }

    /**
     * An exact 1080 by 5000 layout makes the RecyclerView bind rows far down the list, since only
     * laid-out children are searched by text.
     */
    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 5000);
    }

    private Intent nextStarted() {
        // Takes the oldest start intent Robolectric recorded and removes it from the record; null
        // when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private RecyclerView childrenHome() throws Exception {
        PreferenceManager sp = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        sp.putBoolean("key_children_mode_switcher", true); // as the password screen turns the mode on
        sp.putBoolean("children", true);
        app.launch(MainActivity.class);
        MainActivity main = (MainActivity) app.current;
        // Polls up to 60 times at 50 ms for the children index fragment, which the main screen
        // shows once the mode is on.
        for (int i = 0; i < 60 && !(main.mCurrentFragment instanceof IndexChildrenFragment); i++) app.settle(50);
        RecyclerView list = main.mCurrentFragment.requireView().findViewById(R.id.recycler_view);
        await(list, "少儿精选", "动画乐园", "专题");
        return list;
    }

    /** Runs the app until it starts a screen; returns its intent, or null when the time is up. */
    private Intent started(long millis) throws Exception {
        // settle(0) runs due main-looper work and the sleep gives background requests time, so the
        // loop checks about every 50 ms until the deadline, and at least once even with zero time.
        long end = System.currentTimeMillis() + millis;
        do {
            app.settle(0);
            Intent next = nextStarted();
            if (next != null) return next;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Waits until the list holds the given texts, laid out on a tall screen; returns its texts. */
    private List<String> await(RecyclerView list, String... titles) throws Exception {
        List<String> texts = null;
        // At most 60 rounds. Each round lays the list out again, because arriving data adds rows
        // that are not laid out yet; the error lists the last texts seen.
        for (int i = 0; i < 60; i++) {
            app.settle(50);
            lay(list);
            texts = AppDriver.texts(list);
            if (texts.containsAll(java.util.Arrays.asList(titles))) return texts;
        }
        throw new AssertionError(java.util.Arrays.toString(titles) + " not in " + texts);
    }

    /** Taps the row of a list that shows the title and returns the screen the app starts. */
    private Intent tap(RecyclerView list, String title) throws Exception {
        // Drops any intent left from earlier steps, so the one returned comes from this tap.
        nextStarted();
        // Only rows currently laid out are children, so the row must already be placed by the tall
        // layout in await.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(title)) {
                row.performClick();
                return started(5000);
            }
        }
        throw new AssertionError(title);
    }

    private RecyclerView inner(RecyclerView home, int module) {
        // module is the adapter position of a home row; its view holder exists only once that row
        // is laid out, and its inner list holds the videos.
        return home.findViewHolderForAdapterPosition(module).itemView.findViewById(R.id.mIndexListRecyclerView);
    }

    /** Taps "more" of a home module and opens the screen it starts. */
    private RecyclerView more(RecyclerView home, int module, Class<?> screen) throws Exception {
        nextStarted();
        // Old intents are drained first, so the screen checked within 2 s is the one the more icon
        // started.
        home.findViewHolderForAdapterPosition(module).itemView.findViewById(R.id.iv_moreContent).performClick();
        Intent next = started(2000);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        app.open(next);
        // Album lists and video lists use different RecyclerView ids.
        return app.current.findViewById(screen == AlbumListActivity.class ? R.id.mPrivateRecyclerView : R.id.mTodayRecommendRecyclerView);
    }

    private static void assertPlays(Intent player, String videoId) {
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(videoId, player.getStringExtra("videoId"));
    }

    @Test
    public void childrenHomeShowsTheServerModulesAndOpensAVideo() throws Exception {
        RecyclerView home = childrenHome();
        await(home, "少儿精选", "小熊学数数", "小狐狸远行", "动画乐园", "海底小分队", "专题", "高分佳作", "合家欢");
        // Rows of module 0 and module 1 each open the player with their own video id.
        assertPlays(tap(inner(home, 0), "小狐狸远行"), "6");
        assertPlays(tap(inner(home, 1), "海底小分队"), "2502");
    }

    @Test
    public void moreOfAHomeModuleListsItsVideos() throws Exception {
        RecyclerView home = childrenHome();
        RecyclerView grid = more(home, 0, TodayRecommendActivity.class);
        await(grid, "小熊学数数", "小狐狸远行");
        assertPlays(tap(grid, "小狐狸远行"), "6");

        RecyclerView list = more(home, 1, TodayRecommendLinearActivity.class);
        List<String> texts = await(list, "小熊学数数", "海底小分队");
        assertTrue(texts.indexOf("小熊学数数") < texts.indexOf("海底小分队")); // the server's order: most viewed first
        assertPlays(tap(list, "海底小分队"), "2502");
    }

    @Test
    public void albumListsOpenAnAlbumWhoseVideosPlay() throws Exception {
        app.launch(MainActivity.class); // the home's album tab (template 64)
        androidx.viewpager.widget.ViewPager tabs = null;
        // Polls up to 100 times at 50 ms until the home pager has an adapter with at least three
        // pages.
        for (int i = 0; i < 100 && (tabs == null || tabs.getAdapter() == null || tabs.getAdapter().getCount() < 3); i++) {
            app.settle(50);
            tabs = app.current.findViewById(R.id.mIndexViewPager);
        }
        int page = 0;
        while (!"专题".equals(tabs.getAdapter().getPageTitle(page))) page++;
        tabs.setCurrentItem(page);
        app.settle(0);
        com.quanolio.video.fragment.AlbumListFragment tab = (com.quanolio.video.fragment.AlbumListFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) tabs.getAdapter()).getItem(page);
        RecyclerView grid = tab.requireView().findViewById(R.id.recycler_view);
        await(grid, "高分佳作", "合家欢");
        // Tapping an album in the tab starts a screen carrying that album's id.
        assertEquals("1", tap(grid, "高分佳作").getStringExtra("albumId"));

        // The same test then turns children mode on and reaches the album list through the
        // children home's module at index 2.
        RecyclerView albums = more(childrenHome(), 2, AlbumListActivity.class);
        await(albums, "高分佳作", "合家欢");
        Intent detail = tap(albums, "合家欢");
        assertEquals("2", detail.getStringExtra("albumId"));
        app.open(detail);
        RecyclerView videos = app.current.findViewById(R.id.mAlbumDetailRecyclerView);
        await(videos, "周末厨房", "小狐狸远行", "城南旧事录");
        // The detail screen shows the album's name as the collapsing toolbar title.
        assertEquals("合家欢", String.valueOf(((com.google.android.material.appbar.CollapsingToolbarLayout) app.current.findViewById(R.id.mCollapsingToolBar)).getTitle()));
        assertPlays(tap(videos, "城南旧事录"), "2");
    }

    private Intent moreList(String url) {
        // Builds the intent a more tap would start, pointing the grid at a server list path.
        return new Intent(RuntimeEnvironment.getApplication(), TodayRecommendActivity.class)
                .putExtra("type", "0").putExtra("name", "少儿").putExtra("url", url).putExtra("layoutType", 4);
    }

    /** A movie row bound again for a movie without a score shows no score of the earlier one. */
    @Test
    public void aRowBoundAgainForAMovieWithoutScoreShowsNone() throws Exception {
        app.open(moreList("video/v3/getVideos?categoryId=3&order=0"));
        RecyclerView grid = app.current.findViewById(R.id.mTodayRecommendRecyclerView);
        await(grid, "7.2分");
        com.chad.library.adapter.base.BaseViewHolder row = null;
        // Scans children from 0 until a row shows that score; await has made sure one does.
        for (int i = 0; row == null; i++) if (AppDriver.texts(grid.getChildAt(i)).contains("7.2分")) row = (com.chad.library.adapter.base.BaseViewHolder) grid.getChildViewHolder(grid.getChildAt(i));
        com.quanolio.video.fragment.index.TodayRecommendAdapter adapter = (com.quanolio.video.fragment.index.TodayRecommendAdapter) grid.getAdapter();
        ((com.quanolio.video.entity.VideoPlayBean) adapter.getItem(row.getAdapterPosition() - adapter.getHeaderLayoutCount()).content).score = 0.0;
        // Binding the same holder again, as recycling would, must clear the earlier score text.
        adapter.bindViewHolder(row, row.getAdapterPosition());
        assertFalse(AppDriver.texts(row.itemView).contains("7.2分"));
    }

    @Test
    public void moreListEndsOnAnEmptyPageAndShowsEmptyOnlyForAnEmptyFirstPage() throws Exception {
        app.open(moreList("video/v3/getVideos?categoryId=25&order=0"));
        RecyclerView grid = app.current.findViewById(R.id.mTodayRecommendRecyclerView);
        await(grid, "小熊学数数", "海底小分队");
        // True once the server log holds the request for page 2 of this category.
        java.util.function.BooleanSupplier asked = () -> LocalServer.requests.stream().anyMatch(r -> r.contains("categoryId=25&order=0&pageNum=2"));
        for (int i = 0; i < 60 && !asked.getAsBoolean(); i++) app.settle(50);
        assertTrue(asked.getAsBoolean()); // scrolled to the end, the list asks for page 2
        app.settle(500); // the empty second page arrives
        // An empty later page keeps the empty view hidden and leaves page 1's rows in place.
        assertEquals(View.GONE, app.current.findViewById(R.id.mRecommendEmptyView).getVisibility());
        await(grid, "小熊学数数", "海底小分队");

        // A category with no rows on page 1 is the case that must show the empty view.
        app.open(moreList("video/v3/getVideos?categoryId=99&order=0"));
        for (int i = 0; i < 60 && app.current.findViewById(R.id.mRecommendEmptyView).getVisibility() != View.VISIBLE; i++) app.settle(50);
        assertEquals(View.VISIBLE, app.current.findViewById(R.id.mRecommendEmptyView).getVisibility());
    }
}
