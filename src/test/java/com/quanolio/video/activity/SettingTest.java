/*
 * Walks SettingActivity's rows in a single test. A 3072-byte cache file must show as 3.00KB, and
 * clearing it must remove the file and show 0.0B. The personalised-ad row flips a stored boolean
 * on each tap, and the notification row starts the system notification settings action. The
 * remaining rows open the About, user protocol, privacy and children mode screens. opens() clicks
 * a row, follows to the new screen and returns its simple class name, while the setting activity
 * reference stays usable for the next click.
 */
package com.quanolio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.manager.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServer;

/** Settings rows: notifications, personalised ads, clear cache, about, disclaimer, privacy, children mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Every click goes to the setting activity itself, so screens opened earlier do not need to be
     * closed first.
     */
    private String opens(AppDriver app, Activity setting, int row) throws Exception {
        setting.findViewById(row).performClick();
        assertTrue(app.follow(2000));
        return app.current.getClass().getSimpleName();
    }

    @Test
    public void rowsWork() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin");
        // 3072 bytes is 3 × 1024, shown as 3.00KB with two decimals. The cache must hold nothing
        // else for the text to match.
        try (FileOutputStream out = new FileOutputStream(cached)) { out.write(new byte[3072]); }
        AppDriver app = new AppDriver().launch(SettingActivity.class);
        Activity setting = app.current;
        assertEquals("3.00KB", ((TextView) setting.findViewById(R.id.tv_cache_size)).getText().toString());
        setting.findViewById(R.id.rl_setting_clear_cache).performClick();
        assertFalse(cached.exists());
        // After clearing, the shown size is recomputed to zero.
        assertEquals("0.0B", ((TextView) setting.findViewById(R.id.tv_cache_size)).getText().toString());

        // Each tap flips the stored flag: the first tap stores true and the second stores false.
        setting.findViewById(R.id.rl_setting_personalized_ad).performClick();
        assertTrue(PreferenceManager.getInstance().getBoolean("isPersonalizAd"));
        setting.findViewById(R.id.rl_setting_personalized_ad).performClick();
        assertFalse(PreferenceManager.getInstance().getBoolean("isPersonalizAd"));

        setting.findViewById(R.id.rl_setting_notify).performClick();
        // This row starts a system settings intent rather than an app screen, so it is read from
        // the shadow's started list instead of followed.
        Intent notify = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notify.getAction());

        assertEquals("AboutActivity", opens(app, setting, R.id.rl_setting_about_us));
        // The about screen shows the installed version name after a v prefix.
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("当前版本v" + AppUtils.getAppVersionName()));
        assertEquals("UserProtocolActivity", opens(app, setting, R.id.rl_setting_free_point));
        assertEquals("PrivacySettingActivity", opens(app, setting, R.id.rl_setting_privacy));
        assertEquals("ChildrenModeActivity", opens(app, setting, R.id.rl_children_mode));
    }
}
