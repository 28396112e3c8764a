/*
 * Robolectric smoke test over a second set of layouts, mostly fragments, list items, covers and
 * dialogs. Each is inflated under the app theme, and every failure is collected so that one run
 * names all broken layouts. A layout is inflated against a new FrameLayout without attaching it,
 * so its root receives layout parameters as it would inside a real parent. The test then fails
 * once, listing each broken layout by entry name together with the innermost exception behind it.
 */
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

/**
 * Runs with a plain Application in place of the app's own, so no app startup work happens first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsInflateBTest {
    /**
     * The layout ids checked here. Adding a layout means adding its id, and failures are reported
     * in this order.
     */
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
            R.layout.item_index_detail_grid,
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
            R.layout.item_search_movie_ad,
            R.layout.item_short_recommend,
            R.layout.item_source_weight,
            R.layout.item_source_weight_play,
            R.layout.item_source_weight_pop,
            R.layout.item_titbit,
            R.layout.item_trailer,
            R.layout.item_type_ad,
            R.layout.item_type_ad_margin_16,
            R.layout.item_type_banner,
            R.layout.item_type_category,
            R.layout.item_type_two_two,
            R.layout.item_type_video,
            R.layout.item_type_week_hot,
            R.layout.item_variety_episode,
            R.layout.item_video_cate,
            R.layout.layout_category_menu,
            R.layout.layout_complete_cover,
            R.layout.layout_custom_dialog,
            R.layout.layout_custom_vivo,
            R.layout.layout_empty_view,
            R.layout.layout_exit_tip,
            R.layout.layout_falsity_cover,
            R.layout.layout_home_recommend_ad,
            R.layout.layout_mode_switch,
            R.layout.layout_permission,
            R.layout.layout_player_define,
            R.layout.layout_player_episode,
            R.layout.layout_report_error,
            R.layout.layout_source_weight_center_dialog,
            R.layout.layout_source_weight_dialog,
            R.layout.layout_update_dialog,
            R.layout.layout_video_controller_cover,
            R.layout.layout_video_partlist_dialog,
            R.layout.layout_video_trailers,
            R.layout.layout_web_play_cover,
            R.layout.list_item_area_indicator,
            R.layout.list_item_index_hot,
            R.layout.list_item_link_dialog_fragment,
            R.layout.list_item_live_area,
            R.layout.list_item_live_channel,
            R.layout.list_item_player_channel,
            R.layout.list_item_program_day,
            R.layout.list_item_program_list,
            R.layout.list_item_search_recommend,
            R.layout.location_pop,
            R.layout.logout_confirm,
            R.layout.rcy_empty_view,
            R.layout.tips_pop,
            R.layout.toast,
            R.layout.user_protocol,
            R.layout.v2_item_interesting,
            R.layout.v3_activity_simple_home,
            R.layout.v3_item_mine_history,
            R.layout.v3_item_top_search2,
            R.layout.video,
            R.layout.view_change_channel,
            R.layout.view_empty,
            R.layout.view_link_dialog_fragment,
            R.layout.view_live_mine_footer,
            R.layout.view_observe_footer,
            R.layout.view_program_dialog_fragment,
            R.layout.view_top_layout,
            R.layout.view_web_tool_btn,
            R.layout.younger_mode_dialog
    };

    @Test
    public void layoutsInflate() {
        // Wrapping the application context in AppTheme lets theme attributes used in these layouts
        // resolve during inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        // Each id is tried independently, so one failure does not hide problems in later layouts.
        for (int id : LAYOUTS) {
            try {
                // The new parent only supplies layout parameters, and attachToRoot false keeps the
                // result detached.
                inflater.inflate(id, new FrameLayout(context), false);
            } catch (RuntimeException e) {
                // Unwraps nested causes down to the last one, so a missing class or resource is
                // reported instead of the outer inflation wrapper.
                Throwable c = e;
                while (c.getCause() != null) c = c.getCause();
                // The entry name turns the numeric id back into a readable layout name for the
                // report.
                failed.add(context.getResources().getResourceEntryName(id) + ": " + c);
            }
        }
        // All failures are joined one per line, and the assert passes only when none were
        // collected.
        assertTrue("layouts that don't inflate:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
