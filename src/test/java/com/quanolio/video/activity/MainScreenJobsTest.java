package com.quanolio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.fragment.ClassifyFragment;
import com.quanolio.video.fragment.IndexAdDialogFragment;
import com.quanolio.video.fragment.TopSearchItemFragment;
import com.quanolio.video.fragment.UpdateTipFragment;
import com.quanolio.video.manager.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.List;

import localserver.LocalServer;

/** Main screen jobs: discover tab (J35), exit (J36), version update (J7), start-up recommendation (J8). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private MainActivity main() throws Exception {
        app.launch(MainActivity.class);
        app.settle(2000);
        return (MainActivity) app.current;
    }

    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static View row(RecyclerView list, int position) {
        lay(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void discoverTabShowsCategoriesAndRankingsThatOpenTheirScreens() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.rb_find).performClick();
        app.settle(2000);
        assertTrue(main.mCurrentFragment instanceof com.quanolio.video.fragment.index.FindFragment);
        List<Fragment> pages = main.mCurrentFragment.getChildFragmentManager().getFragments();
        ClassifyFragment classify = (ClassifyFragment) pages.get(0);
        RecyclerView grid = classify.requireView().findViewById(R.id.mClassifyRecyclerView);
        assertTrue(AppDriver.texts(row(grid, 1)).contains("电影"));
        nextStarted();
        row(grid, 1).performClick();
        Intent category = nextStarted();
        assertEquals(VideoCategoryActivity.class.getName(), category.getComponent().getClassName());

        TopSearchItemFragment movies = (TopSearchItemFragment) pages.get(1);
        RecyclerView ranking = movies.requireView().findViewById(R.id.recycler_view);
        assertEquals(2, ranking.getAdapter().getItemCount());
        List<String> first = AppDriver.texts(row(ranking, 0));
        assertTrue(first.toString(), first.contains("星际归途"));
        row(ranking, 0).performClick();
        Intent player = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void backShowsExitDialogAndBackAgainEndsTheApp() throws Exception {
        MainActivity main = main();
        main.onBackPressed();
        app.settle(0);
        DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fg_exit");
        assertTrue(exit.getDialog().isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        MainActivity again = main();
        again.onBackPressed();
        app.settle(0);
        DialogFragment exit2 = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("fg_exit");
        exit2.getDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(again.isFinishing());
    }
}
