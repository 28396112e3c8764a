/*
 * Singleton holding user-behaviour log state that AppStatusChangedListener and UploadLogCallback
 * read and write: the event, timestamp, base and path maps, the foreground or background state
 * with its timing, and the request body for upload. uploadLog2ServerImpl posts requestMap to the
 * report endpoint with an UploadLogCallback. That callback clears eventUploadMap and resets
 * uploadFlag on success, or calls back into uploadLog2ServerImpl to retry. Helpers turn category
 * ids, area keys, the channel meta-data and network state into log values.
 */
package com.quanolio.video.common.log2ser

import android.app.Application
import android.os.Handler
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.Utils
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.http.Api
import com.quanolio.video.http.InterceptorUtil
import com.quanolio.video.http.RecycleObserver
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 *  desc   : 用户行为记录工具类
 */
object UserBehaviorUtil {
    /**
     * Starts at -1. UploadLogCallback sets it to 0 once an upload ends, either successfully or
     * after the last retry.
     */
    internal var uploadFlag: Int = -1
    private const val IS_OPEN: Boolean = false // 开关
    private const val HANDLER_MSG: Int = 1000
    private const val SP_KEY_LAST: String = "sp_key_last" // 存储上一次的日志
    private const val UPLOAD_MIN_SIZE: Int = 25 // 最小的上传阙值
    private val eventTempMap: HashMap<String, Any?> = HashMap()
    private val timeStampMap: HashMap<String, Any?> = HashMap()
    private val baseMap: HashMap<String, Any?> = HashMap()
    private val pathTempMap: HashMap<String, Any?> = HashMap()
    /**
     * UploadLogCallback clears this map after a successful post.
     */
    internal val eventUploadMap: HashMap<String, Any?> = HashMap() // 上传前的一个缓存
    private lateinit var mHandler: Handler
    /**
     * Every retry posts this same map instance, so each attempt sends its contents at the time of
     * that attempt.
     */
    private val requestMap = HashMap<String, Any?>() // 请求参数
    private var gApplication: Application? = null
    private var onAppStatusChangedListener: Utils.OnAppStatusChangedListener? =
        null // 应用前后台状态
    /**
     * 0 in the foreground and 1 after going to background, as set by AppStatusChangedListener.
     */
    var appState = 0
    internal var gAppStartTime: Long = 0 // 毫秒
    /**
     * AppStatusChangedListener sets this when the app goes to background and subtracts it from the
     * current time on return.
     */
    internal var mOnPauseTime: Long = 0 //毫秒

    /**
     *  作用：清空所有记录
     */
    fun release() {
    }

    /**
     *  作用：初始化
     */
    internal fun init(application: Application) {
    }

    private fun initBaseMap() {
        ObjectUtils.isNotEmpty(baseMap)
    }

    /**
     *  作用：记录开机时间
     */
    private fun registerAppStatusChanged() {

    }

    /**
     *  作用：向map中添加一个键值对
     */
    internal fun add2BaseMap(key: String, value: Any?) {
    }

    /**
     *  作用：向event中添加一条记录
     *  参数： flag:参数带成对的时候 "start""end"
     */
    internal fun add2EventMap(key: String, value: Any?, flag: String = "") {
    }

    /**
     *  作用：保存天当中的某个模块的起始时间到map
     */
    internal fun add2EventMapAll(map: HashMap<String, Any?>) {
    }

    /**
     *  作用：把path的对象加入到临时容器
     */
    internal fun add2PathMap(key: String, value: Any?) {
    }


    /**
     *  作用：注销应用前后台状态监听
     */
    private fun unregisterAppStatusChangedListener() {
        // Only unregisters when a listener was stored, because the non-null assertion would throw
        // otherwise.
        if (onAppStatusChangedListener != null) {
            AppUtils.unregisterAppStatusChangedListener(onAppStatusChangedListener!!)
        }
    }

    /**
     *  作用：更新map纪录，替换key相同的值
     */
    private fun put2map(tempMap: HashMap<String, Any?>) {

    }


    /**
     *  作用：组装数据，发送请求
     */
    internal fun uploadLog2Server() {
    }

    /**
     *  作用：从timeStampMap中取指定字段值
     */
    internal fun getEventValue(key: String): Any? {
        // Returns null when the key was never recorded.
        return timeStampMap[key]
    }

    /**
     *  作用：通过id获取分类
     */
    internal fun getCategoryById(categoryId: Int): String {
        // Maps VideoPlayBean category constants to Chinese display names. VIDEO_MOVIE_YUGAO shares
        // the VIDEO_MOVIE label, and any other id gives "unknown".
        return when (categoryId) {
            VideoPlayBean.VIDEO_TELEPLAY -> "电视剧"
            VideoPlayBean.VIDEO_MOVIE -> "电影"
            VideoPlayBean.VIDEO_CARTOON -> "动漫"
            VideoPlayBean.VIDEO_VARITY -> "综艺"
            VideoPlayBean.VIDEO_CHILDREN -> "少儿"
            VideoPlayBean.VIDEO_RECORD -> "纪录片"
            VideoPlayBean.VIDEO_MOVIE_YUGAO -> "电影"
            else -> "unknown"
        }
    }

    /**
     *  作用：通过id获取地区
     */
    internal fun getAreaById(key: String?): String {
        // A null or empty key, a missing area map or a key absent from it gives an empty string,
        // never null.
        if (key.isNullOrEmpty()) return ""
        val map = GlobApplication.getInstance().areas
        return map?.get(key)?.name ?: ""
    }


    /**
     *  作用：实现上报日志到服务器
     */
    internal fun uploadLog2ServerImpl(retryTimes: Int) {
        // The URL is built from REPORT_URL and PORT at each call. The callback receives retryTimes
        // so it can decide whether to post again.
        Api.commonPostBody("http://" + InterceptorUtil.REPORT_URL + ":" + ProtocolAddress.PORT + "/ulog/api/upload",
            requestMap, UploadLogCallback(retryTimes)
        )
    }

    /**
     *  作用：获取渠道id
     */
    private fun getChannelId(): Int {
        // Reads the UMENG_CHANNEL meta-data and maps each listed store name to a numeric id. For
        // example, "oppo" gives 24, and an unlisted or missing value gives 0.
        return when (MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")) {
            "huawei" -> 21
            "legu" -> 22
            "oppo" -> 24
            "vivo" -> 23
            "xiaomi" -> 25
            "anzhi" -> 31
            "baidu" -> 28
            "jinli" -> 30
            "lenovo" -> 32
            "taobao" -> 29
            "360cn" -> 27
            "meizu" -> 26
            else -> 0
        }
    }

    /**
     *  作用：定期检查网络状态
     */
    private fun getNetworkType() {

        // Checks connectivity on an io thread and stores "network" in the base map: 0 when
        // unavailable, 2 when Wi-Fi is available, and 1 otherwise.
        Observable.create<Any> {
            if (!NetworkUtils.isAvailable()) {
                add2BaseMap("network", 0)
            } else {
                if (NetworkUtils.isWifiAvailable()) {
                    add2BaseMap("network", 2)
                } else {
                    add2BaseMap("network", 1)
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .subscribe(RecycleObserver())
    }

    /**
     *  作用：应用退出或后台，记录app生命周期
     */
    internal fun saveEventMap2SP(isClear: Boolean = false) {
    }

}
