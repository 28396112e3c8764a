/*
 * String constants naming ad positions. The Chinese notes say where each appears, such as splash,
 * home popup, exit and video list. Most values equal their constant names, but
 * search_result_interstitial holds "search_result", so callers must pass the value, not the name.
 */
package com.welbevia.extend.ad

class TogetherAdConst {
    companion object {

        const val splash = "splash"//开屏

        const val interstitial = "interstitial"
        const val home_interstitial = "home_interstitial"//首页弹窗
        const val native_exit = "native_exit"//退出
        const val native_video_detail = "native_video_detail"//视频详情
        const val native_video_list = "native_video_list"//视频列表
        const val native_video_verticalscreen = "native_video_verticalscreen"//竖屏视频
        const val native_live_verticalscreen = "native_live_verticalscreen"//竖屏直播
        const val native_tv_hot = "native_tv_hot"//热播电视
        const val native_web_number_change_verticalscreen =
            "native_web_number_change_verticalscreen"
        /**
         * The value uses a hyphen, unlike the constant name and native_pre_roll_middle, so any
         * lookup must use this exact string.
         */
        const val native_pre_roll = "native_pre-roll"//前贴片
        const val native_pre_roll_middle = "native_pre_roll_middle"//中插
        const val native_search = "native_search"
        const val native_home = "native_home"

        //搜索结果插屏
        const val search_result_interstitial = "search_result"
        //热启动插屏广告
        const val hotstart_interstitial = "hotstart_interstitial"

        const val score_task_excitation = "score_task_excitation"
        const val shortplay_excitation = "shortplay_excitation"

        /**
         * The value keeps uppercase PP while the constant name is lowercase, so string matching
         * must keep this casing.
         */
        const val native_pp_excitation = "native_PP_excitation"
        const val native_video_return = "native_video_return"

        const val native_video_detail_recommend = "native_video_detail_recommend"
        const val native_home_recommend = "native_home_recommend"
        const val native_home_list = "native_home_list"
    }
}
