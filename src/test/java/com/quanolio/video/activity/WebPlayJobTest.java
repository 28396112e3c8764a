/*
 * Drives the video play screen under Robolectric against a local server, checking in-app play for
 * one source, the confirm-and-open path into the web play screen, episode and mode switching
 * there, the PP page closing itself, resuming the last watched episode, and the issue a variety
 * show plays. Most tests open the play screen through open, which waits with run, a mix of real
 * time and main-looper clock time. They then read visible texts from the player view or the
 * window. Helpers walk view trees by text or by class, lay dialogs out at a fixed phone size so
 * their lists bind rows, and click the nearest ancestor that has a listener. setUp clears the
 * recent-video store and releases the parser before each test, so no test starts from another's
 * episode choice or parser state.
 */
package com.quanolio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.ScriptWebView;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.entity.VideoPlayBean;
import com.quanolio.video.parser.VideoParser;
import com.quanolio.video.sqlite.VideoRecentService;
import com.quanolio.video.x5.VideoBrowserPptvActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import kotlin.Unit;

import localserver.LocalServer;

/** In-app and web play from the detail page, the web play screen, the PP page and its VIP gate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebView.class)
public class WebPlayJobTest {
    /**
     * One driver per test; helpers read app.current, and after follow the tests read it again to
     * reach the screen that was just started.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Started before any screen opens, because the tests later assert on the paths recorded in
        // LocalServer.requests.
        LocalServer.start();
        Utils.init(RuntimeEnvironment.getApplication()); // as the app's start does; screens are tracked for the dialogs
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on Wi-Fi: no mobile-data notice
        // Cleared because the play screen resumes the episode stored here, as the resume test
        // shows, and a leftover entry would change which episode open plays.
        VideoRecentService.getInstance(RuntimeEnvironment.getApplication()).recentVideoClean();
        VideoParser.release(); // as a closing player does: an earlier test's player left the parser's WebView behind
    }

    @After
    public void tearDown() { LocalServer.stop(); }

    /**
     * Opens the play screen for a video. The tests pass -1 when they pick no history source, and 8
     * to go to source 8 of video 1. Pre-play ads are switched off through the extra, and run(4000)
     * gives the server, page script and player time before the screen is read.
     */
    private void open(String videoId, int historySourceId) throws Exception {
        app.open(new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("videoId", videoId)
                .putExtra("historySourceId", historySourceId).putExtra("play_place", "test").putExtra("isShowPreAd", false));
        run(4000);
    }

    /** From the detail page's web play state through the confirm dialog to the web play screen. */
    private AlertDialog playInBrowser() throws Exception {
        // find returns null for a hidden or absent button, and click then throws, so this fails at
        // once when the detail page is not in its web play state.
        click(find(app.current.findViewById(R.id.video_player_view), "Play in browser"));
        app.settle(300);
        // The latest shown dialog is taken as the confirm dialog; its positive button starts the
        // web play screen, and follow waits up to three seconds for it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.follow(3000));
        assertTrue(app.current instanceof VideoBrowserActivity);
        run(2000);
        // Returned so a test can also check the dialog's message.
        return dialog;
    }

    /** Real time for the server and the app's threads, clock time for page timers and posted work. */
    private void run(long millis) throws Exception {
        // Each step gives 200 ms of real time to the server and background threads, then advances
        // the paused main looper by 500 ms. For example, run(4000) makes eight steps: 1.6 s real
        // and 4 s of clock time. Values that are not a multiple of 500 round up, so run(1100)
        // makes three steps.
        for (long t = 0; t < millis; t += 500) {
            app.settle(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private List<String> player() { return AppDriver.texts(app.current.findViewById(R.id.video_player_view)); }

    /**
     * Depth-first search for a visible TextView whose whole text equals the given one. A hidden
     * view hides its whole subtree, and the first match in child order wins; null when nothing
     * matches.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** A dialog window as the screen lays it out. */
    static View laidOut(View root) {
        // Width is exact and height is capped, then layout uses the measured height; without this
        // pass the lists inside a dialog bind no rows and find sees none.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    /**
     * Climbs from a label to the first ancestor that handles clicks; if the top is reached with no
     * listener, the cast or call fails with an exception.
     */
    static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private WebView webView() {
        // Searched by class rather than by text, so the WebView is found even when it shows no
        // TextView.
        return (WebView) find(app.current.findViewById(R.id.fl_web_container), WebView.class);
    }

    /**
     * Unlike the text search, this one ignores visibility and returns the first instance in
     * depth-first order.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void sourceSevenEpisodePlaysInAppWithTheAddressTheScriptFinds() throws Exception {
        // Video 1 with no history source plays in the app, showing the episode title and quality
        // label, and the server must have served the play page for part 100001.
        open("1", -1);
        List<String> texts = player();
        assertTrue(texts.toString(), texts.contains("山海长歌 第1集") && texts.contains("高清"));
        BaseVideoView view = app.current.findViewById(R.id.video_player_view);
        assertTrue(view.isInPlaybackState());
        assertTrue(LocalServer.requests.toString(), LocalServer.requests.contains("/pages/play.html?part=100001"));
    }

    @Test
    public void otherSourceAsksAndOpensTheWebPage() throws Exception {
        open("4", -1);
        // The message is read from the dialog's shadow, and the web view must then be on the local
        // server's page for part 100016.
        assertEquals("本片由「网页源」提供，将在第三方网页中播放", shadowOf(playInBrowser()).getMessage().toString());
        assertEquals("http://127.0.0.1:18765/pages/play.html?part=100016", webView().getUrl());
        List<String> texts = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("长夜追光"));
    }

    @Test
    public void webPlaySwitchesEpisodeAndMode() throws Exception {
        app.launch(MainActivity.class); // it serves the ad preloads the web play screen asks for
        // History source 8 sends video 1 to web play, starting at part 100005.
        open("1", 8);
        playInBrowser();
        WebView web = webView();
        assertEquals("http://127.0.0.1:18765/pages/play.html?part=100005", web.getUrl());
        app.current.findViewById(R.id.trb_part_selection).performClick();
        app.settle(300);
        // The part dialog is laid out once, given 1.5 s to fill, then laid out again so its list
        // holds bound rows.
        laidOut(app.top());
        app.settle(1500);
        View parts = laidOut(app.top()).findViewById(R.id.mPartsRecyclerView);
        assertTrue(AppDriver.texts(parts).toString(), AppDriver.texts(parts).containsAll(List.of("1", "2", "3")));
        // Picking episode 2 reloads the same WebView at part 100006, and the screen then shows the
        // second-episode label.
        click(find(parts, "2"));
        run(2000);
        assertEquals("http://127.0.0.1:18765/pages/play.html?part=100006", web.getUrl());
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("第2集"));
        app.current.findViewById(R.id.trb_mode).performClick();
        app.settle(300);
        // The PC mode entry changes the user agent to one containing Macintosh, while the URL
        // stays on part 100006.
        click(find(laidOut(app.top()).findViewById(R.id.rcyModeSwitch), "PC模式"));
        run(1000);
        assertTrue(web.getSettings().getUserAgentString(), web.getSettings().getUserAgentString().contains("Macintosh"));
        assertEquals("http://127.0.0.1:18765/pages/play.html?part=100006", web.getUrl());
    }

    @Test
    public void ppPageStaysClosedAndVipAnswersStayUnpaid() throws Exception {
        // A one-slot array lets the lambda store its answer; it stays null until the callback
        // runs.
        Boolean[] charged = {null};
        // The Kotlin function type needs a Unit return, so each lambda returns Unit.INSTANCE.
        LogicUtil.INSTANCE.isCharedUser(c -> { charged[0] = c; return Unit.INSTANCE; });
        LogicUtil.INSTANCE.getVipInfo(v -> Unit.INSTANCE);
        run(1500);
        // After 1.5 s the charged answer is false, and the user is not a PP VIP member.
        assertEquals(Boolean.FALSE, charged[0]);
        assertFalse(LogicUtil.INSTANCE.isPPVIPMember());
        VideoPlayBean bean = new VideoPlayBean();
        bean.id = "2";
        bean.categoryId = 2;
        bean.name = "城南旧事录";
        // A screen that finishes in onCreate is not resumed.
        VideoBrowserPptvActivity pp = Robolectric.buildActivity(VideoBrowserPptvActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoBrowserPptvActivity.class)
                .putExtra("isVip", LogicUtil.INSTANCE.judgeIsVip("1066,2066")).putExtra("video_bean", bean).putExtra("play_place", "test")).create().get();
        // Only create() was run; half a second later the screen is finishing, and the latest toast
        // holds exactly the one takedown text.
        run(500);
        assertTrue(pp.isFinishing());
        assertEquals(List.of("由于版权原因，该视频已下架~"), AppDriver.texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void lastWatchedEpisodeResumesAndNextFollowsIt() throws Exception {
        app.launch(MainActivity.class); // it serves the ad preloads asked for before each episode
        open("1", -1);
        View episodes = app.current.findViewById(R.id.recycler_view_video_episode);
        // The episode list shows exactly four numbers in order.
        assertEquals(List.of("1", "2", "3", "4"), AppDriver.texts(episodes));
        // Episode 3 is chosen, the screen is closed, and the same video is reopened: it resumes at
        // episode 3 in HD, and next then moves to episode 4.
        click(find(episodes, "3"));
        run(3000);
        assertTrue(player().toString(), player().contains("山海长歌 第3集"));
        app.current.finish();
        open("1", -1);
        assertTrue(player().toString(), player().contains("山海长歌 第3集") && player().contains("高清"));
        app.current.findViewById(R.id.cover_player_controller_bottom_next).performClick();
        run(3000);
        assertTrue(player().toString(), player().contains("山海长歌 第4集"));
    }

    @Test
    public void varietyPlaysTheNewestIssueFromAnIssueList() throws Exception {
        // Video 5 shows the issue label for issue 3, and its list is fetched from source 7 as page
        // 1 of 15 with sort=1.
        open("5", -1);
        assertTrue(player().toString(), player().contains("第3期 第20240120期"));
        assertTrue(LocalServer.requests.toString(), LocalServer.requests.contains("/video/getVideoUrlListBySeqTest?videoId=5&sourceId=7&pageNum=1&length=15&vip=1&sort=1"));
    }
}
