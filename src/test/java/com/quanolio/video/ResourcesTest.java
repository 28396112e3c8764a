/*
 * Checks under Robolectric that the app package and its string resources load, and that a view id
 * written in the code as a literal number still maps to the same resource entry name, which holds
 * only while the build keeps that id.
 */
package com.quanolio.video;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.quanolio.video", context.getPackageName());
        assertEquals("Quanolio Video", context.getString(R.string.app_name));
    }

    @Test
    public void literalViewIdKeepsItsValue() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("tv_video_name", context.getResources().getResourceEntryName(2132150892));
    }
}
