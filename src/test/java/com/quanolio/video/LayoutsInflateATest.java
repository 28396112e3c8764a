/*
 * Robolectric smoke test that inflates each listed layout under the app theme and collects every
 * failure, so a single run reports all broken layouts instead of stopping at the first. Each
 * layout is inflated against a throwaway FrameLayout without being attached, so root layout
 * parameters are built as a real parent would build them. Each failure is recorded as the layout's
 * resource entry name followed by the innermost cause, because inflation errors wrap the exception
 * that actually went wrong. LayoutsInflateBTest applies the same check to another list.
 */
package com.quanolio.video;

import static org.junit.Assert.assertTrue;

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
 * A plain Application replaces the app's own, so none of the app's startup code runs before
 * inflation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsInflateATest {
    /**
     * The layouts under test. Adding an id here brings that layout into the check, and the order
     * only sets the order of the failure lines.
     */
    private static final int[] LAYOUTS = {
            R.layout.ac_define_report,
            R.layout.ac_recent_play,
            R.layout.activity_about,
            R.layout.activity_actor_info,
            R.layout.activity_addurl,
            R.layout.activity_album_detail,
            R.layout.activity_children_mode,
            R.layout.activity_common_web,
            R.layout.activity_live_web,
            R.layout.activity_main,
            R.layout.activity_passwd_confirm,
            R.layout.activity_passwd_reback,
            R.layout.activity_pptv_browser,
            R.layout.activity_privacy_setting,
            R.layout.activity_privileges_setting,
            R.layout.activity_program_order,
            R.layout.activity_search,
            R.layout.activity_setting,
            R.layout.activity_splash,
            R.layout.activity_today_recommend,
            R.layout.activity_video_category,
            R.layout.activity_video_play,
            R.layout.activity_video_play_bottom,
            R.layout.activity_video_private,
            R.layout.activity_video_x5_browser,
            R.layout.activity_week_hot,
            R.layout.activity_young_info,
            R.layout.agentweb_error_page,
            R.layout.arealive_item_parent,
            R.layout.base_fragment_recylerview,
            R.layout.bgabanner_item,
            R.layout.children_header,
            R.layout.common_root_view,
            R.layout.declare,
            R.layout.dialog_loading,
            R.layout.dialog_ok_cancel,
            R.layout.dlg_show_drama_unlock_episode,
            R.layout.fg_movie_reposity,
            R.layout.fg_movie_reposity_header,
            R.layout.frag_list_drama,
            R.layout.frag_main_drama,
            R.layout.fragment_classify,
            R.layout.fragment_find_item,
            R.layout.layout_native_view_banner_gdt,
            R.layout.layout_native_view_banner_gromore,
            R.layout.layout_native_view_banner_topon,
            R.layout.layout_native_view_category_gdt,
            R.layout.layout_native_view_category_gdt_jrys,
            R.layout.layout_native_view_category_gromore,
            R.layout.layout_native_view_category_gromore_jrys,
            R.layout.layout_native_view_category_topon,
            R.layout.layout_native_view_gdt_custom,
            R.layout.layout_native_view_gromore,
            R.layout.layout_native_view_index_list_gdt,
            R.layout.layout_native_view_index_list_gromore,
            R.layout.layout_native_view_index_list_topon,
            R.layout.layout_native_view_inter_gdt,
            R.layout.layout_native_view_inter_gromore,
            R.layout.layout_native_view_live_banner_gdt,
            R.layout.layout_native_view_live_banner_gromore,
            R.layout.layout_native_view_live_hot_gdt,
            R.layout.layout_native_view_live_hot_gromore,
            R.layout.layout_native_view_live_hot_jrys_gdt,
            R.layout.layout_native_view_live_hot_jrys_gromore,
            R.layout.layout_native_view_live_index_list_gdt,
            R.layout.layout_native_view_live_index_list_gromore,
            R.layout.layout_native_view_logo_gdt_bottom,
            R.layout.layout_native_view_logo_gdt_top,
            R.layout.layout_native_view_mid_gdt,
            R.layout.layout_native_view_mid_gromore,
            R.layout.layout_native_view_movie_list_gdt,
            R.layout.layout_native_view_movie_list_gromore,
            R.layout.layout_native_view_movie_list_topon,
            R.layout.layout_native_view_pre_movie_gdt,
            R.layout.layout_native_view_pre_movie_gromore,
            R.layout.layout_native_view_pre_movie_topon,
            R.layout.layout_native_view_pre_movie_vertical_gdt,
            R.layout.layout_skip_view_pre_movie,
            R.layout.layout_splash_skip_view_custom,
            R.layout.v2_item_drama_episode
    };

    @Test
    public void layoutsInflate() {
        // AppTheme is applied through the wrapper, so theme attributes referenced by the layouts
        // resolve against it rather than against the bare application context.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        // A new FrameLayout parent for each layout means nothing left by one inflation affects the
        // next.
        for (int layout : LAYOUTS) {
            try {
                inflater.inflate(layout, new FrameLayout(context), false);
            } catch (RuntimeException e) {
                // Follows getCause to its end. For example, an InflateException wrapping an
                // InvocationTargetException that wraps a ClassNotFoundException is reported only
                // as the ClassNotFoundException.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                // Each line reads as the entry name, a colon, and the cause's class name and
                // message.
                failed.add(context.getResources().getResourceEntryName(layout) + ": " + cause);
            }
        }
        // Passes only when the list is empty; otherwise every failure appears on its own line in
        // the assert message.
        assertTrue("layouts that do not inflate:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
