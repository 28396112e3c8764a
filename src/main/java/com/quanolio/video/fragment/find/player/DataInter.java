/*
 * Defines the event codes and string keys that a playerbase-based video player and its cover
 * receivers pass between each other, grouped into nested constant interfaces. Event and Key extend
 * the library's InterEvent and InterKey, so code that implements or names them reaches both the
 * library's constants and these additions. ReceiverKey names covers, and PrivateEvent and
 * BundlerKey each hold one value; nothing here keeps state. Every member is a compile-time
 * constant, so the compiler copies its value into each class that uses it, and a changed value
 * takes effect there only after that class is recompiled.
 */
package com.quanolio.video.fragment.find.player;

import com.kk.taurus.playerbase.assist.InterEvent;
import com.kk.taurus.playerbase.assist.InterKey;

public interface DataInter {

    /**
     * All codes here are negative and not consecutive, for example -106 is followed by -111, so a
     * new code needs a number checked against every value already listed.
     */
    interface Event extends InterEvent {
        int EVENT_CODE_REQUEST_BACK = -100;
        int EVENT_CODE_REQUEST_CLOSE = -101;
        int EVENT_CODE_REQUEST_TOGGLE_SCREEN = -104;
        int EVENT_CODE_REQUEST_NEXT = -106;
        int EVENT_CODE_ERROR_SHOW = -111;
        int EVENT_CODE_REQUEST_LOCK = -122;
        int EVENT_CODE_RECEIVER_ADD = -133;
        int EVENT_CODE_FS_DATA_SOURCE = -144;
        int EVENT_CODE_COMPLETE_NEXT = -155;
        int EVENT_CODE_SWITCH_DEFINITION = -166;

        int EVENT_CODE_SWITCH_SELECTION = -177;
        int EVENT_CODE_INIT_PP_DEFINITION = -179;
        int EVENT_CODE_FAVOR_VIDEO = -188;
        int EVENT_CODE_REPORT_ERROR = -199;
        int EVENT_CODE_VIDEO_REPLAY = -200;
        int EVENT_CODE_VIDEO_COMPLETE = -201;
        int EVENT_CODE_WEB_PLAY = -202;
        int EVENT_FALSITY_PLAY = -203;
    }

    /**
     * player and receiver send message to others.
     */
    interface ReceiverKey {
        /**
         * A cover is looked up by this text, so each cover needs its own string; the fifteen
         * values below all differ.
         */
        String KEY_CLOSE_COVER = "close_cover";
        String KEY_LOADING_COVER = "loading_cover";
        String KEY_ERROR_COVER = "error_cover";
        String KEY_CONTROLLER_COVER = "controller_cover";
        String KEY_FALSITY_COVER = "falsity_cover";
        String KEY_GESTURE_COVER = "gesture_cover";
        String KEY_SCREEN_COVER = "screen_cover";
        String KEY_PPTV_PLAYER_COVER = "pptv_player_cover";
        String KEY_SOUHU_PLAYER_COVER = "souhu_player_cover";
        String KEY_FUNSHION_PLAYER_COVER = "funshion_player_cover";
        String KEY_MIGU_PLAYER_COVER = "migu_player_cover";
        String KEY_TENCENT_PLAYER_COVER = "tencent_player_cover";
        String KEY_COMPLETE_COVER = "complete_cover";
        String KEY_AD_COVER = "ad_cover";
        String KEY_WEB_PLAYER_COVER = "web_player_cover";
    }

    /**
     * receiver and receiver send message.
     */
    interface Key extends InterKey {
        /**
         * Keys are matched by their text, not by the constant name, and the two need not agree:
         * KEY_VIDEO_PLAYER_CONTROL_STATE carries key_player_state.
         */
        String KEY_VIDEO_PLAYER_CONTROL_STATE = "key_player_state";
        String KEY_VIDEO_PLAYER_EPISODE_STATE = "key_video_player_episode_state";
        String KEY_VIDEO_PLAYER_SCREEN_TV_STATE = "key_player_screen_tv_state";
        String KEY_VIDEO_PLAYER_OFFLINE_STATE = "key_video_player_offline_state";
        String KEY_VIDEO_PLAY_STATE = "key_video_play_state";

        String KEY_PLAYER_DEFINITION = "player_definition_name";
        String KEY_THIRD_PLAYER_DEFINITIONS = "third_player_definitions";
        String KEY_THIRD_PLAYER_DEFINITION = "third_player_definition";

        String KEY_VIDEO_FAVOR_STATE = "video_favor_state";
        String KEY_TOGGLE_CONTROL = "key_toggle_control";
        String KEY_COMPLETE_SHOW = "complete_show";
        String KEY_ERROR_SHOW = "error_show";
        String KEY_COMPLETE_COVER_SHOW = "complete_cover_show";
        String KEY_ERROR_COVER_SHOW = "error_cover_show";
        /**
         * This is a key of its own, so a value stored under it leaves KEY_ERROR_COVER_SHOW
         * untouched, and the reverse.
         */
        String KEY_ERROR_COVER_SHOW_NO_SOURCE = "error_cover_show_no_source";
        String KEY_AD_COMPLETED = "ad_completed";
        String KEY_FALSITY_COVER_SHOW = "falsity_cover_show";
        String KEY_LOADING_COVER_SHOW = "loading_cover_show";
        String KEY_WEB_PLAY_COVER_SHOW = "web_play_cover_show";
        String KEY_FALSITY_BACK_SHOW = "falsity_back_show";
        String KEY_FALSITY_SWITCH_PART_SHOW = "falsity_switch_part_show";

        String KEY_CONTROLLER_LOCK_ENABLE = "controller_lock_enable";
        String KEY_CONTROLLER_TOP_ENABLE = "controller_top_enable";
        String KEY_CONTROLLER_TOP_BACK_ENABLE = "controller_top_back_enable";
        /**
         * These two texts drop the controller prefix that their constant names carry.
         */
        String KEY_CONTROLLER_SCREEN_SWITCH_ENABLE = "screen_switch_enable";
        String KEY_CONTROLLER_SCREEN_CLICK_SWITCH_ENABLE = "screen_click_switch_enable";

        String KEY_SCREEN_DEVICE_NAME = "screen_device_name";
        String KEY_SCREEN_SHOW = "screen_show";

        /**
         * Unlike a Java name, this text starts with a digit, and readers must use 4g_network_show
         * exactly, in lower case.
         */
        String KEY_4G_Network_SHOW = "4g_network_show";
        String KEY_PLAYING_LOCK = "playing_lock";
        String KEY_LOCK_SET = "key_lock_set";
        String KEY_BUFFERING_END = "buffering_end";

        String KEY_AD_REPORT_ID = "ad_report_source_id";
        String KEY_AD_TIEPIAN_LOGIC = "ad_tiepian_logic";

        String KEY_AD_DATA_BEAN = "ad_data_bean";

        String KEY_VIDEO_REPLAY = "key_video_replay";
        String KEY_VIDEO_PLAY = "key_video_play";
        String KEY_WEB_PLAY_BUTTON_SHOW = "web_play_button_show";
        String KEY_WEB_PLAY_BACK_SHOW = "web_play_back_show";
        String KEY_WEB_PLAY_AUTO = "web_play_auto";
        String KEY_WEB_PLAY_THUMB = "key_web_thumb";

        String KEY_FUNSHION_REFRESH_ON_PAUSE = "key_funshion_refresh_on_pause";
        String KEY_FUNSHION_PAUSE_WHEN_4G = "key_funshion_pause_when_4g";

        String KEY_NETWORK_RESOURCE = "network_resource";
        String KEY_DATA_SOURCE = "data_source";

        String KEY_PLAY_GESTURE_ENABLE = "key_player_gesture_enable";

        String KEY_CURRENT_VIDEO_POSITION = "current_play_position";
        String KEY_CURRENT_VIDEO_TOTAL_POSITION = "total_play_position";

        String KEY_SCREEN_STATE = "screen_state";
        String KEY_IS_HAS_NEXT = "is_has_next";
        String KEY_NO_SHOW_NEXT_PLAY = "no_show_next_play";

        String KEY_THIRD_SEEK_PROGRESS = "third_seek_progress";
        String KEY_THIRD_UPDATE_SEEK_BAR = "third_update_seek_bar";

        String KEY_THIRD_PLAYER_START = "third_player_start";
        /**
         * Start and start by hand are separate keys, so a reader can tell a manual start from any
         * other start.
         */
        String KEY_THIRD_PLAYER_START_BY_HAND = "key_third_player_start_by_hand";
        String KEY_THIRD_PLAYER_PAUSE = "third_player_pause";
        String KEY_THIRD_PLAYER_STOP = "third_player_stop";
        String KEY_THIRD_PLAYER_RELEASE = "third_player_release";

        String KEY_TIMER_UPDATE_ENABLE = "timer_update_enable";

        /**
         * Readers must match the text exactly as key_dispoable_video, which is spelled differently
         * from the constant name.
         */
        String KEY_DISPOSABLE_VIDEO = "key_dispoable_video";

        /**
         * This is the only camel-case text in Key.
         */
        String KEY_IS_LANDSCAPE = "isLandscape";
    }

    /**
     * private event code, receiverGroup and application self event code.
     */
    interface PrivateEvent {
        /**
         * PrivateEvent extends nothing, so implementing it brings in only this one code and none
         * of the library's.
         */
        int EVENT_CODE_UPDATE_SEEK = -201;
    }

    /**
     * BundlerKey likewise extends nothing, and its single key is a plain string.
     */
    interface BundlerKey {
        String KEY_LOCK_BACK = "lock_back";
    }
}
