/*
 * Collects analytics for the app and passes each field as a key/value pair to UserBehaviorUtil.
 * Each log method sends its fields in order: most pass "start" on the first field, and every one
 * ends with "end" or a caller's flag on the last field. Playback timing lives in two local
 * counters, gTempTimeStart and gTempTotalTime. The latest search fields are cached in tempMap so
 * that logSearchConversion can send them again. Screens, home tabs and ad slots are turned into
 * fixed code strings. All state sits in one object, with no locking around it.
 */
package com.quanolio.video.common.log2ser

import android.app.Activity
import android.app.Application

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ObjectUtils
import com.quanolio.video.activity.ActorInfoActivity
import com.quanolio.video.activity.AlbumDetailActivity
import com.quanolio.video.activity.AlbumListActivity
import com.quanolio.video.activity.ChildrenModeActivity
import com.quanolio.video.activity.FeedbackActivity
import com.quanolio.video.activity.KandanActivity
import com.quanolio.video.activity.MainActivity
import com.quanolio.video.activity.PrivacySettingActivity
import com.quanolio.video.activity.RecentPlayActivity
import com.quanolio.video.activity.SettingActivity
import com.quanolio.video.activity.SplashActivity
import com.quanolio.video.activity.UserProtocolActivity
import com.quanolio.video.activity.VideoBrowserActivity
import com.quanolio.video.activity.VideoCategoryActivity
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.activity.live.LiveDetailActivity
import com.quanolio.video.activity.search.SearchActivity
import com.quanolio.video.entity.GetChannelBean
import com.quanolio.video.entity.ServerUserInfo
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.fragment.ClassifyFragment
import com.quanolio.video.fragment.index.FindFragment
import com.quanolio.video.fragment.index.IndexFragment
import com.quanolio.video.fragment.live.LiveFragment
import com.quanolio.video.fragment.mine.MineFragment
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.UserManager
import com.welbevia.ads.gdt.TogetherAdGdt
import com.welbevia.ads.gromore.TogetherAdGroMore
import com.welbevia.extend.ad.AdProviderType

/**
 * 统计数据收集、整理封装
 */
object StatUtil {
    //方便程序处理其他逻辑，服务器不关注
    private var gTempTimeStart = 0L//播放开始本地时间戳
    /**
     * Seconds summed by add2TotalTime. getTotalTime reads this value and by default sets it back
     * to zero.
     */
    private var gTempTotalTime = 0L//播放累计时长
    /**
     * Written by logSearch and copied out by logSearchConversion. Any flag containing "start"
     * empties it.
     */
    private val tempMap = HashMap<String, Any?>()//临时数据，方便事件合并使用

    fun init(application: Application) {
        UserBehaviorUtil.init(application)
    }

    /**
     * 添加基础信息
     * @param key 创建辅助统计参数，避免上传服务器信息错误
     * @param value key的值
     */
    fun add2BaseMap(key: String,value: Any?){
        UserBehaviorUtil.add2BaseMap(key, value)
    }

    /**
     * 添加事件信息
     * @param key 创建辅助统计参数，避免上传服务器信息错误
     * @param value key的值
     * @param flag 标记位，start/end
     */
    fun add2EventMap(key: String,value: Any?,flag: String = ""){
        // The flag defaults to an empty string, which adds a field without marking it. The log
        // methods below choose "start" for the first field and the closing flag for the last one.
        UserBehaviorUtil.add2EventMap(key, value, flag)
    }

    /**
     * 将临时map数据赋值完整map
     */
    private fun add2EventMapAll(map: HashMap<String, Any?>) {
        UserBehaviorUtil.add2EventMapAll(map)
    }

    /**
     * 开始记时
     */
    fun startCounting() {
        // Stores wall-clock milliseconds. Calling it again restarts the count and drops the time
        // already elapsed.
        gTempTimeStart = System.currentTimeMillis()
    }

    /**
     * 获取当前累计时长
     * @param reset 是否重置记录时间
     */
    fun getElapsedSeconds(reset: Boolean = false): Long {
        // A start of zero means counting was never started or has been reset. The method returns 0
        // instead of a span measured from the epoch.
        if (gTempTimeStart == 0L) return 0
        // Integer division truncates. For example, a start of 1000 ms and a current time of 3999
        // ms give 2 seconds.
        val second = (System.currentTimeMillis() - gTempTimeStart) / 1000
        // After a reset, each call returns 0 until startCounting runs again.
        if (reset) gTempTimeStart = 0L
        return second
    }

    /**
     * 增加总时长（用于统计）
     * @param duration 当前累计时长（秒）
     * @param isClearPre 是否清除之前的时长（用于新的记录）
     */
    fun add2TotalTime(duration: Long, isClearPre: Boolean = false) {
        // For example, with a total of 30, add2TotalTime(12) gives 42, then add2TotalTime(5, true)
        // gives 5.
        if (isClearPre) gTempTotalTime = 0L
        gTempTotalTime += duration
    }

    /**
     * 获取总时长（用于统计后）
     * @param reset 是否重置记录时间
     */
    fun getTotalTime(reset: Boolean = true): Long {
        // reset defaults to true, so a plain call uses up the total and the next call returns 0
        // unless more time is added.
        val second = gTempTotalTime
        if (reset) gTempTotalTime = 0L
        return second
    }

    /**
     * 保存临时数据
     * @param key 创建参数，避免上传服务器数据错误
     * @param value 上传值
     * @param flag 标记位，用于处理临时数据，start清除之前数据
     */
    private fun add2TempMap(key: String,value: Any?,flag: String = ""){
        // This uses contains, not equality, so any flag containing "start" empties the cache
        // before storing the key.
        if (flag.contains("start")) tempMap.clear()
        tempMap[key] = value
    }

    /**
     * 获取临时缓存map，目前只用于搜索
     * @param reset 是否清除，用于不使用缓存数据
     */
    private fun getTempMap(reset: Boolean = false) : HashMap<String, Any?> {
        // Returns a copy, so callers cannot change tempMap. reset defaults to false, so repeated
        // conversions send the same cached fields again.
        val result = HashMap(tempMap)
        if (reset) tempMap.clear()
        return result
    }

    /**
     * 维护app运行时间，修正app进入运行统计
     * @param offset 待修正的数
     */
    fun amendAppStartTime(offset: Long){
        // A positive offset moves the start later and shortens the seconds reported by logAppStart
        // and logAppExit. For example, +5000 ms removes 5 seconds.
        UserBehaviorUtil.gAppStartTime += offset
    }

    /**
     * 记录app活跃
     */
    fun logAppStart(){
        // Sends the app field, then the whole seconds since gAppStartTime. Nothing resets the
        // start time here, unlike logAppExit.
        add2EventMap("base:app", "1", "start")
        add2EventMap("base:app.st", "${(System.currentTimeMillis()
            - UserBehaviorUtil.gAppStartTime) / 1000}", "end")
    }

    /**
     * 记录app退出
     * @param type 类型
     */
    fun logAppExit(type: Int) {
        add2EventMap("base:app", "${type}", "start")
        // The duration must be computed before gAppStartTime is reset on the next line. Otherwise
        // it would report about 0 seconds.
        val duration = (System.currentTimeMillis() - UserBehaviorUtil.gAppStartTime) / 1000
        // Moving the start to now makes the next durations count from this exit.
        UserBehaviorUtil.gAppStartTime = System.currentTimeMillis()
        add2EventMap("base:app.ut", "${duration}", "end")
        // The upload is requested only after the closing field of the exit event has been added.
        UserBehaviorUtil.uploadLog2Server()
    }

    /**
     * 记录用户信息
     */
    fun logLogin(baseEntity: ServerUserInfo?) {
        // With a null user, nothing is recorded, not even the closing base:user field.
        if (baseEntity == null) return
        // This overload opens the event with no "start" flag; its first field uses the default
        // empty flag.
        add2EventMap("base:user.id", "${baseEntity.id}")
        add2EventMap("base:user.nick", baseEntity.nickname)
        // The phone is added only when a stored base:user.way value is the Int 3. A String "3"
        // would not match.
        val way = UserBehaviorUtil.getEventValue("base:user.way")
        if (way is Int && 3 == way) add2EventMap("base:user.phone", baseEntity.userId)
        add2EventMap("base:user", "1", "end")
    }

    /**
     * 记录用户信息
     */
    fun logLogin(type: Int) {
        val userInfo = UserManager.getUserInfo()
        // An empty key and value with "start" marks the start of the event without a real field.
        // logFilter and logAD use the same pattern.
        add2EventMap("","", "start")
        if (userInfo != null) {
            // The id comes from the "long_temporary" preference, not from userInfo.
            add2EventMap("base:user.id", PreferenceManager.getInstance().getString("long_temporary"))
            add2EventMap("base:user.nick", userInfo.name)
            // The phone field gets userInfo.name only when platName equals "手机验证".
            if ("手机验证" == userInfo.platName) add2EventMap("base:user.phone", userInfo.name)
        }
        // The event is closed with type even when there is no user info, so it may hold no user
        // fields.
        add2EventMap("base:user", "${type}", "end")
    }

    /**
     * 视频播放上报
     */
    fun logPlayLong(videoPlayBean: VideoPlayBean?, sourceId: Int, isVip: Boolean, type: Int, flag: String) {
        // A null bean records nothing.
        if (videoPlayBean == null) return
        // The name opens the event, and the caller's flag on the last field, with type as its
        // value, closes it.
        add2EventMap("biz:v.name", videoPlayBean.name,"start")
        add2EventMap("biz:v.type", videoPlayBean.videoTypes)
        add2EventMap("biz:v.actor", videoPlayBean.actor)
        // Area and category ids are passed through UserBehaviorUtil lookups, and the results are
        // recorded in their place.
        add2EventMap("biz:v.area", UserBehaviorUtil.getAreaById(videoPlayBean.areaId))
        add2EventMap("biz:v.cate", UserBehaviorUtil.getCategoryById(videoPlayBean.categoryId))
        add2EventMap("biz:v.src", "$sourceId")
        add2EventMap("biz:v.id", videoPlayBean.id)
        add2EventMap("biz:v.vip", if(isVip) "1" else "0")
        add2EventMap("biz:v", "$type", flag)
    }

    /**
     * 直播播放上报
     */
    fun logPlayTv(channel: GetChannelBean?, sourceName: String, type: Int, flag: String) {
        // A null channel records nothing.
        if (channel == null) return
        add2EventMap("biz:tv.channel", channel.name,"start")
        add2EventMap("biz:tv.src", sourceName)
        add2EventMap("biz:tv", "$type", flag)
    }

    /**
     * 记录搜索
     * @param word 搜索词
     * @param from 搜索来源
     * @param result 检索结果
     */
    fun logSearch(word: String, from: String, result: Int, flag: String) {
        // Source labels become codes. For example, "推荐" gives "3", while any other label,
        // including an empty one, gives "4".
        val sourceCode = when (from) {
            "热搜" -> "1"
            "历史搜索" -> "2"
            "推荐" -> "3"
            else -> "4"
        }
        add2EventMap("biz:se.word", word,"start")
        add2EventMap("biz:se.src", sourceCode)
        add2EventMap("biz:se.result", "$result")
        add2EventMap("biz:se","1", flag)

        //搜索临时保存数据
        add2TempMap("biz:se.word", word,"start")
        // The write just above used "start", so the cache now holds only this search's three
        // fields.
        add2TempMap("biz:se.src", sourceCode)
        add2TempMap("biz:se.result", "$result")
    }

    /**
     * 记录搜索转化
     */
    fun logSearchConversion() {
        // Re-adds the cached fields with no flag, then closes the event with biz:se value "2". If
        // no search has run, only the closing field is sent.
        add2EventMapAll(getTempMap())
        add2EventMap("biz:se", "2", "end")
    }

    /**
     * 添加页面离开，进入信息
     * @param value key的值
     */
    private fun add2PathMap(value: Any?) {
        // The same code is written under both the destination key and the origin key.
        UserBehaviorUtil.add2PathMap("biz:path.to", value)
        UserBehaviorUtil.add2PathMap("biz:path.from", value)
    }

    /**
     * 路径分析按钮编码
     * @param activity 待处理的类
     * @param currentFragment 当前显示的fragment
     * @param type 特殊类型，比如点击按钮
     */
    fun logPath(activity: Activity?, currentFragment: Fragment? = null, type: String = "") {
        // The activity is matched with is checks in the order listed. A null or unlisted activity
        // records nothing.
        when (activity) {
            is SplashActivity -> add2PathMap("0000")
            is MainActivity -> {
                // If the fragment is null or unmatched, nothing is recorded here, but the exit
                // check below still runs.
                when (currentFragment) {
                    is IndexFragment -> {//主页
                        // The tab id arrives as a string, and an unlisted id records nothing. For
                        // example, "57" gives "1011".
                        when (type) {
                            "55" -> add2PathMap("1001")
                            "56" -> add2PathMap("1002")
                            "57" -> add2PathMap("1011")
                            "58" -> add2PathMap("1004")
                            "59" -> add2PathMap("1003")
                            "60" -> add2PathMap("1006")
                            "61" -> add2PathMap("1009")
                            "62" -> add2PathMap("1007")
                            "63" -> add2PathMap("1005")
                            "64" -> add2PathMap("1010")
                            "72" -> add2PathMap("1008")
                            "206" -> add2PathMap("1012")
                        }
                    }
                    is LiveFragment -> {//直播
                        // Without this return, an empty type would fall to the else branch and
                        // record "2011".
                        if (type.isEmpty()) return
                        when (type) {
                            "热播" -> add2PathMap("2002")//LiveFragment 热播
                            "央视" -> add2PathMap("2003")//LiveFragment 央视
                            "地方" -> add2PathMap("2004")//LiveFragment 地方
                            "明星专场" -> add2PathMap("2005")//LiveFragment 明星专场
                            "电影" -> add2PathMap("2006")//LiveFragment 电影
                            "电视剧" -> add2PathMap("2007")//LiveFragment 电视剧
                            "综艺娱乐" -> add2PathMap("2008")//LiveFragment 综艺娱乐
                            "动漫少儿" -> add2PathMap("2009")//LiveFragment 动漫少儿
                            "游戏" -> add2PathMap("2010")//LiveFragment 游戏
                            "卫视" -> add2PathMap("2012")//LiveFragment 卫视
                            "我的频道" -> add2PathMap("2001")//LiveFragment 我的频道
                            else -> add2PathMap("2011")//LiveFragment xx频道
                        }
                    }
                    is FindFragment -> add2PathMap("3000")//FindFragment
                    is ClassifyFragment -> add2PathMap("4000")//ClassifyFragment
                    is MineFragment -> {//我的
                        // Any type other than "feedback", including "exit", records 5000.
                        if ("feedback" == type) {//我的反馈
                            add2PathMap("5007")//MineFragment 我的反馈
                        } else {
                            add2PathMap("5000")//MineFragment
                        }
                    }
                }
                // Only biz:path.to gets 9999, after whatever the fragment branch wrote.
                // biz:path.from is not touched here.
                if ("exit" == type) {//退出app
                    UserBehaviorUtil.add2PathMap("biz:path.to", "9999")
                }
            }
            is RecentPlayActivity -> add2PathMap("5001")//个人中心 观看记录
            is KandanActivity -> add2PathMap("5002")
            is UserProtocolActivity -> add2PathMap("5005")//个人中心 服务协议
            is PrivacySettingActivity -> add2PathMap("5006")//个人中心 隐私政策
            is FeedbackActivity -> add2PathMap("5007")//个人中心 意见反馈
            is SettingActivity -> add2PathMap("5008")//个人中心 设置
            is ChildrenModeActivity -> add2PathMap("5009")//个人中心 儿童模式
            is SearchActivity -> {
                // Only the exact type "SearchResult" gives 6002; every other value gives 6001.
                if ("SearchResult" == type) {
                    add2PathMap("6002")//搜索结果
                } else {
                    add2PathMap("6001")//SearchActivity
                }
            }
            is VideoCategoryActivity -> {//VideoCategoryActivity
                // An unlisted category label records nothing.
                when (type) {
                    "电影" -> add2PathMap("6021")
                    "电视剧" -> add2PathMap("6022")
                    "动漫" -> add2PathMap("6023")
                    "综艺" -> add2PathMap("6024")
                    "韩剧" -> add2PathMap("6025")
                    "美剧" -> add2PathMap("6026")
                    "少儿" -> add2PathMap("6027")
                    "纪录片" -> add2PathMap("6028")
                    "专题" -> add2PathMap("6029")
                }
            }
            is AlbumListActivity -> add2PathMap("6031")//AlbumListActivity 专题列表
            is AlbumDetailActivity -> add2PathMap("6032")//AlbumDetailActivity 专题详情
            is LiveDetailActivity -> add2PathMap("7001")
            is VideoPlayActivity -> add2PathMap("7003")
            is VideoBrowserActivity -> add2PathMap("7004")
            is ActorInfoActivity -> add2PathMap("8001")
        }
    }

    /**
     * 筛选条件
     * @param category 当前分类
     */
    fun logFilter(category: String, map :HashMap<String, String>) {
        // The category opens the event. Each filter is added only if ObjectUtils finds it
        // non-empty, so missing keys and empty strings are skipped.
        add2EventMap("biz:filter.cate", category, "start")
        if (ObjectUtils.isNotEmpty(map["type"])) add2EventMap("biz:filter.type", map["type"])
        if (ObjectUtils.isNotEmpty(map["area"])) add2EventMap("biz:filter.area", map["area"])
        if (ObjectUtils.isNotEmpty(map["sort"])) add2EventMap("biz:filter.sort", map["sort"])
        // A blank field closes the event, since the last real filter may have been skipped.
        add2EventMap("", "", "end")
    }

    /**
     * 记录网页视频播放
     * @param sourceName 播放源名称
     * @param flag 播放视频类型
     */
    fun logWebPlay(sourceName: String, flag: Int) {
        add2EventMap("biz:web.src", sourceName, "start")
        // The mapping is not the identity. 3 gives "1", 2 gives "2", 4 gives "3", and any other
        // value gives "0".
        add2EventMap("biz:web.type", when(flag){
            2 -> "2"
            3 -> "1"
            4 -> "3"
            else -> "0"
        }, "end")
    }

    /**
     * 记录广告信息
     * @param type 类型
     * @param adTypeAlias 广告类型
     * @param sourceId 播放源id，视频唯一id
     */
    fun logAD(providerType: String, adTypeAlias: String, type: Int, sourceId: Int = -1, tabId: String = "") {
        // The event opens with a blank field. An unlisted alias adds no biz:ad.pos but still gets
        // the provider and closing fields.
        add2EventMap("","", "start")
        when(adTypeAlias){
            "native_home" ->{//首页
                // This uses the same tab ids as logPath but maps them to a different set of
                // position codes. An unlisted tabId adds no position.
                when(tabId){
                    "55" -> add2EventMap("biz:ad.pos", "1031")
                    "56" -> add2EventMap("biz:ad.pos", "1033")
                    "57" -> add2EventMap("biz:ad.pos", "1032")
                    "58" -> add2EventMap("biz:ad.pos", "1035")
                    "59" -> add2EventMap("biz:ad.pos", "1034")
                    "60" -> add2EventMap("biz:ad.pos", "1037")
                    "61" -> add2EventMap("biz:ad.pos", "1040")
                    "62" -> add2EventMap("biz:ad.pos", "1038")
                    "63" -> add2EventMap("biz:ad.pos", "1036")
                    "64" -> add2EventMap("biz:ad.pos", "1048")
                    "72" -> add2EventMap("biz:ad.pos", "1039")
                    "206" -> add2EventMap("biz:ad.pos", "1047")
                }
            }
            "splash" -> add2EventMap("biz:ad.pos", "1000")//开屏(广告位置)
            "native_home_recommend" -> {//首页推荐
                // The recommend slot uses its own codes for the same tab ids, for example "57"
                // gives "1002".
                when(tabId){
                    "55" -> add2EventMap("biz:ad.pos", "1001")
                    "56" -> add2EventMap("biz:ad.pos", "1003")
                    "57" -> add2EventMap("biz:ad.pos", "1002")
                    "58" -> add2EventMap("biz:ad.pos", "1005")
                    "59" -> add2EventMap("biz:ad.pos", "1004")
                    "60" -> add2EventMap("biz:ad.pos", "1007")
                    "61" -> add2EventMap("biz:ad.pos", "1010")
                    "62" -> add2EventMap("biz:ad.pos", "1008")
                    "63" -> add2EventMap("biz:ad.pos", "1006")
                    "64" -> add2EventMap("biz:ad.pos", "1018")
                    "72" -> add2EventMap("biz:ad.pos", "1009")
                    "206" -> add2EventMap("biz:ad.pos", "1017")
                }
            }
            "native_live_verticalscreen" -> add2EventMap("biz:ad.pos", "2006")//直播竖屏
            "interstitial" -> add2EventMap("biz:ad.pos", "2010") //插屏
            "native_pre-roll" -> add2EventMap("biz:ad.pos", "2002") //前贴片广告
            "native_tv_hot" -> add2EventMap("biz:ad.pos", "2005") //热播
            "native_video_list" -> add2EventMap("biz:ad.pos", "2008") //视频列表
            "native_search" -> add2EventMap("biz:ad.pos", "2009") //搜索页
            "native_exit" -> add2EventMap("biz:ad.pos", "2011") //退出app
            "native_web_number_change_verticalscreen" -> add2EventMap("biz:ad.pos", "2012") //网页视频播放换期数
            "native_video_detail" -> add2EventMap("biz:ad.pos", "2003") //视频详情页面
            "native_video_detail_recommend" -> add2EventMap("biz:ad.pos", "2004") //视频详情页面 推荐
            "native_video_verticalscreen" -> add2EventMap("biz:ad.pos", "2001") //竖屏播放
        }

        // Only GDT and GroMore add bus and id fields. For any other provider, both are left out.
        // The id is looked up by alias in that provider's map.
        if (providerType == AdProviderType.GDT.type) {
            add2EventMap("biz:ad.bus", "2") //广告主体(2：广点通，4：GroMore）
            add2EventMap("biz:ad.aid",TogetherAdGdt.idMapGDT[adTypeAlias]) //广告id
        } else if (providerType == AdProviderType.GROMORE.type) {
            add2EventMap("biz:ad.bus", "4")
            add2EventMap("biz:ad.aid",TogetherAdGroMore.idMapGroMore[adTypeAlias]) //广告id
        }

        //视频相关
        if (sourceId > 0) add2EventMap("biz:ad.source", "${sourceId}")

        // A sourceId that is zero or negative, including the default -1, leaves out biz:ad.source
        // before this closing field.
        add2EventMap("biz:ad", "${type}", "end")
    }

}
