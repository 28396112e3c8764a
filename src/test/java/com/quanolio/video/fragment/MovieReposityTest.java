/*
 * Drives the movie library tab of the main screen against a local server. setUp stores two areas,
 * switches to the tab and waits until the first rows and the second-page request have both
 * arrived. shown lays the whole window out at 1080 by 4000 so the grid binds every row it holds
 * before its texts are read. tap reaches a chip through the menu list's row and the chip list
 * inside it, clearing the recorded requests first so that requests.get(0) is the query the tap
 * caused.
 */
package com.quanolio.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.activity.VideoPlayActivity;
import com.quanolio.video.common.DimenConstant;
import com.quanolio.video.manager.SpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** The movie library tab, its filter header, paging and empty state. */
@RunWith(RobolectricTestRunner.class)
public class MovieReposityTest {
    private final AppDriver app = new AppDriver();
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.requests.clear();
        // Saved before launch so the area row lists both entries, and the grid shows the second
        // area's name.
        SpManager.INSTANCE.saveAreas("[{\"id\":\"1\",\"name\":\"内地\"},{\"id\":\"2\",\"name\":\"香港\"}]");
        app.launch(MainActivity.class).current.findViewById(R.id.rb_ranklist).performClick();
        grid = app.current.findViewById(R.id.mReposityRecyclerView);
        // Waiting for a pageNum=2 request means load-more has already run once before any test
        // starts.
        until(() -> shown().contains("城南旧事录") && LocalServer.requests.stream().anyMatch(r -> r.contains("pageNum=2")));
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private List<String> shown() {
        View root = app.current.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return AppDriver.texts(grid);
    }

    /**
     * Polls in 50 ms steps, at most 200 of them, then settles 300 ms more so late rows land before
     * the final check.
     */
    private void until(BooleanSupplier ok) throws Exception {
        for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) app.settle(50);
        app.settle(300);
        assertTrue(ok.getAsBoolean());
    }

    /** Taps the chip at position in menu row (0 category, 1 order, 2 area, 3 year, 4 type, 5 feature). */
    private void tap(int row, int position) {
        // Lays everything out first, because findViewHolderForAdapterPosition returns null for a
        // row that is not bound.
        shown();
        RecyclerView menu = app.current.findViewById(R.id.menuRecyclerView);
        RecyclerView chips = menu.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.mMenuItemRecyclerView);
        LocalServer.requests.clear();
        chips.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void libraryFiltersByAreaAndPlaysTheTappedVideo() throws Exception {
        assertTrue(shown().containsAll(List.of("山海长歌", "城南旧事录", "香港")));
        // The third chip of the area row sends a query with categoryId=2 and areaId=2, and the
        // grid drops the other area's title.
        tap(2, 2);
        until(() -> !shown().contains("山海长歌"));
        assertTrue(LocalServer.requests.get(0).contains("&categoryId=2&") && LocalServer.requests.get(0).contains("&areaId=2"));
        assertTrue(shown().contains("城南旧事录"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The grid item at position 1 starts the play screen for video 2.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2", play.getStringExtra("videoId"));
    }

    /** Load-more asks the next page with the same filters and adds no row twice; a new category starts at page 1. */
    @Test
    public void pagesFollowOnAndRestartForANewCategory() throws Exception {
        String second = LocalServer.requests.stream().filter(r -> r.contains("pageNum=2")).findFirst().get();
        // The second page repeats the category and filter parameters of the first.
        assertTrue(second, second.contains("&categoryId=2&trailer=15&recommend=0&hot=0&order=0"));
        // The title appears once even after two pages.
        assertEquals(1, Collections.frequency(shown(), "山海长歌"));
        assertEquals(DimenConstant.INSTANCE.getRECYCLER_ITEM_SPACE(), grid.findViewHolderForAdapterPosition(3).itemView.getTop() - grid.findViewHolderForAdapterPosition(1).itemView.getBottom()); // rows are spaced
        assertEquals("电视剧", ((TextView) grid.findViewById(R.id.tv_classify_name_1)).getText().toString()); // the header names the category
        // The second chip of the category row restarts at page 1 with categoryId=3 and replaces
        // the old rows.
        tap(0, 1);
        until(() -> shown().contains("星际归途"));
        assertTrue(LocalServer.requests.get(0), LocalServer.requests.get(0).contains("pageNum=1&categoryId=3&"));
        assertFalse(shown().contains("山海长歌"));
    }

    /** An empty first page clears the earlier rows and shows the empty view. */
    @Test
    public void emptyCategoryShowsTheEmptyView() throws Exception {
        // The sixth category chip leads to an empty first page.
        tap(0, 5);
        until(() -> shown().contains("Nothing here yet"));
        assertFalse(shown().contains("山海长歌"));
    }
}
