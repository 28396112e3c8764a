package com.quanolio.video.fragment.index;

import static org.junit.Assert.assertTrue;

import com.quanolio.video.AppDriver;
import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.manager.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServer;

/** J5: the home tab shows the server's templates as its tab strip and the album tab's albums. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    @Test
    public void homeShowsServerTabs() throws Exception {
        LocalServer.start();
        try {
            PreferenceManager.getInstance().putBoolean("declare_v2", true);
            GlobApplication.getInstance().init();
            AppDriver app = new AppDriver();
            app.settle(3000);
            app.launch(MainActivity.class);
            app.settle(5000);
            List<String> texts = AppDriver.texts(app.current.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(List.of("推荐", "电视剧", "专题", "高分佳作", "合家欢")));
        } finally {
            LocalServer.stop();
        }
    }
}
