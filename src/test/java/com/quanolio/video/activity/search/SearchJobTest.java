/*
 * Drives the search screen against a local server, covering hot words, live suggestions, result
 * tabs, the empty result with recommendations, opening a result, the stored history and children
 * mode. setUp marks the declaration as accepted and runs the application's init, then waits a
 * second. Tests type through the SearchView, press the submit view and poll with showsWithin until
 * a text appears. History is read back from the preference key search_history, where each entry is
 * followed by an ampersand.
 */
package com.quanolio.video.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.activity.VideoPlayActivity;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.manager.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import localserver.LocalServer;

/** Hot words, suggestions, result tabs, empty result with recommendations, result click, history, children mode. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        // A returning user who has accepted the declaration: the process start runs init() (LitePal, SDKs).
        PreferenceManager.getInstance().putBoolean("declare_v2", true);
        GlobApplication.getInstance().init();
        app.settle(1000);
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private View screen() {
        return app.current.getWindow().getDecorView();
    }

    /**
     * Polls in 100 ms steps, mixing real time for network threads with main-looper clock time,
     * until the text is among root's texts or the real-time deadline passes. The do-while checks
     * at least once, even with no time left. It returns false instead of failing, so the caller
     * asserts.
     */
    private boolean showsWithin(View root, String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            app.settle(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets the window lay out the rows that came
            if (AppDriver.texts(root).contains(text)) return true;
        } while (System.currentTimeMillis() < end);
        return false;
    }

    private void type(String text) {
        ((SearchView) screen().findViewById(R.id.mSearchView)).setQuery(text, false);
    }

    /**
     * Fills the box, presses the submit view and waits 300 ms, which is long enough for the
     * history store to be checked right after.
     */
    private void search(String text) throws Exception {
        type(text);
        screen().findViewById(R.id.mTvSearchSubmit).performClick();
        app.settle(300);
    }

    /**
     * Same visible-text depth-first search as in the play tests; a hidden parent hides its
     * children, and null means no match.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Climbs to the first ancestor with a click listener so that tapping a title reaches the row
     * that opens it.
     */
    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void searchShowsTabsEmptyResultAndOpensPlayer() throws Exception {
        app.launch(SearchActivity.class);
        assertTrue(showsWithin(screen().findViewById(R.id.mSearchRecommendRecyclerView), "星际归途", 5000));

        // One character brings suggestions naming two titles.
        type("长");
        View suggestions = screen().findViewById(R.id.mSearchAutoRecycler);
        assertTrue(showsWithin(suggestions, "长夜追光", 5000));
        assertTrue(AppDriver.texts(suggestions).contains("山海长歌"));

        screen().findViewById(R.id.mTvSearchSubmit).performClick();
        View results = screen().findViewById(R.id.mLlSearchResultLayout);
        assertTrue(showsWithin(results, "长夜追光", 5000));
        List<String> texts = AppDriver.texts(results);
        // The result area shows the tabs and a matching title, and leaves out a title the query
        // does not match.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("全部", "电视剧", "电影", "山海长歌")));
        assertFalse(texts.contains("城南旧事录"));

        click(find(results, "山海长歌"));
        assertTrue(app.follow(5000));
        assertTrue(app.current instanceof VideoPlayActivity);
        assertEquals("1", app.current.getIntent().getStringExtra("videoId"));

        // Points the driver back at the search screen still under the player, so screen() reads it
        // again for the next search.
        app.current = app.screens.get(0);
        search("无此影片");
        View recommend = screen().findViewById(R.id.rvRecommend);
        assertTrue(showsWithin(recommend, "山海长歌", 5000));
        assertTrue(AppDriver.texts(screen()).contains("暂无搜索结果"));
        recommend.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recommend.layout(0, 0, 1080, 4000); // the whole list, as a scroll would show it
        // All three further recommended titles are bound once the list has the full height.
        assertTrue(AppDriver.texts(recommend).toString(), AppDriver.texts(recommend).containsAll(java.util.Arrays.asList("城南旧事录", "周末厨房", "小狐狸远行")));
    }

    @Test
    public void historyKeepsNewestFirstWithoutDuplicatesAndClears() throws Exception {
        app.launch(SearchActivity.class);
        PreferenceManager sp = PreferenceManager.getInstance(app.current);
        // Searching 山海, 厨房 and 山海 again stores "山海&厨房&": the repeat moves to the front instead of
        // being added twice.
        search("山海");
        search("厨房");
        search("山海");
        assertEquals("山海&厨房&", sp.getString("search_history"));
        // Ten more searches keep only the ten newest, newest first, dropping both earlier words.
        for (int i = 1; i <= 10; i++) search("词" + i);
        assertEquals("词10&词9&词8&词7&词6&词5&词4&词3&词2&词1&", sp.getString("search_history"));

        app.current.finish();
        app.launch(SearchActivity.class);
        View history = screen().findViewById(R.id.mSearchHistoryRecyclerView);
        app.settle(300);
        // The reopened screen shows only the five newest entries from the store.
        assertEquals(java.util.Arrays.asList("词10", "词9", "词8", "词7", "词6"), AppDriver.texts(history));
        // Clearing empties the store, empties the list and hides the history header.
        screen().findViewById(R.id.mIvClearHistory).performClick();
        app.settle(0);
        assertEquals("", sp.getString("search_history"));
        assertTrue(AppDriver.texts(history).isEmpty());
        assertEquals(View.GONE, screen().findViewById(R.id.mRlHistoryHeader).getVisibility());
    }

    @Test
    public void childrenModeAsksForChildrenVideosOnly() throws Exception {
        // Set before launch so that the screen opens in children mode.
        PreferenceManager.getInstance().putBoolean("key_children_mode_switcher", true);
        app.launch(SearchActivity.class);
        type("长");
        app.settle(1500);
        search("长");
        assertTrue(showsWithin(screen(), "暂无搜索结果", 5000));
        List<String> sent = LocalServer.requests;
        // Both the suggestion request and the search request carry cids=25, and the suggestion
        // list stays hidden.
        assertTrue(sent.toString(), sent.stream().anyMatch(u -> u.startsWith("/search/v2/auto_completion?cids=25")));
        assertTrue(sent.toString(), sent.stream().anyMatch(u -> u.startsWith("/search?trailer=15&cids=25")));
        assertEquals(View.GONE, screen().findViewById(R.id.mSearchAutoRecycler).getVisibility());
    }
}
