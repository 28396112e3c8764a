/*
 * Checks that VideoPlayStop.playStop is true for a key only when the stored play_stop JSON gives
 * that key this app's version. With nothing stored it is false; live names version 1 and is true;
 * longvideo names version 2 and is false; and a key that is not listed is false.
 */
package com.quanolio.video.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanolio.video.manager.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until GlobApplication is in the build
public class VideoPlayStopTest {
    @Test
    public void playStopReadsTheStoredSwitchForThisVersion() {
        assertFalse(VideoPlayStop.INSTANCE.playStop("live"));
        // the manifest's versionCode is 1
        PreferenceManager.getInstance().putString("play_stop", "{\"live\":{\"version\":1},\"longvideo\":{\"version\":2}}");
        assertTrue(VideoPlayStop.INSTANCE.playStop("live"));
        assertFalse(VideoPlayStop.INSTANCE.playStop("longvideo"));
        assertFalse(VideoPlayStop.INSTANCE.playStop("shortvideo"));
    }
}
