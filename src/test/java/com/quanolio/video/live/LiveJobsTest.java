package com.quanolio.video.live;

import static org.junit.Assert.assertTrue;

import com.quanolio.video.AppDriver;
import com.quanolio.video.activity.LiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServer;

/** J22-J27: the live channel screens against the local server. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // other test runs on this machine may hold the port for a while
        for (int i = 0; ; i++) {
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

    private List<String> waitFor(String text) throws Exception {
        List<String> texts = null;
        for (int i = 0; i < 60; i++) {
            app.settle(100);
            texts = AppDriver.texts(app.current.getWindow().getDecorView());
            if (texts.toString().contains(text)) break;
        }
        return texts;
    }

    @Test
    public void liveTabsShowGroupsAndHotChannelsWithProgrammeAndViewers() throws Exception {
        boot();
        LiveActivity.Obj.INSTANCE.action();
        assertTrue(app.follow(3000));
        List<String> texts = waitFor("人观看");
        assertTrue(texts.containsAll(java.util.Arrays.asList("我的频道", "热播", "央视", "卫视")));
        assertTrue(texts.contains("120人观看"));
    }
}
