package com.quanolio.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.activity.SimpleHomeActivity;
import com.quanolio.video.activity.SplashActivity;
import com.quanolio.video.manager.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** J1, J2: the start as a user meets it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        LocalServer.start();
    }

    @After
    public void stop() {
        LocalServer.stop();
    }

    /** J1: consent accepted, the boot config saved, the version and city shown, then the main screen with home data. */
    @Test
    public void consentBootAndMainScreen() throws Exception {
        app.launch(SplashActivity.class).settle(300);
        app.click(R.id.tv_agree_yes);
        assertTrue(PreferenceManager.getInstance().getBoolean("declare_v2"));
        while (!(app.current instanceof MainActivity)) {
            assertTrue("no main screen after the splash", app.follow(20000));
        }
        SplashActivity splash = (SplashActivity) app.screens.get(0);
        assertTrue(((TextView) splash.findViewById(R.id.tvInfo)).getText().toString().startsWith("V1.0.0-"));
        assertFalse(com.quanolio.video.manager.SpManager.INSTANCE.getAreas().isEmpty());
        app.settle(2000);
        assertTrue(AppDriver.texts(app.top()).contains("电视剧"));
    }

    /** J2: consent refused twice gives the simple mode; its button goes back to the full start. */
    @Test
    public void refusedConsentGivesSimpleMode() throws Exception {
        app.launch(SplashActivity.class).settle(300);
        app.click(R.id.tv_agree_no);
        app.click(R.id.tv_agree_no);
        assertTrue(app.follow(2000));
        assertTrue(app.current instanceof SimpleHomeActivity);
        app.click(R.id.tvEnterFullFunction);
        assertTrue(app.follow(2000));
        assertTrue(app.current instanceof SplashActivity);
        assertFalse(PreferenceManager.getInstance().getBoolean("simple_mode"));
    }
}
