package com.quanolio.video;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsInflateBTest {
    private static final int[] LAYOUTS = {
            R.layout.fragment_index,
            R.layout.fragment_index_area,
            R.layout.fragment_kandan,
            R.layout.fragment_live,
            R.layout.fragment_mine,
            R.layout.fragment_search_result,
            R.layout.fragment_video_part,
            R.layout.item_album_detail_list,
            R.layout.item_category_list,
            R.layout.item_classify,
            R.layout.item_classify_title,
            R.layout.item_defintion,
            R.layout.item_dialog_episode,
            R.layout.item_dialog_variety_episode,
            R.layout.item_episode,
            R.layout.item_error,
            R.layout.item_header_plays,
            R.layout.item_hot_recommend,
            R.layout.item_index_detail,
            R.layout.item_list_actor_info,
            R.layout.item_menu,
            R.layout.item_mode_switch,
            R.layout.item_player_episode,
            R.layout.item_player_variety_episode,
            R.layout.item_private,
            R.layout.item_recommend_category,
            R.layout.item_recycler_favor_play,
            R.layout.item_recycler_recent_play,
            R.layout.item_search_auto,
            R.layout.item_search_history,
            R.layout.item_search_movie,
            R.layout.item_variety_episode,
            R.layout.list_item_area_indicator
    };

    @Test
    public void layoutsInflate() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        for (int id : LAYOUTS) {
            try {
                inflater.inflate(id, new FrameLayout(context), false);
            } catch (RuntimeException e) {
                Throwable c = e;
                while (c.getCause() != null) c = c.getCause();
                failed.add(context.getResources().getResourceEntryName(id) + ": " + c);
            }
        }
        assertTrue("layouts that don't inflate:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
