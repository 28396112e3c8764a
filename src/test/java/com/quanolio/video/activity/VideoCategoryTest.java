/*
 * Opens VideoCategoryActivity with a category name, a source label and a six-field conditions
 * string. The test then checks the list the server returns and the getVideos request the screen
 * sends. Areas and years are seeded into SpManager before launch, so the year row of the filter
 * menu shows an all entry followed by the two seeded years. The request log is cleared at start
 * and before each change, so firstList finds the query made by the step under test.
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
import com.quanolio.video.manager.SpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** The category screen, opened with its filter string "cat#type#area#year#order#feature". */
@RunWith(RobolectricTestRunner.class)
public class VideoCategoryTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        // Cleared so firstList cannot pick up a list query from an earlier test.
        LocalServer.requests.clear();
        // Seeded before the screen opens; the year row checked below shows exactly these stored
        // years.
        SpManager.INSTANCE.saveAreas("[{\"id\":\"1\",\"name\":\"内地\"},{\"id\":\"3\",\"name\":\"美国\"}]");
        SpManager.INSTANCE.saveYears("[{\"name\":\"2022\",\"num\":\"2022\"},{\"name\":\"2020\",\"num\":\"2020\"}]");
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private RecyclerView open(String conditions) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCategoryActivity.class);
        intent.putExtra("categoryName", "电影");
        intent.putExtra("conditions", conditions);
        intent.putExtra("from", "分类");
        return app.open(intent).current.findViewById(R.id.mCategoryRecyclerView);
    }

    /**
     * Lays the whole window out at 1080 by 4000, tall enough for the grid rows to be bound, before
     * reading their texts.
     */
    private List<String> shown(RecyclerView list) {
        View root = app.current.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return AppDriver.texts(list);
    }

    /**
     * Polls for up to 200 rounds of 50 ms, ten seconds, then waits 300 ms more. The final assert
     * fails if the state reverted during that extra wait, for example through a late reload.
     */
    private void until(BooleanSupplier ok) throws Exception {
        for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) app.settle(50);
        app.settle(300);
        assertTrue(ok.getAsBoolean());
    }

    private static String firstList() {
        // Requests are logged with encoded query text, and decoding lets the assertions compare
        // non-ASCII values and plain separators. Returns an empty string when no list request was
        // made.
        return LocalServer.requests.stream().filter(r -> r.startsWith("/video/v3/getVideos")).map(r -> URLDecoder.decode(r, StandardCharsets.UTF_8)).findFirst().orElse("");
    }

    @Test
    public void categoryGridNarrowsByYearAndPlaysTheTappedVideo() throws Exception {
        // Only the first field, category 3, is set, and every other field is 0.
        RecyclerView grid = open("3#0#0#0#0#0");
        until(() -> shown(grid).containsAll(List.of("星际归途", "长夜追光")));
        RecyclerView menu = app.current.findViewById(R.id.menuCategoryRecyclerView);
        // Menu row 2 holds the years, and its nested list has the all entry at 0 with the seeded
        // years after it.
        RecyclerView years = menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_category_menu);
        assertEquals(List.of("全部", "2022", "2020"), AppDriver.texts(years));
        LocalServer.requests.clear();
        // Position 1 picks 2022, which must drop the second title and add releaseDate=2022 as the
        // last query field.
        years.findViewHolderForAdapterPosition(1).itemView.performClick();
        until(() -> !shown(grid).contains("长夜追光"));
        assertTrue(firstList(), firstList().contains("pageNum=1&categoryId=3&") && firstList().endsWith("&releaseDate=2022"));
        // Clears queued intents, so the read after the loop sees only the play intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Every row is checked and the one with the wanted title is clicked, so the test does not
        // depend on its position in the narrowed list.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (AppDriver.texts(grid.findViewHolderForAdapterPosition(i).itemView).contains("星际归途")) grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The tapped title is video id 3 on the server.
        assertEquals("3", play.getStringExtra("videoId"));
    }

    /** Each field of the filter string preselects its row and goes into the list query. */
    @Test
    public void filterStringSelectsEachRow() throws Exception {
        // The expected query fixes the exact field order and values sent for this string.
        // areaId=3, order=2 and releaseDate=2022 appear directly, while the other fields turn into
        // the flags and type shown.
        RecyclerView grid = open("3#4#3#2022#2#2");
        until(() -> shown(grid).contains("星际归途"));
        assertEquals("/video/v3/getVideos?length=15&pageNum=1&categoryId=3&trailer=15&recommend=0&hot=1&areaId=3&order=2&releaseDate=2022&videoType=科幻", firstList());
        assertFalse(shown(grid).contains("长夜追光"));
    }
}
