/*
 * Exercises four jobs of MainActivity against LocalServer. The discover tab's category grid and
 * movie ranking must open their screens. The back key must raise an exit dialog, and a second back
 * must finish the app. An update tip must appear only when the installed version name is older
 * than the server's, and its download must end in an install intent. A start-up recommendation
 * must show while a stored count lasts. Helpers launch and settle the main screen, lay views out
 * so RecyclerView binds rows, and pop started intents from the application shadow.
 */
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

/** Main screen jobs: discover tab, exit, version update through the download to the install screen, start-up recommendation. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver and
     * screens.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Retries every 500 ms and rethrows the BindException on the 301st failure. Counting 300
        // sleeps of half a second, the wait tops out at about 150 seconds.
        for (int i = 0; ; i++) { // the port may be held for a while by another run on this machine
            try {
                LocalServer.start();
                return;
            } catch (java.net.BindException e) {
                if (i == 300) throw e;
                Thread.sleep(500);
            }
        }
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Each call launches a fresh MainActivity and waits 2000 ms, so start-up dialogs are in place
     * before the caller inspects them.
     */
    private MainActivity main() throws Exception {
        app.launch(MainActivity.class);
        app.settle(2000);
        return (MainActivity) app.current;
    }

    /**
     * Forces an exact 1080 by 1920 measure and layout, so a RecyclerView creates and binds the
     * rows that fit on that screen.
     */
    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * The list is laid out first so findViewHolderForAdapterPosition can find a holder. It returns
     * null for a position that is not bound, which would throw here.
     */
    private static View row(RecyclerView list, int position) {
        lay(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each call removes and returns the oldest started intent not yet read, or null when none is
     * queued. Calls whose result is ignored therefore drain stale intents.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void discoverTabShowsCategoriesAndRankingsThatOpenTheirScreens() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.rb_find).performClick();
        app.settle(2000);
        assertTrue(main.mCurrentFragment instanceof com.quanolio.video.fragment.index.FindFragment);
        // The child fragments are expected in order: the category grid at 0 and the movie ranking
        // at 1, as the casts below require.
        List<Fragment> pages = main.mCurrentFragment.getChildFragmentManager().getFragments();
        ClassifyFragment classify = (ClassifyFragment) pages.get(0);
        RecyclerView grid = classify.requireView().findViewById(R.id.mClassifyRecyclerView);
        assertTrue(AppDriver.texts(row(grid, 1)).contains("电影"));
        // Drains any intent started during launch, so the next read is the one caused by the
        // click.
        nextStarted();
        row(grid, 1).performClick();
        Intent category = nextStarted();
        assertEquals(VideoCategoryActivity.class.getName(), category.getComponent().getClassName());

        TopSearchItemFragment movies = (TopSearchItemFragment) pages.get(1);
        RecyclerView ranking = movies.requireView().findViewById(R.id.recycler_view);
        // The server's ranking holds exactly two entries.
        assertEquals(2, ranking.getAdapter().getItemCount());
        List<String> first = AppDriver.texts(row(ranking, 0));
        assertTrue(first.toString(), first.contains("星际归途") && first.contains("2022年上映 | 科幻"));
        row(ranking, 0).performClick();
        Intent player = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void backShowsExitDialogAndBackAgainEndsTheApp() throws Exception {
        MainActivity main = main();
        // The first back press only shows the dialog tagged fg_exit. settle(0) lets the pending
        // fragment transaction run before the dialog is looked up.
        main.onBackPressed();
        app.settle(0);
        DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fg_exit");
        assertTrue(exit.getDialog().isShowing());
        assertFalse(main.isFinishing());
        // A second back while the dialog is up finishes the activity and kills the process.
        // ShadowProcess records the kill rather than ending the test JVM.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // A new main screen checks that the dialog's own exit button also finishes the activity.
        MainActivity again = main();
        again.onBackPressed();
        app.settle(0);
        DialogFragment exit2 = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("fg_exit");
        exit2.getDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void newerVersionOffersUpdateThatDownloadsAndInstallsTheApk() throws Exception {
        // The shadow's package info is mutable, so changing its versionName below changes the
        // version the app reads as installed.
        android.content.pm.PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // With equal versions, no fragment tagged ft is added.
        assertNull(main().getSupportFragmentManager().findFragmentByTag("ft")); // server holds 1.0.0, as installed

        // 0.9.0 is below the server's 1.0.0, so the next launch must offer the update.
        installed.versionName = "0.9.0";
        MainActivity main = main();
        DialogFragment tip = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ft");
        assertTrue(tip instanceof UpdateTipFragment && tip.getDialog().isShowing());
        assertTrue(AppDriver.texts(tip.requireView()).contains("V1.0.0"));
        // Granted before the tap, since the download writes under the external files directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tip.requireView().findViewById(R.id.btn_update_now).performClick();
        // The expected target is the download folder under the app's external files directory,
        // with a name built from the version 1.0.0.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "download/quanolio-1.0.0.apk");
        // Waits up to 100 rounds of 50 ms for the file to gain content. File.length returns 0 for
        // a file that does not exist yet.
        for (int i = 0; i < 100 && apk.length() == 0; i++) app.settle(50);
        // A full byte match against the server's short body shows the whole file was written, not
        // just begun.
        assertEquals("quanolio 1.0.0", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent install = nextStarted();
        // The install intent may start after the file is complete, so polling continues for up to
        // another five seconds.
        for (int i = 0; i < 100 && install == null; i++) {
            app.settle(50);
            install = nextStarted();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data uri goes through the app's FileProvider authority rather than a raw file path.
        assertEquals("com.quanolio.video.utilcode.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/download/quanolio-1.0.0.apk"));
    }

    @Test
    public void startRecommendationShowsWhileItsCountLastsAndOpensTheAdPage() throws Exception {
        // Seeding id r1 with a count of 1 allows exactly one showing.
        PreferenceManager sp = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        sp.putString("home_recommend_ad_id", "r1");
        sp.putInt("home_recommend_ad_count", 1);
        MainActivity first = main();
        DialogFragment ad = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("ft_recommend");
        assertTrue(ad instanceof IndexAdDialogFragment && ad.getDialog().isShowing());
        // Showing the dialog spends the count, taking it from 1 to 0.
        assertEquals(0, sp.getInt("home_recommend_ad_count"));
        // A second launch with the count at 0 adds no recommendation dialog.
        assertNull(main().getSupportFragmentManager().findFragmentByTag("ft_recommend"));

        // Drains the intents from both launches, so the next read belongs to the detail button.
        nextStarted();
        ad.requireView().findViewById(R.id.btn_recommend_detail).performClick();
        Intent web = nextStarted();
        assertEquals(AdWebActivity.class.getName(), web.getComponent().getClassName());
        // The ad page is the server's private page, passed in the ad_web_url extra.
        assertEquals("http://127.0.0.1:18765/pages/private.html", web.getStringExtra("ad_web_url"));
    }
}
