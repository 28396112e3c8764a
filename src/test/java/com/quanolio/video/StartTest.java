/*
 * Drives the app from SplashActivity as a new user against the local server, following each screen
 * it starts. Every test starts the server and clears the boot status first, and stops the server
 * after, so each run behaves like a fresh process. The tests cover three paths: accepting consent
 * through the interest screen to the main screen, building the custom tab from interest picks, and
 * refusing consent into simple mode and back.
 */
package com.quanolio.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanolio.video.activity.CustomVivoActivity;
import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.activity.SimpleHomeActivity;
import com.quanolio.video.activity.SplashActivity;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.boot.BootOpt;
import com.quanolio.video.fragment.index.IndexFragment;
import com.quanolio.video.manager.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import localserver.LocalServer;

/** The start as a user meets it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        LocalServer.start();
        BootOpt.INSTANCE.resetStatus(); // a new process: no boot config and location yet
    }

    @After
    public void stop() {
        LocalServer.stop();
    }

    /** Consent accepted, the boot config saved, the version and city shown, the interest screen dragged away, then the main screen with home data. */
    @Test
    public void consentBootAndMainScreen() throws Exception {
        // The short settle lets the splash show its consent controls before the tap.
        app.launch(SplashActivity.class).settle(300);
        app.click(R.id.tv_agree_yes);
        // Acceptance is saved as soon as the button is clicked, before any later screen opens.
        assertTrue(PreferenceManager.getInstance().getBoolean("declare_v2"));
        toScreen(CustomVivoActivity.class);
        View drag = app.current.findViewById(R.id.dragView);
        // Down, move and up share one timestamp; x stays at 1 while y goes from 1 to 401, a
        // 400-pixel downward drag.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            drag.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 1, 1 + e[1], 0));
        }
        toScreen(MainActivity.class);
        // Dragging the interest screen away saves no picks, so the custom data stays empty.
        assertEquals("", LogicUtil.INSTANCE.getCustomData());
        // screens keeps every opened screen in order, so index 0 is the splash, still holding the
        // version line it showed.
        SplashActivity splash = (SplashActivity) app.screens.get(0);
        assertTrue(((TextView) splash.findViewById(R.id.tvInfo)).getText().toString().startsWith("V1.0.0-"));
        // A non-empty area list shows that the location step of the start ran.
        assertFalse(com.quanolio.video.manager.SpManager.INSTANCE.getAreas().isEmpty());
        assertTrue(LocalServer.requests.toString(), LocalServer.requests.stream().anyMatch(r -> r.startsWith("/did/report?"))); // a GET, its parameters in the query
        app.settle(2000);
        assertTrue(AppDriver.texts(app.top()).contains("电视剧"));
    }

    /** The interest screen once after the start; the picks in their order make the 私人定制 tab beside the first. */
    @Test
    public void interestsMakeCustomTab() throws Exception {
        app.launch(SplashActivity.class).settle(300);
        app.click(R.id.tv_agree_yes);
        toScreen(CustomVivoActivity.class);
        RecyclerView list = app.current.findViewById(R.id.rvInteresting);
        // Before any tap, the counter already counts one pick.
        assertEquals("选择感兴趣内容（1/4）", ((TextView) app.current.findViewById(R.id.tv_select_count)).getText().toString());
        assertTrue(AppDriver.texts(app.top()).containsAll(Arrays.asList("女生", "热播电影", "热门电视剧", "专题推荐")));
        // Three taps move the counter only from 1 to 2, so not every tap adds a pick.
        for (int i : new int[]{1, 2, 0}) list.getChildAt(i).performClick();
        assertEquals("选择感兴趣内容（2/4）", ((TextView) app.current.findViewById(R.id.tv_select_count)).getText().toString());
        app.click(R.id.tvOpenCustomize);
        toScreen(MainActivity.class);
        // The saved custom data lists the kept picks, comma-separated, in tap order.
        assertEquals("201,103", LogicUtil.INSTANCE.getCustomData());
        app.settle(2000);
        assertEquals("私人定制", AppDriver.texts(app.top().findViewById(R.id.mIndexTabLayout)).get(1));
        // Key 1 of the fragment map gives the fragment whose view must list the picked interests.
        View custom = ((IndexFragment) ((MainActivity) app.current).mCurrentFragment).getFragmentMap().get(1).requireView();
        assertTrue(AppDriver.texts(custom).toString(), AppDriver.texts(custom).containsAll(Arrays.asList("热门电视剧", "专题推荐")));
    }

    private void toScreen(Class<?> screen) throws Exception {
        // Each follow waits up to 20 s for the next screen. Screens in between are passed through,
        // and the test fails if no further screen comes.
        while (!screen.isInstance(app.current)) {
            assertTrue("no " + screen.getSimpleName(), app.follow(20000));
        }
    }

    /** Consent refused twice gives the simple mode; its button goes back to the full start. */
    @Test
    public void refusedConsentGivesSimpleMode() throws Exception {
        app.launch(SplashActivity.class).settle(300);
        // Refusal has to be given twice before the simple home opens.
        app.click(R.id.tv_agree_no);
        app.click(R.id.tv_agree_no);
        assertTrue(app.follow(2000));
        assertTrue(app.current instanceof SimpleHomeActivity);
        // Leaving simple mode starts the splash again and turns the simple_mode flag off.
        app.click(R.id.tvEnterFullFunction);
        assertTrue(app.follow(2000));
        assertTrue(app.current instanceof SplashActivity);
        assertFalse(PreferenceManager.getInstance().getBoolean("simple_mode"));
    }
}
