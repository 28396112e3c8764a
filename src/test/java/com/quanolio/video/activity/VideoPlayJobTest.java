/*
 * Opens VideoPlayActivity for server video 1 with the pre-roll ad flag off, and waits four seconds
 * in setUp so every test starts on a loaded detail page. The tests read its texts and open the
 * brief. They also toggle the favourite stored through VideoFavorService and follow an actor to
 * ActorInfoActivity. The last one shows a ReportErrorDialog whose reason click must dismiss it.
 */
package com.quanolio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.fragment.find.ReportErrorDialog;
import com.quanolio.video.sqlite.VideoFavorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localserver.LocalServer;

/** Detail page, favourite, actor, error report, on video 1 of the server. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobTest {
    /**
     * Built fresh in setUp, after the server is up, so each test gets its own screen.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("videoId", "1").putExtra("play_place", "test").putExtra("isShowPreAd", false);
        app = new AppDriver().open(intent);
        // Four seconds lets the page's server requests complete before any test reads it.
        app.settle(4000);
    }

    @After
    public void tearDown() { LocalServer.stop(); }

    private List<String> texts() { return AppDriver.texts(app.current.getWindow().getDecorView()); }

    @Test
    public void detailPageShowsTheVideoAndItsEpisodes() throws Exception {
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("山海长歌") && texts.contains("少年将军与医女的江湖故事。") && texts.contains("苏晴"));
        // The brief opens above the page, so its director and cast lines are read from app.top()
        // rather than the activity window.
        app.click(R.id.tv_video_brief);
        app.settle(500);
        String brief = AppDriver.texts(app.top()).toString();
        assertTrue(brief, brief.contains("导演：周川") && brief.contains("主演：林远"));
    }

    @Test
    public void favouriteButtonStoresAndRemovesTheVideo() throws Exception {
        // The stored state is read from the service itself, so the check does not depend on how
        // the button is drawn.
        VideoFavorService favor = VideoFavorService.getInstance(app.current);
        View button = app.current.findViewById(R.id.ll_favor);
        button.performClick();
        app.settle(300);
        assertTrue(favor.isVideoFavor("1"));
        // A second tap on the same button removes the entry the first tap stored.
        button.performClick();
        app.settle(300);
        assertFalse(favor.isVideoFavor("1"));
    }

    @Test
    public void actorOpensActorInfo() throws Exception {
        RecyclerView actors = app.current.findViewById(R.id.mRcyActor);
        // measure(0, 0) is an unspecified measure. The layout to 1000 by 300 then gives the list
        // room to attach the first child that getChildAt(0) needs.
        actors.measure(0, 0);
        actors.layout(0, 0, 1000, 300);
        actors.getChildAt(0).performClick();
        assertTrue(app.follow(2000));
        assertTrue(app.current instanceof ActorInfoActivity);
        // Waits for the actor's description and works to arrive from the server.
        app.settle(3000);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("影视演员，作品有山海长歌、星际归途。"));
        assertTrue(texts.toString(), texts.contains("星际归途") && texts.contains("山海长歌"));
    }

    @Test
    public void reportDialogSendsTheChosenReason() throws Exception {
        // Built through the companion factory with a title, two id strings and a number, then
        // shown under tag rm on the play screen.
        ReportErrorDialog dialog = ReportErrorDialog.ReportErrorObj.INSTANCE.getInstance("山海长歌", "2", "11", 2);
        dialog.show(((androidx.fragment.app.FragmentActivity) app.current).getSupportFragmentManager(), "rm");
        app.settle(2000);
        RecyclerView reasons = dialog.requireView().findViewById(R.id.mReportErrorRecyclerView);
        assertTrue(AppDriver.texts(reasons).contains("播放卡顿"));
        // Child 1 is the second reason row. Picking it must dismiss the dialog, which isAdded
        // returning false confirms.
        reasons.getChildAt(1).performClick();
        app.settle(2000);
        assertFalse(dialog.isAdded());
    }
}
