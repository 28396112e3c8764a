/*
 * Drives the app under Robolectric through the mine tab. Each test seeds the favourite or
 * recent-play storage service directly, opens the matching entry from the home screen, and checks
 * what the resulting screen lists and what a tap on it does. A local HTTP server runs for the
 * length of each test. Most waiting is done by settling the driver in short steps until a text
 * appears or disappears. Storage is checked only after the screen has had time to write its change
 * back.
 */
package com.quanolio.video.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.activity.KandanActivity;
import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.activity.RecentPlayActivity;
import com.quanolio.video.activity.VideoPlayActivity;
import com.quanolio.video.entity.VideoRecent;
import com.quanolio.video.sqlite.VideoFavorService;
import com.quanolio.video.sqlite.VideoRecentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

/** The "mine" tab opens favourites and watch history. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * One driver per test instance. Its current field is the screen the helpers below query, so
     * each step reads from whichever activity the driver last followed to.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void start() throws Exception {
        // Started before each test and stopped after it, so tests never share one server.
        LocalServer.start();
    }

    @After
    public void stop() {
        LocalServer.stop();
    }

    /**
     * Launches the home screen, switches to the mine tab, taps the given entry view id and asserts
     * that a new screen was followed to within 5000 ms. The settle pauses give each switch time to
     * show its views before the next lookup by id.
     */
    private void openMine(int entry) throws Exception {
        app.launch(MainActivity.class);
        app.settle(500);
        app.current.findViewById(R.id.rb_mine).performClick();
        app.settle(300);
        app.current.findViewById(entry).performClick();
        assertTrue(app.follow(5000));
    }

    /**
     * Reads every text under the current screen's decor view afresh on each call, so it reflects
     * the latest settle.
     */
    private List<String> texts() {
        return AppDriver.texts(app.current.getWindow().getDecorView());
    }

    /**
     * Polls in 100 ms steps, at most 100 times, until the text's presence equals shown. The final
     * assertion carries the whole text list as its message, so a timeout reports what was on
     * screen. For example, with shown false it returns as soon as the text is gone, or fails after
     * about ten seconds.
     */
    private void settleUntil(String text, boolean shown) throws Exception {
        for (int i = 0; i < 100 && texts().contains(text) != shown; i++) app.settle(100);
        assertEquals(texts().toString(), shown, texts().contains(text));
    }

    @Test
    public void favouritesListTwoVideosAndDeleteOne() throws Exception {
        // Seeding goes through the same singleton service that the favourites screen reads, so the
        // two ids are there when it opens.
        VideoFavorService favor = VideoFavorService.getInstance(RuntimeEnvironment.getApplication());
        favor.favorVideoAdd("1");
        favor.favorVideoAdd("3");
        openMine(R.id.tv_mine_favor);
        assertTrue(app.current instanceof KandanActivity);
        settleUntil("山海长歌", true);
        settleUntil("星际归途", true);
        // Enters edit mode, selects the first laid-out row and confirms with the right-hand
        // button. The assertions below expect that row to be 山海长歌.
        app.current.findViewById(R.id.tv_top_editor).performClick();
        app.settle(100);
        RecyclerView list = app.current.findViewById(R.id.mKandanRecyclerView);
        list.getChildAt(0).performClick();
        app.settle(100);
        app.current.findViewById(R.id.btn_select_right).performClick();
        settleUntil("山海长歌", false);
        assertTrue(texts().contains("星际归途"));
        // The stored deletion can trail the list update, so this polls up to five seconds before
        // checking that only id 3 remains on page 1 of size 15.
        for (int i = 0; i < 50 && favor.isVideoFavor("1"); i++) app.settle(100);
        assertEquals(Collections.singletonList("3"), favor.getFavorVideoList(1, 15));
    }

    @Test
    public void historyShowsTwoWatchedVideosAndResumesOne() throws Exception {
        VideoRecentService recent = VideoRecentService.getInstance(RuntimeEnvironment.getApplication());
        // watched stamps both records with the current time. This one is then moved eight days
        // back, so the screen has to place the two in separate date groups.
        VideoRecent older = watched("2", "城南旧事录");
        older.setTitle(String.valueOf(System.currentTimeMillis() / 1000 - 8 * 24 * 60 * 60)); // watched eight days ago
        recent.recentVideoAdd(older);
        recent.recentVideoAdd(watched("4", "长夜追光"));
        openMine(R.id.tv_mine_history);
        assertTrue(app.current instanceof RecentPlayActivity);
        settleUntil("城南旧事录", true);
        settleUntil("长夜追光", true);
        RecyclerView list = app.current.findViewById(R.id.rcy_recent);
        // retainAll keeps only these headers and names, in on-screen order. The check therefore
        // ignores other texts on the rows while still fixing the order of groups and rows.
        List<String> order = Arrays.asList("7天以内", "长夜追光", "更早", "城南旧事录");
        List<String> shown = AppDriver.texts(list);
        shown.retainAll(order);
        assertEquals(order, shown); // newest first, the older one under its own header
        // Only rows currently attached to the list are searched, and the one holding the newer
        // title is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains("长夜追光")) row.performClick();
        }
        // The launch is read from the application shadow's queue of started intents, polled in 100
        // ms steps for up to ten seconds.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            app.settle(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The intent has to target the play screen and carry the clicked video's id under videoId.
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("videoId"));
    }

    /**
     * Builds a history record with episode 3. Its title holds the current time in seconds as text,
     * and the history test relies on that field as the watch time.
     */
    private static VideoRecent watched(String id, String name) {
        VideoRecent v = new VideoRecent();
        v.setId(id);
        v.setName(name);
        v.setShortAndLong("0");
        v.setTitle(String.valueOf(System.currentTimeMillis() / 1000));
        v.setLastest_play_number("3");
        return v;
    }
}
