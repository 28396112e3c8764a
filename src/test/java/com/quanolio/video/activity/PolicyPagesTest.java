/*
 * Checks that each policy link opens UserPrivateBrowserActivity with the expected title and a url
 * under the local server's pages path. The links live in the privacy settings, the privilege
 * settings descriptions and the splash consent dialog. Row links are plain clicks, while links
 * inside text are ClickableSpans fired directly and picked by their index in the text. page()
 * joins the new screen's title and its url extra with a space, so one equality covers both.
 */
package com.quanolio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.x5.UserPrivateBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/** Policy pages open in UserPrivateBrowserActivity on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        // Initialises the utilcode library with the test application, so its helpers have a
        // context before any screen starts.
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /** Follows the click to the browser page and returns "title url". */
    private String page() throws Exception {
        assertTrue(app.follow(2000));
        assertEquals(UserPrivateBrowserActivity.class, app.current.getClass());
        return ((TextView) app.current.findViewById(R.id.tv_title)).getText() + " " + app.current.getIntent().getStringExtra("url");
    }

    /**
     * Collects every ClickableSpan over the whole text in span order and fires the chosen one
     * directly, so no touch position has to be hit-tested.
     */
    private String spanPage(TextView text, int index) throws Exception {
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        spans[index].onClick(text);
        return page();
    }

    @Test
    public void privacyPermissionAndConsentLinksOpenServerPages() throws Exception {
        String base = "http://127.0.0.1:18765/pages/";
        // The privacy screen stays the source of each row click while follow moves current to each
        // opened page.
        Activity privacy = app.launch(PrivacySettingActivity.class).current;
        privacy.findViewById(R.id.rl_setting_privacy_policy).performClick();
        assertEquals("隐私政策 " + base + "private.html", page());
        privacy.findViewById(R.id.rl_setting_user_protocal).performClick();
        assertEquals("服务协议 " + base + "user_protocal.html", page());

        privacy.findViewById(R.id.rl_setting_privacy_setting).performClick();
        assertTrue(app.follow(2000));
        Activity privilege = app.current;
        assertEquals(PrivilegeSettingActivity.class, privilege.getClass());
        // Only the url end is checked for these two pages, since their titles are not compared.
        assertTrue(spanPage(privilege.findViewById(R.id.tv_setting_camara_desc), 0).endsWith(base + "policy_camara.html"));
        assertTrue(spanPage(privilege.findViewById(R.id.tv_setting_storage_desc), 0).endsWith(base + "policy_storage.html"));

        // The consent dialog is taken as the latest dialog shown. Its text holds two spans: 0
        // opens the service agreement and 1 the privacy policy.
        app.launch(SplashActivity.class).settle(500);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.user_protocol_text);
        assertEquals("服务协议 " + base + "user_protocal.html", spanPage(text, 0));
        assertEquals("隐私政策 " + base + "private.html", spanPage(text, 1));
    }
}
