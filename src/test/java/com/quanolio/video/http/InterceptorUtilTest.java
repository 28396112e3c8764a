/*
 * Checks that InterceptorUtil moves URLs on its own server hosts to the first host of a refreshed
 * server list. The port, path and query are kept, other hosts are left alone, and REPORT_URL is
 * set to that first host.
 */
package com.quanolio.video.http;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until GlobApplication is in the build
public class InterceptorUtilTest {
    @After
    public void clearServerList() {
        // This static state outlives a test, so the list is emptied and REPORT_URL is put back
        // after each test.
        InterceptorUtil.refreshServerList(Collections.emptyList());
        InterceptorUtil.REPORT_URL = "127.0.0.1";
    }

    @Test
    public void ownServerUrlsMoveToTheFirstServerOfTheList() {
        String page = "http://127.0.0.1:18765/pages/private.html?a=1"; // R.string.head_do_main's host
        assertEquals(page, InterceptorUtil.replaceWithFirstServerDomain(page));

        InterceptorUtil.refreshServerList(Arrays.asList("s2.test", "s1.test"));
        assertEquals("http://s2.test:18765/pages/private.html?a=1", InterceptorUtil.replaceWithFirstServerDomain(page));
        // A URL already on the second listed host still moves to the first one.
        assertEquals("http://s2.test:60006/k6/x.json", InterceptorUtil.replaceWithFirstServerDomain("http://s1.test:60006/k6/x.json"));
        assertEquals("https://other.test/a", InterceptorUtil.replaceWithFirstServerDomain("https://other.test/a"));
        assertEquals("s2.test", InterceptorUtil.REPORT_URL);
    }
}
