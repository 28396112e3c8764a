/*
 * Checks the home screen's live content. The live block lists 综合频道, 东方卫视 and 纪录频道 in that order,
 * its category row starts the live screen, and the block's more icon opens the live screen with
 * its tabs and a viewer count. Rows further down may not be created at the default size, so the
 * lookup helper forces the home list to a tall layout before searching it. The local server
 * supplies the data, and LitePal is initialised by hand before the home screen is launched.
 */
package com.quanolio.video.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.activity.LiveActivity;
import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.fragment.index.IndexFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localserver.LocalServer;

/** The home's live block and its category row open the live screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // other test runs on this machine may hold the port for a while
        for (int i = 0; ; i++) {
            // Retries every 500 ms and rethrows the bind failure after about 300 attempts.
            try { LocalServer.start(); break; } catch (java.net.BindException e) { if (i > 300) throw e; Thread.sleep(500); }
        }
    }

    private void boot() throws Exception {
        // what the app does once the user has agreed on the splash (LitePal among it)
        org.litepal.LitePal.initialize(com.quanolio.video.common.GlobApplication.getInstance());
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Settles in 100 ms steps up to 60 times. It matches against the joined text list, so part of
     * a single text is enough. The last texts read are returned even if the text never appeared.
     */
    private List<String> waitFor(String text) throws Exception {
        List<String> texts = null;
        for (int i = 0; i < 60; i++) {
            app.settle(100);
            texts = AppDriver.texts(app.current.getWindow().getDecorView());
            if (texts.toString().contains(text)) break;
        }
        return texts;
    }

    /** The home list's row whose texts hold this text, laid out as on a tall screen. */
    private View row(IndexFragment home, String text) throws Exception {
        // Waits in up to 100 steps of 50 ms for the first home page fragment to have a view. It
        // then measures and lays out that page's list at 1080 by 8000 pixels so rows far down are
        // created. If no row is found, it fails with the text as the message.
        for (int t = 0; t < 100; t++) {
            View page = home.getFragmentMap().get(0) == null ? null : home.getFragmentMap().get(0).getView();
            if (page != null) {
                RecyclerView list = page.findViewById(R.id.recycler_view);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 8000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (AppDriver.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
                }
            }
            app.settle(50);
        }
        throw new AssertionError(text);
    }

    @Test
    public void homeLiveBlockByViewersAndCategoryLiveOpenTheLiveScreen() throws Exception {
        boot();
        MainActivity main = (MainActivity) app.launch(MainActivity.class).current;
        IndexFragment home = (IndexFragment) main.mCurrentFragment;
        List<String> live = AppDriver.texts(row(home, "正在直播"));
        assertTrue(live.toString(), 0 <= live.indexOf("综合频道") && live.indexOf("综合频道") < live.indexOf("东方卫视") && live.indexOf("东方卫视") < live.indexOf("纪录频道"));

        ViewGroup categories = row(home, "直播").findViewById(R.id.mIndexCategoryRecyclerView);
        // Clears earlier starts so that the next started activity is the one from this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Clicks every category cell whose texts include 直播.
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (AppDriver.texts(categories.getChildAt(i)).contains("直播")) categories.getChildAt(i).performClick();
        }
        assertEquals(LiveActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The block's more icon has to open the live screen. Once loaded, it shows the tab names
        // and a viewer count of 120 from the server data.
        row(home, "正在直播").findViewById(R.id.iv_moreContent).performClick();
        assertTrue(app.follow(3000));
        assertTrue(app.current instanceof LiveActivity);
        List<String> texts = waitFor("人观看");
        assertTrue(texts.containsAll(java.util.Arrays.asList("我的频道", "热播", "央视", "卫视")));
        assertTrue(texts.contains("120人观看"));
    }
}
