/*
 * Runs the startup server requests in a fixed order on an IO thread: fetch and decrypt the domain
 * list and merge it into the cached server list, fetch the server clock to store its offset from
 * local time, then request the server config. The config reply, or an empty string on failure,
 * goes to the callback stored by startSeqRequest, so that call must come first. Each step logs its
 * elapsed time against the caller's start time. The finished flag is only reset here; callers mark
 * completion through setSerConfig.
 */
package com.quanolio.video.common.boot

import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.ObjectUtils
import com.quanolio.video.DES3.StringEncrypt
import com.quanolio.video.common.Constant
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.Util
import com.quanolio.video.happy.Logger
import com.quanolio.video.http.Api
import com.quanolio.video.http.BaseObserver
import com.quanolio.video.http.InterceptorUtil
import com.quanolio.video.http.RecycleObserver
import com.quanolio.video.manager.PreferenceManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

object SerConfig {
    /**
     * Cleared on each startSeqRequest and set only through setSerConfig, so it reflects what
     * callers report rather than the request outcome.
     */
    private var mIsConfigRequestBack: Boolean = false
    /**
     * Assigned by startSeqRequest before any request starts; the config observers call it when the
     * config request ends.
     */
    lateinit var mSerConfigCallback: (String) -> Unit

    /**
     * 服务器信息配置是否请求完毕
     */
    fun isSerConfigFinished() = mIsConfigRequestBack

    fun startSeqRequest(startTime: Long, callBack: (String) -> Unit) {
        mIsConfigRequestBack = false
        mSerConfigCallback = callBack

        // domainRequest and serverTime block the IO thread one after the other, while serverConfig
        // only launches its request, so its result arrives later on the main thread.
        Observable.create<Any> {
            domainRequest(startTime)
            serverTime(startTime)
            serverConfig(startTime)
        }.subscribeOn(Schedulers.io())
            .subscribe(RecycleObserver())
    }

    /**
     * 域名解析
     */
    private fun domainRequest(startTime: Long) {
        Logger.homeBootLogger("域名请求开始")
        val reponse = Util.get(ProtocolAddress.DYNAMIC_SERVER) // 取域名
        // An empty reply, or one starting with an XML declaration, counts as failure and leaves
        // the cached server list untouched.
        val isDomainSuccess = ObjectUtils.isNotEmpty(reponse) && !reponse.startsWith("<?xml")
        Logger.homeBootLogger("域名请求结束，结果：${isDomainSuccess}")
        if (isDomainSuccess) {
            val jiemi = try {
                val des = StringEncrypt("YOUR_DES3_KEY_PLACEHOLDER")// 密码
                des.decrypt(reponse, Constant.CN)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // A decryption error yields an empty string, which skips the whole list update.
            if (jiemi.isNotEmpty()) {
                val newServerList = mutableListOf<String>()
                val domainList = jiemi.split("\n")

                val oldServerListStr: String =
                    PreferenceManager.getInstance().getString("server_list", "")
                // The list is stored as a List toString such as "[h1, h2]", so brackets are
                // stripped, the text is split on commas and each entry is trimmed.
                val oldServerList = oldServerListStr.replace("[", "").replace("]", "").split(",")
                for (str in oldServerList) {
                    val domain = str.trim()
                    // Old servers are kept, in their old order and without duplicates, only if the
                    // decrypted text contains them as a substring.
                    if (domain.isNotEmpty() && jiemi.contains(domain) && !newServerList.contains(
                            domain
                        )
                    ) {
                        newServerList.add(domain)
                    }
                }

                for (server in domainList) {
                    // 去掉空
                    if (!ObjectUtils.isEmpty(server.trim())) {
                        // Example: old [h1, h2] with decrypted "h2\nh3!" keeps [h2]; h2 is already
                        // present; h3! is moved to the front, giving [h3, h2]. Every '!' is
                        // removed from a pinned name, and a later pinned entry goes ahead of an
                        // earlier one.
                        if (server.endsWith("!")) {
                            val pinnedServer = server.replace("!", "").trim()
                            newServerList.remove(pinnedServer)
                            newServerList.add(0, pinnedServer)
                        } else {
                            if (!newServerList.contains(server.trim())) {
                                newServerList.add(server.trim())
                            }
                        }
                    }
                }
                // 缓存最新服务器列表
                PreferenceManager.getInstance()
                    .putString("server_list", newServerList.toString())
                Logger.homeBootLogger("域名请求成功，服务器列表【${newServerList}】")
                // The merged list is cached for the next start and also handed to InterceptorUtil.
                InterceptorUtil.refreshServerList(newServerList)
            }
        }
        Logger.dd(
            "Boot_Time",
            "DomainRequest ${if (isDomainSuccess) "Success" else "Fail"}：${System.currentTimeMillis() - startTime}"
        )
        BootOpt.addLog(
            "Domain${if (isDomainSuccess) "S" else "F"}",
            System.currentTimeMillis() - startTime
        )
    }

    /**
     * 获取服务器时间，用于计算与本地时间的差值
     */
    private fun serverTime(startTime: Long) {
        Logger.homeBootLogger("ServerTime开始请求")
        val res = Util.getWithRetry(ProtocolAddress.OSTIME_URL, null, false)
        Logger.homeBootLogger("ServerTime请求结果$res")
        // A non-numeric reply stores nothing, so earlier stored values remain.
        val time = res.toLongOrNull()
        if (time != null) {
            // Local millis are divided by 1000, so the offset treats the reply as seconds: server
            // 1000 with local 995000 ms stores 5, and the raw server value is stored as well.
            PreferenceManager.getInstance()
                .putLong("server_time", time - System.currentTimeMillis() / 1000)
            PreferenceManager.getInstance().putLong("server_time_long", time)
        }
        Logger.dd(
            "Boot_Time",
            "DomainRequest + ServerTime=$time  spend:${System.currentTimeMillis() - startTime}"
        )
        BootOpt.addLog("SerTime${if (time != null) "S" else "F"}", System.currentTimeMillis() - startTime)
    }

    /**
     * 服务器配置
     */
    private fun serverConfig(startTime: Long) {
        // 清除上次的缓存
        PreferenceManager.getInstance().putString("play_stop", "")

        // The config key joins APP_CONFIG, a "_play_stop_" marker and the app's UMENG_CHANNEL
        // metadata; "play_stop" is blanked just before, so no stale value remains.
        val channel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
        val share_url: String = ProtocolAddress.APP_CONFIG + "_play_stop_" + channel

        // Both config keys go in one request, joined by a comma.
        Api.getApiService().getResponseBody("${ProtocolAddress.SERVER_CONFIG},$share_url")
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResponseBody>() {
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    Logger.homeBootLogger("服务配置摘取失败")
                    Logger.dd(
                        "Boot_Time",
                        "DomainRequest + ServerTime + ServerConfig Fail：${System.currentTimeMillis() - startTime}毫秒"
                    )
                    BootOpt.addLog("ConfigF", System.currentTimeMillis() - startTime)
                    // Failure reports an empty string, the same value a null body gives on
                    // success.
                    mSerConfigCallback("")
                }

                override fun onSuccess(response: ResponseBody?) {
                    Logger.homeBootLogger("服务配置摘取成功")
                    Logger.dd(
                        "Boot_Time",
                        "DomainRequest + ServerTime + ServerConfig Success：${System.currentTimeMillis() - startTime}毫秒"
                    )
                    BootOpt.addLog("ConfigS", System.currentTimeMillis() - startTime)
                    val result = response?.string()?.toString() ?: ""
                    mSerConfigCallback(result)
                }
            })
    }

    /**
     * Marks the config as handled; startSeqRequest resets it to false.
     */
    fun setSerConfig(isConfigRequestBack: Boolean) {
        mIsConfigRequestBack = isConfigRequestBack
    }
}
