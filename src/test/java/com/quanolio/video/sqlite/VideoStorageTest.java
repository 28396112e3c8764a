/*
 * Pins down how the favourite and recent-play storage services behave on a fresh Robolectric
 * database: order, paging, repeated or empty ids, deletion and JSON export. Each test builds its
 * own service with the constructor instead of the singleton and uses only its public calls.
 */
package com.quanolio.video.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanolio.video.entity.VideoRecent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The storage rules behind favourites and watch history (table_favor_video, table_recentplay_video). */
@RunWith(RobolectricTestRunner.class)
public class VideoStorageTest {

    @Test
    public void favouritesKeepInsertOrderPageAndDelete() {
        VideoFavorService favor = new VideoFavorService(RuntimeEnvironment.getApplication());
        // An empty store yields null from jsonGenerate.
        assertNull(favor.jsonGenerate());
        favor.favorVideoAdd("3");
        favor.favorVideoAdd("1");
        // The empty id is not stored, so only 3 and 1 are listed, in the order they were added.
        favor.favorVideoAdd("");
        assertEquals(Arrays.asList("3", "1"), favor.getFavorVideoList(1, 15));
        // Pages are 1-based. Page 2 with size 1 is the second id, and a page past the end returns
        // null rather than an empty list.
        assertEquals(Arrays.asList("1"), favor.getFavorVideoList(2, 1));
        assertNull(favor.getFavorVideoList(2, 15));
        favor.favorVideoDel("3");
        assertFalse(favor.isVideoFavor("3"));
        assertTrue(favor.isVideoFavor("1"));
        // Afterwards 1 is no longer listed, so addVideoIds replaces what remained rather than
        // adding to it.
        favor.addVideoIds(Arrays.asList("5", "6"));
        assertEquals(Arrays.asList("5", "6"), favor.getFavorVideoList(1, 15));
        assertTrue(favor.jsonGenerate().contains("\"videoId\":\"6\""));
    }

    @Test
    public void historyIsNewestFirstOneRowPerVideoAndDeletes() {
        VideoRecentService recent = new VideoRecentService(RuntimeEnvironment.getApplication());
        recent.recentVideoAdd(video("1", "山海长歌", null));
        recent.recentVideoAdd(video("2", "城南旧事录", "4"));
        // Adding id 1 again leaves one row for it, moves it first and updates its episode to 7.
        recent.recentVideoAdd(video("1", "山海长歌", "7"));
        assertEquals(Arrays.asList("1", "2"), ids(recent.recentVideoListGet(1, 15)));
        assertEquals(Arrays.asList("2"), ids(recent.recentVideoListGet(2, 1)));
        assertEquals("7", recent.recentVideoGet("1").getLastest_play_number());
        // The image list comes back intact after storage.
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), recent.recentVideoGet("1").getImage_url());
        recent.recentVideoAdd(video("3", "星际归途", null));
        // A record added without an episode is stored with episode 1.
        assertEquals("1", recent.recentVideoGet("3").getLastest_play_number());
        recent.recentVideoDel("1");
        assertFalse(recent.isVideoRecent("1"));
        // Deleting id 1 leaves the others newest first. Cleaning empties the store, and listing
        // then returns null.
        assertEquals(Arrays.asList("3", "2"), ids(recent.recentVideoListGet(1, 15)));
        recent.recentVideoClean();
        assertNull(recent.recentVideoListGet(1, 15));
    }

    private static VideoRecent video(String id, String name, String episode) {
        VideoRecent v = new VideoRecent();
        v.setId(id);
        v.setName(name);
        v.setShortAndLong("0");
        v.setLastest_play_number(episode);
        v.setImage_url(Arrays.asList("a.jpg", "b.jpg"));
        return v;
    }

    private static List<String> ids(List<VideoRecent> list) {
        List<String> out = new ArrayList<>();
        for (VideoRecent v : list) out.add(v.getId());
        return out;
    }
}
