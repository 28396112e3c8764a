package com.quanolio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.ScriptWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import localserver.LocalServer;

/** J10 in-app and web play from the detail page, J11 the web play screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebView.class)
public class WebPlayJobTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception { LocalServer.start(); }

    @After
    public void tearDown() { LocalServer.stop(); }

    private void open(String videoId) throws Exception {
        app.open(new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("videoId", videoId).putExtra("play_place", "test").putExtra("isShowPreAd", false));
        run(4000);
    }

    /** Real time for the server and the app's threads, clock time for page timers and posted work. */
    private void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 500) {
            app.settle(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private List<String> player() { return AppDriver.texts(app.current.findViewById(R.id.video_player_view)); }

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

    static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private WebView webView() {
        return (WebView) find(app.current.findViewById(R.id.fl_web_container), WebView.class);
    }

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
        open("1");
        List<String> texts = player();
        assertTrue(texts.toString(), texts.contains("山海长歌 第1集") && texts.contains("高清"));
        BaseVideoView view = app.current.findViewById(R.id.video_player_view);
        assertTrue(view.isInPlaybackState());
        assertTrue(LocalServer.requests.toString(), LocalServer.requests.contains("/pages/play.html?part=100001"));
    }

    @Test
    public void otherSourceAsksAndOpensTheWebPage() throws Exception {
        open("4");
        click(find(app.current.findViewById(R.id.video_player_view), "Play in browser"));
        app.settle(300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本片由「网页源」提供，将在第三方网页中播放", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.follow(3000));
        assertTrue(app.current instanceof VideoBrowserActivity);
        run(2000);
        assertEquals("http://127.0.0.1:18765/pages/play.html?part=100016", webView().getUrl());
        List<String> texts = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("长夜追光"));
    }
}
