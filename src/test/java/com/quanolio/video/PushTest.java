package com.quanolio.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quanolio.video.activity.AlbumDetailActivity;
import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.activity.VideoPlayActivity;
import com.quanolio.video.activity.live.LiveDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localserver.LocalServer;

/** A pushed message opens the live channel, the video or the album it names; a video push without an id opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        LocalServer.start();
    }

    @After
    public void stop() {
        LocalServer.stop();
    }

    /** Starts the main screen with the pushed message; the screen it opens shows the given text. */
    private void push(String msg, Class<?> screen, String shows) throws Exception {
        app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("msg", msg));
        assertTrue(msg, app.follow(5000));
        assertEquals(msg, screen, app.current.getClass());
        app.settle(1000);
        List<String> texts = AppDriver.texts(app.current.getWindow().getDecorView()); // the screen, under any dialog it opens
        assertTrue(msg + texts, texts.contains(shows));
    }

    @Test
    public void pushOpensLiveVideoAndAlbum() throws Exception {
        push("{\"msg_type\":1,\"id\":\"11\",\"name\":\"综合频道\"}", LiveDetailActivity.class, "综合频道");
        push("{\"msg_type\":2,\"id\":\"3\",\"cateId\":\"3\",\"title\":\"星际归途\"}", VideoPlayActivity.class, "宇航员穿越虫洞寻找归途。");
        push("{\"msg_type\":4,\"id\":\"1\",\"title\":\"高分佳作\"}", AlbumDetailActivity.class, "山海长歌");
        app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("msg", "{\"msg_type\":2,\"title\":\"无编号\"}"));
        assertFalse("a video push without an id opens nothing", app.follow(2000));
    }
}
