/*
 * Drives the home tab of the main screen against a local server. It checks the tab strip's labels
 * and order, the first tab's list with a title that opens the play screen, the second tab's list
 * module, and the album tab whose row opens the album screen. It also checks that the
 * children-mode labels are absent. Tab pages are reached through IndexFragment's fragment map and
 * read through list. Clicks go through clickRow or clickTitle, and both clear the started-activity
 * queue first so the intent they return is the one the click caused.
 */
package com.quanolio.video.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.activity.AlbumDetailActivity;
import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.activity.VideoPlayActivity;
import com.quanolio.video.fragment.AlbumListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** The home tab strip in the server's rank order, a tab's videos, a short list module and the album tab, each opening its screen; no children-mode control. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private void until(BooleanSupplier shown) throws Exception {
        // Polls in 50 ms steps, at most 200 of them, then asserts once more.
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) app.settle(50);
        assertTrue(shown.getAsBoolean());
    }

    /**
     * Returns null until the page has a view; otherwise it lays the list out 1080 by 5000 on every
     * call so rows added since the last call are bound.
     */
    private static RecyclerView list(Fragment page) {
        View v = page.getView();
        if (v == null) return null;
        RecyclerView list = v.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /**
     * Reads the intent right after the click with no wait; null if the click started nothing.
     */
    private Intent clickRow(RecyclerView list, int position) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the innermost list item showing the title (a module's video sits in the module row's own list). */
    private Intent clickTitle(View root, String title) throws Exception {
        // Breadth-first walk: children are queued after their parents, and the last match wins, so
        // an item in a module's nested list beats the module row holding it. When nothing matches,
        // item stays null and the click throws.
        View item = null;
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(root));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v.getParent() instanceof RecyclerView && AppDriver.texts(v).contains(title)) item = v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        item.performClick();
        Intent next = null;
        // Waits up to 100 steps of 50 ms for a start and returns null if none comes.
        for (int t = 0; t < 100 && next == null; t++) {
            app.settle(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void tabsInRankOrderShowTheirVideosAndAlbumsThatOpenTheirScreens() throws Exception {
        MainActivity main = (MainActivity) app.launch(MainActivity.class).current;
        IndexFragment home = (IndexFragment) main.mCurrentFragment;
        ViewGroup strip = home.requireView().findViewById(R.id.mIndexTabLayout);
        // Waits for exactly three tabs before checking their order.
        until(() -> AppDriver.texts(strip).size() == 3);
        assertEquals(List.of("推荐", "电视剧", "专题"), AppDriver.texts(strip));

        Fragment first = home.getFragmentMap().get(0);
        until(() -> list(first) != null && AppDriver.texts(list(first)).containsAll(List.of("热播电影", "星际归途", "专题推荐")));
        List<String> shown = AppDriver.texts(main.getWindow().getDecorView()); // no children-mode control in normal mode
        // Neither children-mode label string is anywhere in the window.
        assertTrue(shown.toString(), !shown.contains(main.getString(R.string.la_children_exit)) && !shown.contains(main.getString(R.string.lb_fragment_index_tv_top_tab_exit)));
        Intent play = clickTitle(list(first), "星际归途");
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("3", play.getStringExtra("videoId"));

        ((ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick(); // its list module has two of six videos
        until(() -> list(home.getFragmentMap().get(1)) != null
                && AppDriver.texts(list(home.getFragmentMap().get(1))).containsAll(List.of("热门电视剧", "少儿动画", "小熊学数数", "海底小分队")));

        ((ViewGroup) strip.getChildAt(0)).getChildAt(2).performClick();
        // The third tab's page must be an AlbumListFragment showing both album names; its row at
        // position 1 opens the album screen.
        until(() -> home.getFragmentMap().get(2) instanceof AlbumListFragment && list(home.getFragmentMap().get(2)) != null
                && AppDriver.texts(list(home.getFragmentMap().get(2))).containsAll(List.of("高分佳作", "合家欢")));
        Intent album = clickRow(list(home.getFragmentMap().get(2)), 1);
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
    }
}
