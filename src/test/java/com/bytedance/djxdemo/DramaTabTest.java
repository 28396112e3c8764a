/*
 * Robolectric test that drives the drama list fragment inside a bare host activity. It checks the
 * first page of items, loads a second page through the refresh layout, and opens the detail screen
 * from the first row. It then switches episodes through the episode dialog and checks that a
 * further load-more leaves the footer idle. The main looper is idled after each action so that
 * posted work runs before the asserts.
 */
package com.bytedance.djxdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.bytedance.djxdemo.drama.DramaCustomDetailActivity;
import com.bytedance.djxdemo.main.MyDramaListFragment;
import com.bytedance.djxdemo.utils.DJXHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaTabTest {
    @Test
    public void listPagesOpensDetailAndSwitchesEpisode() {
        Application app = RuntimeEnvironment.getApplication();
        // Both helpers are initialised with this test's application before any screen is built.
        Utils.init(app);
        DJXHolder.INSTANCE.init(app);
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        FrameLayout root = new FrameLayout(host);
        // The fragment is added by container id, so the plain root needs android.R.id.custom
        // before commitNow.
        root.setId(android.R.id.custom);
        host.setContentView(root);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new MyDramaListFragment()).commitNow();
        // Runs queued main-thread work so the first page is in the adapter before it is counted.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.rv_container);
        assertEquals(59, list.getAdapter().getItemCount()); // page 1: 60 dramas, one without ICP number
        // A layout pass gives the refresh layout and list real bounds before load-more is
        // triggered.
        root.measure(1080, 1920);
        root.layout(0, 0, 1080, 1920);
        ((SmartRefreshLayout) host.findViewById(R.id.swipe_refresh_layout)).autoLoadMore();
        // idleFor advances the looper clock by three seconds, so delayed load-more work also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(75, list.getAdapter().getItemCount()); // page 2: 16 more

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // RecyclerView creates holders only for laid-out rows and returns null for others, hence
        // the measure and layout just above.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records the start intent; the detail activity is built from that intent
        // below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DramaCustomDetailActivity.class.getName(), intent.getComponent().getClassName());

        DramaCustomDetailActivity detail = Robolectric.buildActivity(DramaCustomDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of fl_container is expected to be a TextView naming the drama and the
        // episode.
        TextView shown = (TextView) ((FrameLayout) detail.findViewById(R.id.fl_container)).getChildAt(0);
        assertEquals("归乡的列车 第1集/共24集", shown.getText().toString());

        detail.findViewById(R.id.tv_episodes).performClick();
        RecyclerView episodes = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The dialog lists all 24 episodes.
        assertEquals(24, episodes.getAdapter().getItemCount());
        episodes.measure(1080, 1920);
        episodes.layout(0, 0, 1080, 1920);
        // Position 2 is the third row; the text below must change to episode 3.
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking an episode must also dismiss the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shown = (TextView) ((FrameLayout) detail.findViewById(R.id.fl_container)).getChildAt(0);
        assertEquals("归乡的列车 第3集/共24集", shown.getText().toString());

        SmartRefreshLayout refresh = host.findViewById(R.id.swipe_refresh_layout);
        // This is the second load-more, starting from page 2.
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, refresh.getState()); // past the last page the footer stops loading
    }
}
