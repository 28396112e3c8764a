/*
 * Keeps app settings and server-supplied data in PreferenceManager's key-value store, each under a
 * fixed string key, and is a Kotlin object, so all callers share one instance. Simple flags and
 * strings are written and read directly. Structured data is stored as JSON text and parsed with
 * Gson on every read: ad stop info, year, area, error and region lists, referer settings and
 * analytics config. Each reader pairs with a writer through the same key. Most readers fall back
 * to an empty or default value when nothing was saved, so they can be called before the matching
 * save.
 */
package com.quanolio.video.manager

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.entity.AdsResult
import com.quanolio.video.entity.ErrorEntity
import com.quanolio.video.entity.PagerTitle
import com.quanolio.video.entity.Region
import com.quanolio.video.entity.UmengConfigBean
import java.util.Random

object SpManager {
    // Kotlin callers read these also as properties
    val isAdInitialized: Boolean @JvmName("isAdInitializedValue") get() = isAdInitialized()
    val isChargedUser: Boolean @JvmName("isChargedUserValue") get() = isChargedUser()
    val isChildrenModeOpen: Boolean @JvmName("isChildrenModeOpenValue") get() = isChildrenModeOpen()
    /**
     * Each read deserializes the stored JSON anew, so callers get a fresh AdsResult, and changing
     * it does not change what is stored.
     */
    val playAdStop: AdsResult @JvmName("playAdStopValue") get() = getPlayAdStop()
    val regions: List<Region> @JvmName("regionsValue") get() = getRegions()

    fun saveThirdAppPattern(thirdAppPattern: String) {
        PreferenceManager.getInstance().putString("third_app_pattern", thirdAppPattern)
    }

    fun getThirdAppPattern(): Any {
        val pattern = PreferenceManager.getInstance().getString("third_app_pattern", "")
        // Non-empty stored text is parsed as a generic JSON value; with an Object target, Gson
        // builds maps, lists, strings, numbers or booleans rather than a typed class.
        if (!CollectionUtils.isEmpty(pattern)) {
            return GsonUtils.fromJson(pattern, Any::class.java)
        }
        // With nothing saved, a new plain Any() is returned instead of null.
        return Any()
    }

    fun isCommented(): Boolean {
        return PreferenceManager.getInstance().getBoolean("is_commented")
    }

    fun isAdInitialized(): Boolean {
        // cityCode 为 4 时始终开启，否则按约 80% 的概率开启
        if (PreferenceManager.getInstance().getString("city_code") == "4") {
            return true
        }
        // nextInt(10) gives 0–9, so the sum is 1–10 and only 1–8 pass, which is 8 of 10 outcomes.
        // A new Random is made per call, so repeated calls, including reads of the isAdInitialized
        // property, can disagree.
        return Random().nextInt(10) + 1 < 9
    }

    fun saveNextProgramStartTime(startTime: String) {
        PreferenceManager.getInstance().putString("NextProgramStartTime", startTime)
    }

    fun saveNextProgramEndTime(startTime: String) {
        PreferenceManager.getInstance().putString("NextProgramEndTime", startTime)
    }

    fun saveNextProgramPosition(position: Int) {
        PreferenceManager.getInstance().putInt("NextProgramPosition", position)
    }

    fun getNextProgramPosition(): Int {
        return PreferenceManager.getInstance().getInt("NextProgramPosition", 0)
    }

    fun clearNextProgramStartEndTime() {
        // Both time keys are removed together, while NextProgramPosition stays stored.
        PreferenceManager.getInstance().remove("NextProgramStartTime")
        PreferenceManager.getInstance().remove("NextProgramEndTime")
    }

    fun savePlayAdStop(adsResult: AdsResult) {
        val json = GsonBuilder().create().toJson(adsResult)
        PreferenceManager.getInstance().putString("adsResult", json)
    }

    fun saveUserChargeStatus(isCharged: Boolean) {
        PreferenceManager.getInstance().putBoolean("charged", isCharged)
    }

    fun isChargedUser(): Boolean {
        // The stored "charged" flag is checked first, so LogicUtil.isPPVIPMember() runs only when
        // that flag is false.
        return PreferenceManager.getInstance().getBoolean("charged") || LogicUtil.isPPVIPMember()
    }

    fun isChildrenModeOpen(): Boolean {
        return PreferenceManager.getInstance().getBoolean("key_children_mode_switcher")
    }

    fun getPlayAdStop(): AdsResult {
        val adsStopJson = PreferenceManager.getInstance().getString("adsResult", "")
        // With no saved value the read yields an empty string, which Gson parses to null, so the
        // next line falls back to a default-constructed AdsResult and the result is never null.
        val adsResult = GsonBuilder().create().fromJson(adsStopJson, AdsResult::class.java)
        adsResult?.let { return adsResult }
        return AdsResult()
    }

    fun saveYears(years: String) {
        PreferenceManager.getInstance().putString("years", years)
    }

    /**
     * Kept as raw JSON text; getErrors parses it as a list of ErrorEntity on each read.
     */
    fun saveErrors(errors: String) {
        PreferenceManager.getInstance().putString("errors", errors)

    }

    fun saveAreas(areas: String) {
        PreferenceManager.getInstance().putString("areas", areas)
    }

    /**
     * Written under "region_list", the key getRegions reads, not under "regions".
     */
    fun saveRegions(regions: String) {
        PreferenceManager.getInstance().putString("region_list", regions)
    }

    fun getYares(): List<PagerTitle> {
        val years = PreferenceManager.getInstance().getString("years", "")

        if (!CollectionUtils.isEmpty(years)) {
            // The TypeToken carries the element type that is erased at runtime; without it Gson
            // would fill the list with maps rather than PagerTitle objects.
            return Gson().fromJson(years, object : TypeToken<List<PagerTitle>>() {}.type)
        }
        return ArrayList()
    }

    fun getWebRefererPlusSettings(): Map<Int, String> {
        val web_referer_plus_settings = PreferenceManager.getInstance().getString("web_referer_plus_settings", "")
        if (!CollectionUtils.isEmpty(web_referer_plus_settings)) {
            // JSON object keys are always strings, and Gson converts them to Int for this map
            // type, so a key such as "3" becomes 3 while a non-numeric key makes parsing throw.
            return Gson().fromJson(web_referer_plus_settings, object : TypeToken<HashMap<Int, String>>() {}.type)
        }
        return HashMap()
    }

    fun saveWebRefererPlusSettings(web_referer_plus_settings: String) {
        PreferenceManager.getInstance().putString("web_referer_plus_settings", web_referer_plus_settings)
    }

    fun getRegions(): List<Region> {
        //如果无法获取省份数据，则使用本地默认省份数据
        var regions = PreferenceManager.getInstance().getString("region_list", "")
        // The built-in list is used only when nothing non-empty is stored; a stored list replaces
        // it entirely rather than merging with it.
        if (CollectionUtils.isEmpty(regions)) {
            // The fallback text has the same shape as saved data, an array of objects with id,
            // name and pinyin, so it goes through the same Gson parse below.
            regions = "[{\"id\":1,\"name\":\"北京\",\"pinyin\":\"beijing\"},{\"id\":2,\"name\":\"天津\",\"pinyin\":\"tianjin\"},{\"id\":3,\"name\":\"上海\",\"pinyin\":\"shanghai\"},{\"id\":4,\"name\":\"重庆\",\"pinyin\":\"chongqing\"},{\"id\":5,\"name\":\"河北\",\"pinyin\":\"hebei\"},{\"id\":6,\"name\":\"山西\",\"pinyin\":\"shanxi\"},{\"id\":7,\"name\":\"陕西\",\"pinyin\":\"shaanxi\"},{\"id\":8,\"name\":\"山东\",\"pinyin\":\"shandong\"},{\"id\":9,\"name\":\"河南\",\"pinyin\":\"henan\"},{\"id\":10,\"name\":\"辽宁\",\"pinyin\":\"liaoning\"},{\"id\":11,\"name\":\"吉林\",\"pinyin\":\"jilin\"},{\"id\":12,\"name\":\"黑龙江\",\"pinyin\":\"heilongjiang\"},{\"id\":13,\"name\":\"江苏\",\"pinyin\":\"jiangsu\"},{\"id\":14,\"name\":\"浙江\",\"pinyin\":\"zhejiang\"},{\"id\":15,\"name\":\"安徽\",\"pinyin\":\"anhui\"},{\"id\":16,\"name\":\"江西\",\"pinyin\":\"jiangxi\"},{\"id\":17,\"name\":\"福建\",\"pinyin\":\"fujian\"},{\"id\":18,\"name\":\"湖北\",\"pinyin\":\"hubei\"},{\"id\":19,\"name\":\"湖南\",\"pinyin\":\"hunan\"},{\"id\":20,\"name\":\"四川\",\"pinyin\":\"sichuan\"},{\"id\":21,\"name\":\"贵州\",\"pinyin\":\"guizhou\"},{\"id\":22,\"name\":\"云南\",\"pinyin\":\"yunnan\"},{\"id\":23,\"name\":\"广东\",\"pinyin\":\"guangdong\"},{\"id\":24,\"name\":\"海南\",\"pinyin\":\"hainan\"},{\"id\":25,\"name\":\"甘肃\",\"pinyin\":\"gansu\"},{\"id\":26,\"name\":\"青海\",\"pinyin\":\"qinghai\"},{\"id\":27,\"name\":\"台湾\",\"pinyin\":\"taiwan\"},{\"id\":28,\"name\":\"内蒙古\",\"pinyin\":\"innermongoliaautonomousregion\"},{\"id\":29,\"name\":\"新疆\",\"pinyin\":\"xinjiang\"},{\"id\":30,\"name\":\"西藏\",\"pinyin\":\"tibet\"},{\"id\":31,\"name\":\"广西\",\"pinyin\":\"guangxi\"},{\"id\":32,\"name\":\"宁夏\",\"pinyin\":\"ningxia\"},{\"id\":33,\"name\":\"香港\",\"pinyin\":\"hongkong\"},{\"id\":34,\"name\":\"澳门\",\"pinyin\":\"macao\"},{\"id\":35,\"name\":\"深圳\",\"pinyin\":\"shenzheng\"},{\"id\":36,\"name\":\"美国\",\"pinyin\":\"american\"},{\"id\":37,\"name\":\"杭州\",\"pinyin\":\"hangzhou\"},{\"id\":38,\"name\":\"宁波\",\"pinyin\":\"ningbo\"},{\"id\":39,\"name\":\"厦门\",\"pinyin\":\"xiamen\"},{\"id\":40,\"name\":\"成都\",\"pinyin\":\"chengdu\"},{\"id\":41,\"name\":\"广州\",\"pinyin\":\"guangzhou\"},{\"id\":42,\"name\":\"大连\",\"pinyin\":\"dalian\"},{\"id\":43,\"name\":\"青岛\",\"pinyin\":\"qingdao\"},{\"id\":44,\"name\":\"扬州\",\"pinyin\":\"yangzhou\"},{\"id\":61,\"name\":\"长沙\",\"pinyin\":\"changsha\"}]"
        }
        return Gson().fromJson(regions, object : TypeToken<List<Region>>() {}.type)
    }

    fun getAreas(): List<PagerTitle> {
        val areas = PreferenceManager.getInstance().getString("areas", "")
        if (!CollectionUtils.isEmpty(areas)) {
            return Gson().fromJson(areas, object : TypeToken<List<PagerTitle>>() {}.type)
        }
        return ArrayList()
    }

    fun getErrors(): List<ErrorEntity> {
        val errors = PreferenceManager.getInstance().getString("errors", "")
        if (!CollectionUtils.isEmpty(errors)) {
            // Same pattern as getYares: parse only non-empty text, otherwise return a new empty
            // list.
            return Gson().fromJson(errors, object : TypeToken<List<ErrorEntity>>() {}.type)
        }
        return ArrayList()
    }

    fun saveIsOldUser() {
        // The marker is stored as a string, not a boolean, and getIsOldUser returns it unchanged;
        // this method takes no argument, so it can set the marker but never clear it.
        PreferenceManager.getInstance().putString("isOldUser", "201")// 申明为老用户
    }

    fun getIsOldUser(): String {
        return PreferenceManager.getInstance().getString("isOldUser")
    }

    /**
     * 保存第3方事件中需要取的app的最新安装时间
     */
    fun saveEvent3rdInstallDate(yyyyMMdd: String) {
        // The value is stored exactly as given; nothing here checks that it matches the format its
        // parameter name suggests.
        PreferenceManager.getInstance().putString("Event3rdInstall", yyyyMMdd)
    }

    /**
     * 获取第3方事件中需要取的app的最新安装时间
     */
    fun getEvent3rdInstallDate(): String {
        return PreferenceManager.getInstance().getString("Event3rdInstall")
    }


    /**
     * 存储友盟配置信息
     * @param umengConfig，UmengConfigBean
     */
    fun saveUmengConfig(umengConfig: UmengConfigBean) {
        val mGson = Gson()
        // Serialized with a default Gson, so getUmengConfig reads it back by the same
        // UmengConfigBean field names.
        val umengConfigString = mGson.toJson(umengConfig)
        PreferenceManager.getInstance().putString("UmengConfig", umengConfigString)
    }

    /**
     * 获取友盟配置信息
     * @return UmengConfigBean，null 若当前未存储配置信息
     */
    fun getUmengConfig(): UmengConfigBean? {
        val mGson = Gson()
        // The empty default string makes Gson return null, which is how the documented null for a
        // missing config comes about.
        return mGson.fromJson(PreferenceManager.getInstance().getString("UmengConfig",""),UmengConfigBean::class.java)
    }

}
