package com.quanolio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import localserver.LocalServer;

/** J32 feedback from the mine tab reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void mineTabFeedbackIsSent() throws Exception {
        AppDriver app = new AppDriver().launch(MainActivity.class);
        app.settle(500);
        Activity main = app.current;
        main.findViewById(R.id.rb_mine).performClick();
        app.settle(300);
        main.findViewById(R.id.tv_mine_suggest).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(app.follow(5000));
        assertEquals(FeedbackActivity.class, app.current.getClass());
        assertEquals("127.0.0.1", app.current.getIntent().getStringExtra("ip"));
        ((EditText) app.current.findViewById(R.id.ed_feedback)).setText("播放卡顿");
        app.current.findViewById(R.id.btn_feedback_send).performClick();
        for (int i = 0; i < 100 && !app.current.isFinishing(); i++) app.settle(50);
        assertTrue(app.current.isFinishing());
    }
}
