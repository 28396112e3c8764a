/*
 * Two Robolectric tests on a themed AppCompatActivity built fresh for each test. The first puts
 * VideoErrorCover into a ReceiverGroup on a BaseVideoView and shows it through the group value
 * error_cover_show. It then clicks report and retry, and checks the codes the event handler
 * received, that the cover hid and that the flag was cleared. The second shows MoreDialogFragment,
 * clicks its report entry, and checks that a MoreEvent carrying EVENT_MORE_FEEDBACK reached the
 * default EventBus and that the dialog closed.
 */
package com.quanolio.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.quanolio.video.activity.live.wight.MoreDialogFragment;
import com.quanolio.video.cover.VideoErrorCover;
import com.quanolio.video.entity.event.MoreEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Error report entries: the player's error cover and the live page's "more" dialog lead to the report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorReportEntryTest {
    private AppCompatActivity activity;
    /**
     * Codes passed to the video view's event handler, in arrival order. JUnit creates a new test
     * instance per method, so the list starts empty in each test.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup runs onCreate, so the views inflated later use AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @Test
    public void errorCoverReportsAndRetries() {
        BaseVideoView videoView = new BaseVideoView(activity, null);
        activity.setContentView(videoView);
        videoView.setEventHandler(new OnVideoViewEventHandler() {
            @Override
            public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
                events.add(eventCode);
            }
        });
        ReceiverGroup group = new ReceiverGroup();
        videoView.setReceiverGroup(group);
        VideoErrorCover cover = new VideoErrorCover(activity);
        group.addReceiver("error_cover", cover);
        // Once added to the group, the cover starts hidden.
        assertEquals(View.GONE, cover.getView().getVisibility());

        // Writing this group value is what shows the cover, and the next assert sees it visible
        // without idling the looper.
        group.getGroupValue().putBoolean("error_cover_show", true);
        assertEquals(View.VISIBLE, cover.getView().getVisibility());
        cover.getView().findViewById(R.id.tv_report_error).performClick();
        // Idling between the clicks lets whatever the report click posted run before retry.
        shadowOf(Looper.getMainLooper()).idle();
        cover.getView().findViewById(R.id.tv_retry).performClick();

        // After both clicks the handler must have received exactly these two codes, in this order.
        assertEquals(Arrays.asList(-199, -200), events);
        assertEquals(View.GONE, cover.getView().getVisibility());
        // Retry must reset the shared flag as well as hide the view.
        assertFalse(group.getGroupValue().getBoolean("error_cover_show"));
    }

    @Test
    public void moreDialogAsksForTheReport() {
        MoreSubscriber subscriber = new MoreSubscriber();
        // The subscriber is removed in finally, so a failing assert does not leave it on the
        // shared default bus for later tests.
        EventBus.getDefault().register(subscriber);
        try {
            MoreDialogFragment dialog = MoreDialogFragment.Companion.getInstance();
            dialog.show(activity.getSupportFragmentManager(), "MoreDialogFragment");
            shadowOf(Looper.getMainLooper()).idle();
            dialog.requireView().findViewById(R.id.tv_more_report).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(Arrays.asList(MoreEvent.EVENT_MORE_FEEDBACK), subscriber.positions);
            // isAdded being false shows that the click also dismissed the fragment.
            assertFalse(dialog.isAdded());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Collects the position of each MoreEvent posted while the subscriber is registered.
     */
    public static class MoreSubscriber {
        final List<Integer> positions = new ArrayList<>();

        @Subscribe
        public void onMore(MoreEvent event) {
            positions.add(event.position);
        }
    }
}
