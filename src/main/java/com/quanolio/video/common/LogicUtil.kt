/*
 * Collects app-wide helpers in one object. Play starts at checkSourceAndPlay, which takes source
 * weights from the bean and picks one with sourceIndex. It then either runs the caller's block or
 * shows a loading CustomDlg and requests the video detail. loadEpisodWrappers, loadOtherEpisode,
 * loadVideoPartInfo and actionHtml take the same dialog, history source, click position and
 * location, so every step resolves the same source and any step can dismiss the dialog. Most other
 * members read or write the PreferenceManager store under string keys, including the server config
 * kept under "all_config", or post to the server through Api with callback objects.
 */
package com.quanolio.video.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.quanolio.video.R
import com.quanolio.video.activity.FeedbackActivity
import com.quanolio.video.activity.VideoBrowserActivity
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.activity.VideoPlayFormalActivity
import com.quanolio.video.adapter.HotRecommendAdapter
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.entity.AdComplianceBean
import com.quanolio.video.entity.JumpBean
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.VideoMultiBean
import com.quanolio.video.entity.VideoPart
import com.quanolio.video.entity.VideoPartWrapper
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.IndexVideoModel
import com.quanolio.video.http.Api
import com.quanolio.video.manager.PreferenceManager
import com.welbevia.ads.gdt.TogetherAdGdt
import com.welbevia.ads.gromore.TogetherAdGroMore
import com.welbevia.ads.ks.TogetherAdKs
import com.welbevia.ads.topon.TogetherAdTopon
import com.welbevia.extend.ad.AdProviderType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.Serializable
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * Play routing, config reading, VIP/charged-user queries and small UI helpers shared by the app.
 */
object LogicUtil {

    @JvmField
    var sIsNeedShowUserSatisfactionDlg = false

    val mCallBackFunMap = HashMap<String, (Boolean) -> Unit>()

    /**
     * Evaluated on each access, so every use goes through PreferenceManager.getInstance.
     */
    private val sp get() = PreferenceManager.getInstance()

    /**
     * Called anew on each use, and its result is compared by value with channel names such as
     * "huawei".
     */
    private fun channel() = LocalChannelFunction()

    /**
     * Discards both outcomes, for posts whose answer is not needed, such as the statistics upload.
     */
    private fun ignore() = object : Api.CommonCallback<Any?> {
        override fun onSuccess(data: Any?) {}
        override fun onError(errMsg: String?) {}
    }

    // ------------------------------------------------------------ play routing

    /**
     * Full mode, or the chosen source being the in-app one (7), opens the detail page through block;
     * otherwise the episode list and part link are loaded and the part plays on its web page.
     */
    @JvmOverloads
    fun checkSourceAndPlay(
        videoPlayBean: VideoPlayBean, historySourceId: Int = 0, modelName: String? = null,
        clickSourcePosition: Int = 0, place: String = "", block: () -> Unit
    ) {
        // Uses the bean's own source weights when it has them. Otherwise it builds them from
        // categoryId, the period map (empty if null) and whether webPlay is 1.
        val sws = videoPlayBean.sourceWeights ?: VideoPlayBean.getSourceWeight(
            videoPlayBean.categoryId, videoPlayBean.sourcePeriodInfoV2 ?: emptyMap(), videoPlayBean.webPlay == 1
        )
        val activity = ActivityUtils.getTopActivity()
        // The || chain stops at the first true test, so sws is known non-empty before it is
        // indexed. For example, with no history match and click position 2 of 3 sources, sws[2] is
        // checked.
        if (isGotoPlayAndPopWindow() || sws.isNullOrEmpty() || activity == null
            || sws[sourceIndex(sws, historySourceId, clickSourcePosition)].id == SourceWeight.SOURCE_ID_PPTV
        ) {
            block()
            return
        }
        // A Ref holder carries the dialog into the callback chain; it is filled right away below.
        val skipDlg = Ref.ObjectRef<CustomDlg?>()
        skipDlg.element = CustomDlg(activity).apply { setContentView(R.layout.dialog_loading) }
        skipDlg.element?.show()
        Api.loadVideoDetailInfo(videoPlayBean.id, SourceSkipCallback(historySourceId, skipDlg, clickSourcePosition, place))
    }

    /** Loads the detail of videoId first, then routes it as above; place (or from) is where play started. */
    fun checkSourceAndPlay(videoId: String, historySourceId: Int = 0, from: String = "", place: String = "", ifSuccess: () -> Unit) {
        // An empty place falls back to from, so callers may pass either one.
        Api.loadVideoDetailInfo(videoId, SourcePlayCallback(historySourceId, place.ifEmpty { from }, ifSuccess))
    }

    /** The history source if the video has it, else the clicked position, else the first. */
    private fun sourceIndex(sws: List<SourceWeight>, historySourceId: Int, clickSourcePosition: Int): Int {
        // A history source the video has wins over the clicked position. For example, with source
        // ids 3, 7 and 12, history 12 with click 0 gives index 2, while history 99 with click 5
        // gives 0 because 5 is out of range.
        val i = sws.indexOfFirst { it.id == historySourceId }
        return if (i >= 0) i else if (clickSourcePosition in sws.indices) clickSourcePosition else 0
    }

    /**
     * Dismisses the loading dialog, if any, before telling the user, so a failed step does not
     * leave it showing.
     */
    fun loadDataError(skipDlg: CustomDlg?) {
        skipDlg?.dismiss()
        showToastShort("数据加载失败，请稍后再试")
    }

    /** Episodic videos: one page of 50 episodes of the chosen source. */
    fun loadEpisodWrappers(
        page: Int, sort: Int, bean: VideoPlayBean, historySourceId: Int, skipDlg: CustomDlg?,
        clickSourcePosition: Int, location: String
    ) {
        val sws = bean.sourceWeights
        // With no sources, the error path runs and no request is made.
        if (sws.isNullOrEmpty()) return loadDataError(skipDlg)
        val sw = sws[sourceIndex(sws, historySourceId, clickSourcePosition)]
        // Page p asks for episodes (p-1)*50+1 to p*50; for example, page 2 gives 51 to 100. The
        // callback receives page*50 as its upper bound.
        Api.getVideoPartWrapper(
            String.format(ProtocolAddress.VIDEO_PART_LIST_TELEPLAY_AB_TEST, bean.id, sw.id, (page - 1) * 50 + 1, page * 50, sort, 5),
            EpisodWrappersCallback(page * 50, page, bean, historySourceId, skipDlg, clickSourcePosition, location)
        )
    }

    /** Variety and documentary load their issue list; movies and the rest their part wrapper. */
    fun loadOtherEpisode(
        page: Int, sort: Int, bean: VideoPlayBean, historySourceId: Int, skipDlg: CustomDlg?,
        clickSourcePosition: Int, location: String
    ) {
        val sws = bean.sourceWeights
        if (sws.isNullOrEmpty()) return loadDataError(skipDlg)
        val sw = sws[sourceIndex(sws, historySourceId, clickSourcePosition)]
        // Variety and documentary request pages of 15 issues by page number instead of a
        // 50-episode range.
        if (bean.categoryId == VideoPlayBean.VIDEO_VARITY || bean.categoryId == VideoPlayBean.VIDEO_RECORD) {
            Api.getVideoPartBeans(
                String.format(ProtocolAddress.VIDEO_PART_LIST_VARITY, bean.id, sw.id, page, 15, 1, sort),
                OtherEpisodeVideoPartsCallback(bean, historySourceId, skipDlg, clickSourcePosition, location)
            )
        } else {
            Api.getVideoPartWrapper(
                String.format(ProtocolAddress.VIDEO_PART_LIST_TELEPLAY_AB_TEST, bean.id, sw.id, (page - 1) * 50 + 1, page * 50, sort, 5),
                OtherEpisodeWrapperCallback(historySourceId, bean, skipDlg, clickSourcePosition, location)
            )
        }
    }

    fun loadVideoPartInfo(
        partId: Any, bean: VideoPlayBean, historySourceId: Int, titbitPosition: Int, titbitList: ArrayList<VideoPart>,
        videoParts: ArrayList<VideoPart>, skipDlg: CustomDlg?, clickSourcePosition: Int, location: String
    ) {
        // partId is formatted into the link URL through its text form, so its runtime type only
        // matters through toString.
        Api.getVideoLinkInfo(
            String.format(ProtocolAddress.VIDEO_LINK_INFO, partId),
            VideoPartInfoCallback(skipDlg, bean, historySourceId, titbitPosition, titbitList, videoParts, clickSourcePosition, location)
        )
    }

    /** Opens the part's web page in VideoBrowserActivity, with the extras it reads. */
    fun actionHtml(
        videoPlayBean: VideoPlayBean, historySourceId: Int, videoPart: VideoPart, titbitPosition: Int,
        titbitList: ArrayList<VideoPart>, videoParts: ArrayList<VideoPart>, clickSourcePosition: Int, location: String
    ) {
        // Nothing opens when no activity is on top.
        val activity = ActivityUtils.getTopActivity() ?: return
        // Recomputes the same index as the earlier steps, so the extras name the source that was
        // loaded. sourceWeights must be non-null by this point.
        val index = sourceIndex(videoPlayBean.sourceWeights, historySourceId, clickSourcePosition)
        val intent = Intent(activity, VideoBrowserActivity::class.java)
            .putExtra("needPull3Player", true)
            .putExtra("play_place", location)
            .putExtra("video_bean", videoPlayBean as Serializable)
            .putExtra("source_weight", videoPlayBean.sourceWeights[index] as Serializable)
            .putExtra("source_weight_index", index)
            .putExtra("video_part", videoPart as Serializable)
        // A movie part with flag 3 sends the full part list and its own position, found by id and
        // floored at 0. A non-movie part with flag 4 sends the titbit list with the caller's
        // position. Any other flag sends neither.
        if (videoPlayBean.categoryId == VideoPlayBean.VIDEO_MOVIE && videoPart.flag == 3) {
            intent.putExtra("mTitbits", videoParts).putExtra("position", videoParts.indexOfFirst { it.id == videoPart.id }.coerceAtLeast(0))
        } else if (videoPlayBean.categoryId != VideoPlayBean.VIDEO_MOVIE && videoPart.flag == 4) {
            intent.putExtra("mTitbits", titbitList).putExtra("position", titbitPosition)
        }
        activity.startActivity(intent)
    }

    /** An external app is pulled only for a part whose sdkUrl some installed app opens. */
    fun pullAppByType(sourceWeight: SourceWeight?, videoPart: VideoPart?): Boolean {
        val activity = ActivityUtils.getTopActivity()
        val sdkUrl = videoPart?.sdkUrl
        // Returns false without side effects when there is no top activity, source or sdkUrl.
        if (activity == null || sourceWeight == null || sdkUrl.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(sdkUrl))
        // resolveActivity finds the app that would open the URL; with none installed, nothing
        // starts and false is returned.
        val app = intent.resolveActivity(activity.packageManager) ?: return false
        // The pulled package is handed to whichever of the three play screens is on top before the
        // intent starts; any other activity just starts it.
        when (activity) {
            is VideoPlayActivity -> activity.setFlagCheckPullPlayer(app.packageName)
            is VideoPlayFormalActivity -> activity.setFlagCheckPullPlayer(app.packageName)
            is VideoBrowserActivity -> activity.setFlagCheckPullPlayer(app.packageName)
        }
        activity.startActivity(intent)
        return true
    }

    /** After a pull, if the app is still in front a second later the pull was refused: play on the web. */
    fun checkPullPlayerRefused(view: View) {
        // Clears the view's tag under that key before scheduling the check.
        view.setTag(301989887, null)
        val activity = view.context as? Activity ?: return
        // The one-second delay gives the pulled app time to come to the front. A finishing
        // activity or a backgrounded app ends the check without web play.
        view.postDelayed({
            if (activity.isFinishing || !AppUtils.isAppForeground()) return@postDelayed
            when (activity) {
                is VideoPlayActivity -> activity.playHtmlOnPullRefused()
                is VideoPlayFormalActivity -> activity.playHtmlOnPullRefused()
                is VideoBrowserActivity -> activity.playHtmlOnPullRefused()
            }
        }, 1000)
    }

    /**
     * Stores today's date as yyyyMMdd; getFormatTime reads a time of 0 as now.
     */
    fun setPullNewPlaySP() = sp.putString("pull_new_play", getFormatTime("yyyyMMdd", 0))

    fun isAppInstalled(sourceBean: SourceWeight): Boolean {
        // Only the first non-blank entry of the comma-separated prefix list is tested; with no
        // such entry the result is false.
        val prefix = sourceBean.androidSdkPrefix?.split(",")?.firstOrNull { it.isNotBlank() } ?: return false
        return Intent(Intent.ACTION_VIEW, Uri.parse(prefix)).resolveActivity(GlobApplication.getInstance().packageManager) != null
    }

    // ------------------------------------------------------------ config

    /** The value of key in the stored server config, parsed as JSON. */
    fun getConfigByKey(key: String): Any? = runCatching {
        // Any failure, such as no stored config or bad JSON, gives null. A missing key yields an
        // empty string, which Gson also parses to null.
        GsonUtils.fromJson(JSONObject(sp.getString("all_config", "")).optString(key), Any::class.java)
    }.getOrNull()

    /** False while this channel and version are in store review per the compliance config. */
    fun isGotoPlayAndPopWindow(): Boolean {
        // A missing or unreadable compliance list makes the result true.
        val list = runCatching {
            GsonUtils.fromJson<List<AdComplianceBean>>(
                JSONObject(sp.getString("all_config", "")).optString(Constant.CFG_PLAY_COMPLIANCE), AdComplianceBeanListToken().type
            )
        }.getOrNull() ?: return true
        val c = Calendar.getInstance()
        // Time of day as a fractional hour; for example, 14:30 gives 14.5. An entry's window
        // matches when time_start <= hour < time_end.
        val hour = c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60f
        // True only when no entry matches this channel, the running version name and the current
        // hour all together; an empty list gives true.
        return list.none {
            it.channel == channel() && it.submit_version == AppUtils.getAppVersionName() && hour >= it.time_start && hour < it.time_end
        }
    }

    /** The ad config of this channel (the field named by key, or the one for the channel). */
    fun adCompliance(jsonObject: JSONObject, key: String): String {
        // An empty key picks the field name from resources: one string when the isDangerous flag
        // is set, another for the Huawei channel, and a default otherwise. optString gives "" for
        // a missing field.
        val field = key.ifEmpty {
            GlobApplication.getInstance().getString(
                when {
                    sp.getBoolean("isDangerous") -> R.string.ad_version_hw_hwjh
                    isHuaweiChannel() -> R.string.ad_version_hw
                    else -> R.string.ad_version
                }
            )
        }
        return jsonObject.optString(field)
    }

    /**
     * Unless isV3Interface is set, every "/v3" in the URL is removed.
     */
    fun checkV3Interface(url: String): String = if (sp.getBoolean("isV3Interface")) url else url.replace("/v3", "")

    fun getCustomData(): String = sp.getString("custom_modelIds", "")

    fun setClientIdFromNet(netClientId: String?) = sp.putString("client_id_net", netClientId ?: "")

    fun isClientIdFromNet() = sp.getString("client_id_net", "").isNotEmpty()

    /**
     * The id received from the network wins; an empty stored value falls back to
     * ProtocolAddress.CLIENT_ID.
     */
    fun getClientId(): String = sp.getString("client_id_net", "").ifEmpty { ProtocolAddress.CLIENT_ID }

    /**
     * Without this JvmName, the property's getter would be named getClientId and clash with the
     * function of that name on the JVM.
     */
    @get:JvmName("clientId")
    val clientId: String get() = getClientId()

    /**
     * Generated once, stored, and returned unchanged on later calls. An empty stored value counts
     * as missing.
     */
    fun getUniquePseudoID(): String = sp.getString("unique_pseudo_id", "").ifEmpty {
        UUID.randomUUID().toString().also { sp.putString("unique_pseudo_id", it) }
    }

    fun getSourceWeightList(): Map<String, SourceWeight> = GlobApplication.getInstance().sourceWeightMap

    /**
     * A missing or unreadable intercept config gives an empty list, so nothing is intercepted or
     * redirected.
     */
    private fun jumpBeans(): List<JumpBean> = runCatching {
        GsonUtils.fromJson<List<JumpBean>>(sp.getString(ProtocolAddress.APP_CONFIG + "_url_intercept_config", ""), JumpBeanListToken().type)
    }.getOrNull() ?: emptyList()

    /** A configured url start without a jump url is dropped. */
    fun isHtmlIntercept(url: String?): Boolean = url != null &&
            jumpBeans().any { !it.check_url_start.isNullOrEmpty() && url.startsWith(it.check_url_start) && it.jump_url.isNullOrEmpty() }

    /** A configured url start with a jump url loads the jump url instead. */
    fun getJumpUrl(url: String?): String? = jumpBeans().firstOrNull {
        // The first matching rule wins. A rule whose jump URL equals the URL itself is skipped, so
        // a loaded jump URL is not redirected to itself.
        url != null && !it.check_url_start.isNullOrEmpty() && url.startsWith(it.check_url_start) && !it.jump_url.isNullOrEmpty() && it.jump_url != url
    }?.jump_url

    /**
     * An unknown provider type, or a key missing from that provider's map, gives an empty id.
     */
    fun getAdId(providerType: String?, key: String): String = when (providerType) {
        AdProviderType.TOPON.type -> TogetherAdTopon.idMapTopOn[key]
        AdProviderType.GDT.type -> TogetherAdGdt.idMapGDT[key]
        AdProviderType.KS.type -> TogetherAdKs.idMapKs[key]
        AdProviderType.GROMORE.type -> TogetherAdGroMore.idMapGroMore[key]
        else -> null
    } ?: ""

    /**
     * Shown today only when the stored day for the key equals today's yyyyMMdd.
     */
    fun isTodayShowedAd(key: String) = sp.getString("ad_showed_$key", "") == today()

    /**
     * Adds the stored server_time, multiplied by 1000 as seconds, to the device clock before
     * formatting.
     */
    private fun today() = getFormatTime("yyyyMMdd", System.currentTimeMillis() + sp.getLong("server_time", 0) * 1000)

    /** First-day users: the day stored at first boot is today. */
    fun isNewUser(): Boolean = sp.getString("date_of_new_user", "").let { it.isEmpty() || it == today() }

    /**
     * A time of 0 or less means now. Locale.CHINA fixes the output form regardless of the device
     * locale.
     */
    fun getFormatTime(pattern: String, time: Long): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(if (time > 0) time else System.currentTimeMillis()))

    fun isHuaweiChannel() = channel() == "huawei"

    fun isChannelHuawei() = isHuaweiChannel()

    fun isOppoChannel() = channel() == "oppo"

    fun isMeizu() = Build.MANUFACTURER.equals("meizu", true)

    /**
     * Without this JvmName, the property getter isChildrenMode would clash with the function of
     * the same name.
     */
    @get:JvmName("childrenMode")
    val isChildrenMode: Boolean get() = sp.getBoolean("children")

    fun isChildrenMode() = isChildrenMode

    /**
     * Compares the screen size bucket, so large and xlarge screens count.
     */
    fun isPad(context: Context) =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    // ------------------------------------------------------------ lists and labels

    /** Long videos none of whose sources is enabled are left out. */
    fun filterSource(list: List<IndexVideoModel>?): MutableList<IndexVideoModel> {
        // Only items of TYPE_LONG are checked. An item stays when there are no known sources or
        // when the item has no flags.
        val map = getSourceWeightList()
        // Each flag value mod 1000 is a source id, and the value /1000 is the period type; for
        // example, 2007 means source 7 in period type 2. An item stays when any flag's source is
        // in the map.
        return list.orEmpty().filter { m ->
            m.itemType != IndexVideoModel.TYPE_LONG || map.isEmpty() || m.sourceIdFlagArray.isNullOrEmpty()
                    || m.sourceIdFlagArray.split(",").any { map.containsKey((Util.parserInt(it.trim('[', ']', ' ')) % 1000).toString()) }
        }.toMutableList()
    }

    /** A video with a VIP period (type 2 in its source flags) is VIP. */
    fun judgeIsVip(sourceIdFlagArray: String?): Boolean =
        sourceIdFlagArray?.split(",")?.any { Util.parserInt(it.trim('[', ']', ' ')) / 1000 == 2 } ?: false

    fun showVIP(helper: BaseViewHolder, bean: Any?, location: String? = null): Boolean {
        // The flag string comes from either bean type; any other object gives null, which means
        // not VIP and hides tv_vip.
        val vip = judgeIsVip(
            when (bean) {
                is VideoPlayBean -> bean.sourceIdFlagArray
                is IndexVideoModel -> bean.sourceIdFlagArray
                else -> null
            }
        )
        // If the item layout has no tv_vip, only the result is returned.
        helper.itemView.findViewById<View>(R.id.tv_vip)?.visibility = if (vip) View.VISIBLE else View.GONE
        return vip
    }

    fun isShowPPEquity(sourceIdFlagArray: String?) = VideoPlayBean.checkSourceId(sourceIdFlagArray, SourceWeight.SOURCE_ID_PP_MINI_APP)

    fun isShowPPEquityV2(bean: VideoPlayBean) = VideoPlayBean.isPPMiniApp(bean)

    /**
     * Map keys are source ids as strings; an unknown id gives an empty word.
     */
    fun getRightIdentificationWord(sourceId: Int): String = getSourceWeightList()[sourceId.toString()]?.rightIdentificationWord ?: ""

    /**
     * For example, number 12 with unit 集 gives 更新至12集; a null or empty number gives "".
     */
    fun getUpdateText(number: String?, unit: String): String = if (number.isNullOrEmpty()) "" else "更新至$number$unit"

    fun getCategoryById(categoryId: Int): String = when (categoryId) {
        VideoPlayBean.VIDEO_TELEPLAY -> "电视剧"
        VideoPlayBean.VIDEO_MOVIE -> "电影"
        VideoPlayBean.VIDEO_CARTOON -> "动漫"
        VideoPlayBean.VIDEO_VARITY -> "综艺"
        VideoPlayBean.VIDEO_RECORD -> "纪录片"
        VideoPlayBean.VIDEO_CHILDREN -> "少儿"
        else -> ""
    }

    fun getVideoTypeFormat(creator: StringBuilder, bean: VideoPlayBean) {
        // Appends at most the first three non-blank types, joined with " / ".
        creator.append(bean.videoTypes.orEmpty().split(",").filter { it.isNotBlank() }.take(3).joinToString(" / "))
    }

    /**
     * Period map keys are periodType*1000+sourceId; for example, type 2 with source 7 gives
     * "2007". The result is never below min.
     */
    fun getMaxSeq(map: Map<String, VideoPlayBean.SourcePeriodInfo>?, periodType: Int, sourceId: Int, min: Int): Int =
        maxOf(map?.get("${periodType * 1000 + sourceId}")?.maxSeq ?: 0, min)

    fun getMaxSection(map: Map<String, VideoPlayBean.SourcePeriodInfo>?, periodType: Int, sourceId: Int, min: Int): Int =
        maxOf(Util.parserInt(map?.get("${periodType * 1000 + sourceId}")?.maxSection), min)

    fun sortBySeq(list: MutableList<VideoPart>?) {
        // Sorts in place by seq parsed as an integer, so 10 comes after 9 rather than after 1.
        list?.sortBy { Util.parserInt(it.seq) }
    }

    /** Free parts, then VIP parts by seq; the trailers only when there is no part. */
    fun showVipTrailer(videoPartWrapper: VideoPartWrapper, urls: ArrayList<VideoPart>) {
        // VIP parts are appended to whatever urls already holds, and the whole list is then sorted
        // by seq.
        urls.addAll(videoPartWrapper.vips.orEmpty())
        sortBySeq(urls)
        // Trailers fill the list only when it is still empty after adding the VIP parts.
        if (urls.isEmpty()) urls.addAll(videoPartWrapper.trailers.orEmpty())
    }

    fun submitMargin(screenWidth: Int): Int = screenWidth - ConvertUtils.dp2px(30f)

    // ------------------------------------------------------------ UI

    fun setImmersionBar(activity: Activity, landscape: Boolean, darkFont: Boolean, statusBarViewId: Int) {
        // Landscape hides the system bars and portrait shows them; init applies the settings to
        // the activity.
        ImmersionBar.with(activity).statusBarView(statusBarViewId).statusBarDarkFont(darkFont)
            .hideBar(if (landscape) BarHide.FLAG_HIDE_BAR else BarHide.FLAG_SHOW_BAR).init()
    }

    fun addFullScreenTouchEvent(activity: Activity, webView: WebView?, llDragView: View?) {
        // Marks the drag view with "canBeShow" and hands it to the touch listener set on the web
        // view.
        llDragView?.tag = "canBeShow"
        webView?.setOnTouchListener(FullScreenTouchListener(llDragView))
    }

    fun addFullScreenBackBtn(webView: WebView?) {
        // Injects a fixed-position back button into the page. An existing element with id wst_back
        // stops a second one, and a tap calls history.back().
        webView?.evaluateJavascript(
            "(function(){if(document.getElementById('wst_back'))return;var b=document.createElement('div');b.id='wst_back';" +
                    "b.innerText='返回';b.style.cssText='position:fixed;left:8px;top:8px;z-index:2147483647;color:#fff;" +
                    "background:rgba(0,0,0,.5);padding:4px 8px';b.onclick=function(){history.back()};document.body.appendChild(b)})()", null
        )
    }

    fun setTVDrawableLeft(tv: TextView, resId: Int, width: Int, height: Int, padding: Int) {
        val d = ContextCompat.getDrawable(tv.context, resId) ?: return
        // Width, height and padding are given in dp.
        d.setBounds(0, 0, ConvertUtils.dp2px(width.toFloat()), ConvertUtils.dp2px(height.toFloat()))
        tv.setCompoundDrawables(d, null, null, null)
        tv.compoundDrawablePadding = ConvertUtils.dp2px(padding.toFloat())
    }

    fun setUmengStatisticsByTextView(view: TextView?) {
        // A null view or text reports an empty tab name.
        UmengEvent.commonStatistics("home_tab_click", "tab", view?.text?.toString() ?: "")
    }

    /**
     * The title 服务协议 links to the user agreement address; any other title links to the privacy
     * address.
     */
    fun getClickSpanByTitle(activity: Activity, title: String, textColor: String) = ClickSpan(
        activity.getString(if (title == "服务协议") R.string.user_protocal_address else R.string.private_address), title, activity, textColor
    )

    /**
     * The fully qualified name targets the package-level function; an unqualified call would
     * resolve to this member itself.
     */
    fun showToastShort(msg: String?) = com.quanolio.video.common.showToastShort(msg)

    fun showToastLong(msg: String?) = com.quanolio.video.common.showToastLong(msg)

    /** Tells that the video plays on a third-party page of the source; OK runs block. */
    fun showGotoDlgOnUI(title: String, sourceWeight: SourceWeight?, block: (() -> Unit)?) =
        showGotoDlgOnUI(title, sourceWeight?.name, block)

    fun showGotoDlgOnUI(title: String, sourceName: String?, block: (() -> Unit)?) = ThreadUtils.runOnUiThread {
        // With no activity on top, the block runs at once without asking.
        val activity = ActivityUtils.getTopActivity() ?: return@runOnUiThread block?.invoke() ?: Unit
        AlertDialog.Builder(activity).setMessage("本片由「${sourceName ?: ""}」提供，将在${title}中播放")
            .setPositiveButton("继续") { _, _ -> block?.invoke() }
            .setNegativeButton("取消", null).show()
    }

    fun showRebootDlg(activity: Activity, eventPrefix: String, onStay: () -> Unit, onReboot: () -> Unit) {
        UmengEvent.commonStatistics(eventPrefix + "show", "show")
        // The dialog cannot be cancelled, so the user must pick stay or reboot. The show event is
        // logged first under eventPrefix + "show".
        AlertDialog.Builder(activity).setMessage("播放失败或加载缓慢？重启应用通常可以解决").setCancelable(false)
            .setNegativeButton("我再看看") { _, _ -> onStay() }
            .setPositiveButton("重启解决") { _, _ -> onReboot() }.show()
    }

    /** Says why a permission is asked; the answer goes to callBack (for "store" also remembered). */
    fun showPermissionDlg(context: Context?, type: String, callBack: (Boolean) -> Unit) {
        // For "store", the answer passes through PermissionStoreCallback before reaching callBack;
        // any other type gets the location message.
        val cb = if (type == "store") PermissionStoreCallback(callBack) else callBack
        // A null context shows nothing and calls nothing back.
        AlertDialog.Builder(context ?: return).setTitle("权限申请").setCancelable(false)
            .setMessage(if (type == "store") "需要存储权限，用于下载并安装新版本" else "需要位置权限，用于推荐本地内容")
            .setPositiveButton("去开启") { _, _ -> cb(true) }
            .setNegativeButton("暂不") { _, _ -> cb(false) }.show()
    }

    fun showHotRecommendDlg(activity: Activity, videoPlayBeans: List<VideoPlayBean>, count: Int) {
        val adapter = HotRecommendAdapter(activity, "热门推荐")
        val rv = RecyclerView(activity)
        rv.layoutManager = GridLayoutManager(activity, 3)
        rv.adapter = adapter
        // Only the first count beans are shown, in a three-column grid.
        adapter.setNewData(videoPlayBeans.take(count).map { VideoMultiBean(VideoMultiBean.TYPE_VIDEO, it) }.toMutableList())
        val dlg = AlertDialog.Builder(activity).setTitle("热门推荐").setView(rv).setNegativeButton("关闭", null).show()
        // The listener is set after show so that it can dismiss dlg before opening the player.
        adapter.setLisener(object : VideoPlayActivity.OnRecommendClickListener {
            override fun onRecommendClick(videoPlayBean: VideoPlayBean) {
                dlg.dismiss()
                VideoPlayActivity.actionVideoPlayer(activity, videoPlayBean.id, "热门推荐")
            }
        })
    }

    /** Opens the feedback screen; without the outside IP it is fetched first. */
    fun feedback(activity: Activity, ip: String? = null) {
        // Without an IP, getOutNetIp runs first with a FeedbackCallback holding the activity. An
        // activity that is not a BaseActivity gets no loading view.
        if (ip == null) return getOutNetIp(activity as? BaseActivity, FeedbackCallback(activity))
        activity.startActivity(Intent(activity, FeedbackActivity::class.java).putExtra("ip", ip))
    }

    fun getOutNetIp(activity: BaseActivity?, callback: (String) -> Unit) {
        activity?.showLoading()
        // The request runs on the IO scheduler and reports on the main thread. The observer
        // receives both the callback and the activity.
        Api.getApiService().getStringOfUrl(ProtocolAddress.SERVER_DOMAIN + "ip").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(OutNetIpObserver(callback, activity))
    }

    fun uploadStatistics2Server(event: String) {
        // Posted with the callback that ignores the outcome, so a failed upload is dropped.
        Api.commonPost(
            ProtocolAddress.SERVER_DOMAIN + "stat/upload", hashMapOf<String, Any>(
                "event" to event, "uuid" to getUniquePseudoID(), "channel" to channel(),
                "version" to AppUtils.getAppVersionName(), "newUser" to isNewUser()
            ), ignore()
        )
    }

    // ------------------------------------------------------------ VIP, charged user, pay (replacement server)

    fun isPPVIPMember() = sp.getString("user.vip.pp", "") == "1"

    fun isCharedUser(callBack: (Boolean) -> Unit) {
        val cb = CharedUserCallback(callBack)
        // Both outcomes reach CharedUserCallback; an error arrives as null data.
        Api.commonPost(ProtocolAddress.SERVER_DOMAIN + "vip/getChargedInfo", hashMapOf<String, Any>("uuid" to getUniquePseudoID()),
            object : Api.CommonCallback<Any?> {
                override fun onSuccess(data: Any?) = cb(data)
                override fun onError(errMsg: String?) = cb(null)
            })
    }

    fun getUserToken(callBack: () -> Unit) = Api.commonPost(
        ProtocolAddress.SERVER_DOMAIN + "vip/getUserToken", hashMapOf<String, Any>("uuid" to getUniquePseudoID()), UserTokenCallback(callBack)
    )

    fun saveToken2SP(token: String?) = sp.putString("user_token", token ?: "")

    /**
     * Sends the token last saved by saveToken2SP, which may be empty.
     */
    fun getVipInfo(callBack: (Any?) -> Unit) = Api.commonPost(
        ProtocolAddress.SERVER_DOMAIN + "vip/getVipInfo", hashMapOf<String, Any>("token" to sp.getString("user_token", "")), VipInfoCallback(callBack)
    )

    /** Asks for the order state until paid or the retries are used up (-2). */
    fun queryOrderPay(activity: Activity?, outTradeNo: String, tradeNo: String, platform: Int, retryTimes: Int, callBack: (Any) -> Unit) {
        // Once retryTimes is below 0, the callback gets -2 without a request.
        if (retryTimes < 0) return callBack(-2)
        Api.commonPostPay(
            ProtocolAddress.SERVER_DOMAIN + "pay/queryOrder",
            hashMapOf<String, Any>("outTradeNo" to outTradeNo, "tradeNo" to tradeNo, "platform" to platform),
            OrderPayCallback(callBack, retryTimes, activity, outTradeNo, tradeNo, platform)
        )
    }

    /** No payment SDK here: the order stays unpaid. */
    fun aliPayImpl(activity: BaseActivity, preTradeData: String?, callBack: (Any?) -> Unit) {
        // Reports -2, the same value queryOrderPay gives when its retries run out.
        activity.showToastShort("支付暂不可用")
        callBack(-2)
    }

    fun wxPayImpl(activity: BaseActivity, preTradeData: String?) = activity.showToastShort("支付暂不可用")

    /**
     * The path is relative, unlike the other posts here that start with SERVER_DOMAIN; retryTime
     * goes to the callback.
     */
    fun loadBaseScoreInfo(retryTime: Int, callBack: (Any?) -> Unit) = Api.commonPostBodyScore(
        "score/getBaseInfo", hashMapOf<String, Any>("uuid" to getUniquePseudoID()), BaseScoreInfoCallback(callBack, retryTime)
    )

    /** Runs the request an H5 page asked for and hands the answer to its JS callback. */
    fun loadData2H5(wv: WeakReference<WebView>?, map: Any?, retryTime: Int) = Api.commonPost(
        JU.s(map, "url"), JU.m<Map<String, Any>?>(map, "params") ?: HashMap(), H5DataCallback(map, wv, retryTime)
    )
}
