/*
 * Drives the app from the main screen's mine tab to the feedback screen. The first tap on the
 * feedback entry must raise the reboot prompt, and its negative button must lead on to
 * FeedbackActivity with the loopback address. Sending text must finish that screen after a request
 * to the feedback path has reached LocalServer. A second tap from the first screen must skip the
 * prompt and go straight to the feedback screen. The server runs only for the length of the test,
 * so every request checked here went to it.
 */
package com.quanolio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.blankj.utilcode.util.AppUtils;
import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.manager.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import localserver.LocalServer;

/** Feedback from the mine tab, through the one-time reboot prompt, reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * The server is started before any activity is launched, so the requests the test checks have
     * somewhere to land.
     */
    @Before
    public void setUp() throws Exception { LocalServer.start(); }

    @After
    public void tearDown() { LocalServer.stop(); }

    @Test
    public void rebootPromptLeadsToFeedbackThatIsSent() throws Exception {
        AppDriver app = new AppDriver();
        // The prompt shows only while this channel and version are in the store review window of the boot config.
        PreferenceManager.getInstance().putString("all_config", "{\"quanolio_play_compliance\":\"[{\\\"channel\\\":\\\"local\\\",\\\"submit_version\\\":\\\""
                + AppUtils.getAppVersionName() + "\\\",\\\"time_start\\\":0,\\\"time_end\\\":24}]\"}");
        app.launch(MainActivity.class);
        app.settle(500);
        app.current.findViewById(R.id.rb_mine).performClick();
        app.settle(300);
        app.current.findViewById(R.id.tv_mine_suggest).performClick();
        // getLatestAlertDialog returns the most recently created alert dialog, so this relies on
        // the click above having built the prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("播放失败或加载缓慢？重启应用通常可以解决", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 我再看看
        assertTrue(app.follow(5000));
        assertEquals(FeedbackActivity.class, app.current.getClass());
        // The feedback screen is handed the server's loopback address as its ip extra.
        assertEquals("127.0.0.1", app.current.getIntent().getStringExtra("ip"));
        ((EditText) app.current.findViewById(R.id.ed_feedback)).setText("播放卡顿");
        app.current.findViewById(R.id.btn_feedback_send).performClick();
        // The send completes asynchronously, so this polls in 50 ms steps for up to 100 rounds,
        // about five seconds. The assert after the loop fails if the screen never finishes.
        for (int i = 0; i < 100 && !app.current.isFinishing(); i++) app.settle(50);
        assertTrue(app.current.isFinishing());
        // The request log is passed as the assert message, so a failure shows which paths the app
        // did request.
        assertTrue(LocalServer.requests.toString(), LocalServer.requests.contains("/appUser/feedback/"));

        // reset clears Robolectric's record of dialogs, so the check below sees only dialogs
        // created by the second click.
        ShadowAlertDialog.reset();
        app.screens.get(0).findViewById(R.id.tv_mine_suggest).performClick(); // asked once only
        // Passes when no dialog has been created since the reset, and also when one exists but is
        // not showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(app.follow(5000));
        assertEquals(FeedbackActivity.class, app.current.getClass());
    }
}
