/*
 * Wraps each live-TV backend endpoint in a single method that builds the request through
 * Api.getApiService() with an address from ProtocolAddressLive and the shared header map. The
 * network work runs on the RxJava io scheduler, and results arrive on the Android main thread.
 * Most observers pass non-null data to CommonCallback.onSuccess. They turn null data or failures
 * into a text message through the private handleError overloads. The header map is rebuilt on
 * every call from preferences and a cached config JSON, so a value saved there is used by the next
 * request. Two reporting calls, addCollection and reportLinkStatus, take no callback and ignore
 * both outcomes.
 */
package com.quanolio.video.http

import android.text.TextUtils
import android.util.Base64
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.GsonBuilder
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.Kits
import com.quanolio.video.common.ProtocolAddressLive
import com.quanolio.video.entity.BaseResponseBean
import com.quanolio.video.entity.GetChannelBean
import com.quanolio.video.entity.LinkGetBean
import com.quanolio.video.entity.LiveChannelFollowBean
import com.quanolio.video.entity.LiveConfigBean
import com.quanolio.video.entity.LivePlaybillObserseBean
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.entity.TvGroupBean
import com.quanolio.video.manager.PreferenceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset

/**
 * A Kotlin singleton with no fields of its own. Each method builds its own independent Rx chain,
 * so several requests can be in flight at once and their callbacks may fire in any order.
 */
object ApiLive {

    /**
     * 关注列表
     */
    fun getPageListFollow(userId: String, objectType: Int, start: Int, length: Int, callback: CommonCallback<List<LiveChannelFollowBean>>) {
        // getCommonHeaderMap() is evaluated as an argument before the Observable exists, so its
        // preference reads and JSON parsing run on the caller's thread, not on io. The paging ints
        // are sent as decimal strings; for example, start 0 and length 20 become "0" and "20".
        Api.getApiService().getPageListFollow(
                ProtocolAddressLive.getPageListFollow,
                getCommonHeaderMap(),
                userId,
                objectType.toString(),
                start.toString(),
                length.toString())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<List<LiveChannelFollowBean>>>(){
                    // The callback only ever sees a non-null list. A null data field, or a null
                    // wrapper, is reported through onError with the fixed empty-data message
                    // instead. An empty list still counts as success.
                    override fun onSuccess(baseEntity: BaseResponseBean<List<LiveChannelFollowBean>>?) {
                        if (baseEntity?.data != null) {
                            callback.onSuccess(baseEntity.data)
                        } else {
                            handleError(callback, "返回数据是空的")
                        }

                    }

                    // isNetWorkError is not consulted; the exception type alone picks the message
                    // in handleError.
                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 预约列表
     */
    fun getPageListCollection(userId: String, objectType: Int, start: Int, length: Int, callback: CommonCallback<List<LivePlaybillObserseBean>>) {
        // Same request shape and null-data rule as getPageListFollow, but typed for
        // LivePlaybillObserseBean items.
        Api.getApiService().getPageListCollection(
                ProtocolAddressLive.getPageListCollection,
                getCommonHeaderMap(),
                userId,
                objectType.toString(),
                start.toString(),
                length.toString())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<List<LivePlaybillObserseBean>>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<List<LivePlaybillObserseBean>>?) {
                        if (baseEntity?.data != null) {
                            callback.onSuccess(baseEntity.data)
                        } else {
                            handleError(callback, "返回数据是空的")
                        }

                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 删除关注
     */
    fun delFollow(list: List<LiveChannelFollowBean>, callback: CommonCallback<String>) {
        // The whole list goes out in one request, so removal is batched rather than sent per item.
        Api.getApiService().delFollow(
                ProtocolAddressLive.delFollow,
                getCommonHeaderMap(),
                list)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<String>>(){
                    // Unlike the list queries, null data is not an error here. The callback gets
                    // the string form of the entire response wrapper, or an empty string when the
                    // wrapper itself is null.
                    override fun onSuccess(baseEntity: BaseResponseBean<String>?) {
                        val result = baseEntity?.toString() ?: ""
                        callback.onSuccess(result)
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 删除预约
     */
    fun delCollection(list: List<LivePlaybillObserseBean>, callback: CommonCallback<String>) {
        // Mirrors delFollow, with playbill reservation items instead of followed channels.
        Api.getApiService().delCollection(
                ProtocolAddressLive.delCollection,
                getCommonHeaderMap(),
                list)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<String>>() {
                    override fun onSuccess(baseEntity: BaseResponseBean<String>?) {
                        // As in delFollow, success carries the wrapper's toString() text, not its
                        // data field.
                        val result = baseEntity?.toString() ?: ""
                        callback.onSuccess(result)
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 批量添加关注
     */
    fun addFollow(list: List<LiveChannelFollowBean>, callback: CommonCallback<String>) {
        // Sends the list as one batch; the callback result follows the same toString() rule as the
        // delete calls.
        Api.getApiService().addFollow(
                ProtocolAddressLive.addFollow,
                getCommonHeaderMap(),
                list)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<String>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<String>?) {
                        val result = baseEntity?.toString() ?: ""
                        callback.onSuccess(result)
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 批量添加预约
     */
    fun addCollection(list: List<LivePlaybillObserseBean>) {
        // Takes no callback: the request is sent and its result is dropped, so callers cannot
        // learn whether the items were stored.
        Api.getApiService().addCollection(
                ProtocolAddressLive.addCollection,
                getCommonHeaderMap(),
                list)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<String>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<String>?) {
                    }

                    // Failures end here without reaching handleError, network errors included.
                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                    }
                })
    }



    /**
     * 获取频道信息
     */
    fun channelGetChannel(channelId: String, callback: CommonCallback<GetChannelBean>) {
        // channelId is forwarded as a string with no parsing or validation.
        Api.getApiService().channelGetChannel(
                ProtocolAddressLive.channelGetChannel,
                getCommonHeaderMap(),
                channelId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<GetChannelBean>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<GetChannelBean>?) {
                        if (baseEntity?.data != null) {
                            callback.onSuccess(baseEntity.data)
                        } else {
                            // Uses its own message for null data rather than the shared empty-data
                            // text.
                            handleError(callback, "频道信息请求异常")
                        }

                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }



    /**
     * 通知系统暂停访问接口
     */
    fun channelQuitVisit(channelId: Int, callback: CommonCallback<String>) {
        // The Int channel id is converted with toString() before sending, e.g. 42 becomes "42".
        Api.getApiService().channelQuitVisit(
                ProtocolAddressLive.channelQuitVisit,
                getCommonHeaderMap(),
                channelId.toString())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<String>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<String>?) {
                        // Null data counts as an error here, whereas reportLinkError below turns
                        // null data into an empty success string.
                        if (baseEntity?.data != null) {
                            callback.onSuccess(baseEntity.data)
                        } else {
                            handleError(callback, "返回数据是空的")
                        }

                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 上报播放源错误信息
     */
    fun reportLinkError(linkId: Int, channelId: Int, sourceId: Int, messageCode: Int, callback: CommonCallback<String>) {
        // All four ids are sent as decimal strings. The network type name is read from the
        // application context when this method runs and travels as the last field.
        Api.getApiService().reportLinkError(
                ProtocolAddressLive.reportLinkError,
                getCommonHeaderMap(),
                linkId.toString(),
                channelId.toString(),
                sourceId.toString(),
                messageCode.toString(),
                Kits.NetWork.getNetworkTypeName(GlobApplication.getInstance()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<String>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<String>?) {
                        // Null data, or a null wrapper, becomes "" and still goes to onSuccess, so
                        // this report never reaches onError from the success path.
                        val result = baseEntity?.data ?: ""
                        callback.onSuccess(result)
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 上报播放源数据
     */
    fun reportLinkStatus(linkId: Int, openTime: String, buffRate: String,
                         isSuccess: Boolean, network: String) {
        // isSuccess is sent as "1" or "0". openTime, buffRate and network are forwarded as given,
        // and the device id from Kits.Package is appended last.
        Api.getApiService().reportLinkStatus(
                ProtocolAddressLive.reportLinkStatus,
                getCommonHeaderMap(),
                linkId.toString(), openTime, buffRate,
                if (isSuccess) "1" else "0",
                network,
                Kits.Package.getDeviceId(GlobApplication.getInstance()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<String>(){
                    // The body is typed as a plain String rather than BaseResponseBean, and both
                    // handlers are empty, so the call is fire-and-forget.
                    override fun onSuccess(baseEntity: String?) {
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                    }
                })
    }

    /**
     * 查询播放源列表
     */
    fun linkGetPageList(channelId: String, callback: CommonCallback<LinkGetBean>) {
        // Returns a single LinkGetBean for the channel; null data is reported through onError.
        Api.getApiService().linkGetPageList(
                ProtocolAddressLive.linkGetPageList,
                getCommonHeaderMap(),
                channelId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<LinkGetBean>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<LinkGetBean>?) {
                        if (baseEntity?.data != null) {
                            callback.onSuccess(baseEntity.data)
                        } else {
                            handleError(callback, "返回数据是空的")
                        }

                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 获取频道节目信息
     */
    fun playbillGetPageList(channelId: String, playDate: String, callback: CommonCallback<List<PlaybillBean>>) {
        // playDate is passed through untouched, so its format is entirely the caller's
        // responsibility.
        Api.getApiService().playbillGetPageList(
                ProtocolAddressLive.playbillGetPageList,
                getCommonHeaderMap(),
                channelId,
                playDate)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<List<PlaybillBean>>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<List<PlaybillBean>>?) {
                        if (baseEntity?.data != null) {
                            callback.onSuccess(baseEntity.data)
                        } else {
                            handleError(callback, "返回数据是空的")
                        }

                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 获取频道列表
     */
    fun channelGetPageList(tvGroupId: String, callback: CommonCallback<List<TvChannelBean>>) {
        // Lists channels for one group id. Like the other list queries, it treats null as an error
        // but accepts an empty list.
        Api.getApiService().channelGetPageList(
                ProtocolAddressLive.channelGetPageList,
                getCommonHeaderMap(),
                tvGroupId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<List<TvChannelBean>>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<List<TvChannelBean>>?) {
                        if (baseEntity?.data != null) {
                            callback.onSuccess(baseEntity.data)
                        } else {
                            handleError(callback, "返回数据是空的")
                        }

                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 获取频道实时在线人数列表
     */
    fun channelGetCurrentPlayCount(channelIdList: String, callback: CommonCallback<Map<String, String>>) {
        // channelIdList is one string that carries every id, so the caller does any joining. The
        // result map keeps keys and values as strings exactly as deserialized.
        Api.getApiService().channelGetCurrentPlayCount(
                ProtocolAddressLive.channelGetCurrentPlayCount,
                getCommonHeaderMap(),
                channelIdList)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<Map<String, String>>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<Map<String, String>>?) {
                        if (baseEntity?.data != null) {
                            callback.onSuccess(baseEntity.data)
                        } else {
                            handleError(callback, "返回数据是空的")
                        }

                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 该频道节目单[当前]
     */
    fun playbillGetCurrentPlaying(channelIdList: String, callback: CommonCallback<List<PlaybillBean>>) {
        // Takes the same combined id string as channelGetCurrentPlayCount and returns the matching
        // playbill entries.
        Api.getApiService().playbillGetCurrentPlaying(
                ProtocolAddressLive.playbillGetCurrentPlaying,
                getCommonHeaderMap(),
                channelIdList)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<List<PlaybillBean>>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<List<PlaybillBean>>?) {
                        if (baseEntity?.data != null) {
                            callback.onSuccess(baseEntity.data)
                        } else {
                            handleError(callback, "返回数据是空的")
                        }

                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }

    /**
     * 查询热门频道列表
     */
    fun channelGetHotChannelList(callback: CommonCallback<List<TvChannelBean>>) {
        // Sends only the shared headers and carries no request parameters of its own.
        Api.getApiService().channelGetHotChannelList(
                ProtocolAddressLive.channelGetHotChannelList,
                getCommonHeaderMap())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<List<TvChannelBean>>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<List<TvChannelBean>>?) {
                        if (baseEntity?.data != null) {
                            callback.onSuccess(baseEntity.data)
                        } else {
                            handleError(callback, "返回数据是空的")
                        }

                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }


    /**
     * 查询频道分组信息
     */
    fun tvGroupGetPageList(parentId: Int, callback: CommonCallback<List<TvGroupBean>>) {
        // parentId travels as a string; the groups returned are whatever the server associates
        // with it.
        Api.getApiService().tvGroupGetPageList(
                ProtocolAddressLive.tvGroupGetPageList,
                getCommonHeaderMap(),
                parentId.toString())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponseBean<List<TvGroupBean>>>(){
                    override fun onSuccess(baseEntity: BaseResponseBean<List<TvGroupBean>>?) {
                        if (baseEntity?.data != null) {
                            callback.onSuccess(baseEntity.data)
                        } else {
                            handleError(callback, "返回数据是空的")
                        }

                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        handleError(callback, e)
                    }
                })
    }


    /**
     * 根据字段查询配置参数
     */
    fun getConfigByFieldList(callback: CommonCallback<LiveConfigBean>) {
        // The field names form a fixed comma-separated literal, so requesting another key means
        // editing this string.
        Api.getApiService().getConfigByFieldList(
                ProtocolAddressLive.getConfigByFieldList,
                getCommonHeaderMap(),
                "LIVESELFOSSDOMAIN,LIVEVIPCHANNELSWITCH,wtv_live_source_intercept")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LiveConfigBean>(){
                    // Here the body deserializes straight into LiveConfigBean with no
                    // BaseResponseBean wrapper, so the whole bean goes to the callback. This
                    // method does not write the result to the live_config_bean preference that
                    // getCommonHeaderMap reads.
                    override fun onSuccess(baseEntity: LiveConfigBean?) {
                        if (baseEntity != null) {
                            callback.onSuccess(baseEntity)
                        } else {
                            handleError(callback, "返回数据是空的")
                        }

                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        // Same exception-to-message mapping as the other requests.
                        handleError(callback, e)
                    }
                })
    }


    /**
     * 获取统一头参数
     */
    fun getCommonHeaderMap(): Map<String, String> {
        // Reads the same PreferenceManager singleton three times. Nothing is cached between calls,
        // so each request sees the current stored values.
        val city_address = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("city_address")
        val location_sever = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("location_server")
        var encodeOut = ""
        if (!TextUtils.isEmpty(city_address)) {
            try {
                // The value is encoded as UTF-8 and then Base64 with NO_WRAP, so no newline ends
                // up inside a header value. For example, "ab" becomes "YWI=".
                val bytes = city_address.toByteArray(Charset.forName("UTF-8"))
                encodeOut = Base64.encodeToString(bytes, Base64.NO_WRAP)
            } catch (e: UnsupportedEncodingException) {
            }
        }
        val liveConfigBeanStr = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("live_config_bean")
        // Gson returns null for a null or empty string, so with no cached config the cityId and
        // appId below fall back to "-1". Malformed JSON makes fromJson throw here instead, before
        // any request is built.
        val liveConfigBean: LiveConfigBean? = GsonBuilder().create().fromJson(liveConfigBeanStr, LiveConfigBean::class.java)
        val appName = Kits.Package.getVersionName(GlobApplication.getInstance())
        val map = HashMap<String, String>()

        // The userId header is always "0", independent of the userId argument that some query
        // methods send separately.
        map["userId"] = "0"
        map["packageName"] = "com.quanolio.video"
        // encodeOut is still "" when city_address is empty, so both branches agree in that case.
        map["location"] = if (TextUtils.isEmpty(city_address)) "" else encodeOut
        // Falls back to "" when location_server has no stored value.
        map["locationServer"] = ObjectUtils.getOrDefault(location_sever, "")
        map["cityId"] = liveConfigBean?.CITYID ?: "-1"
        map["appId"] = liveConfigBean?.APPID ?: "-1"
        // Dots are stripped from the version name, e.g. "2.10.3" becomes "2103".
        map["appVersion"] = appName.replace(".", "")

        return map
    }

    /**
     * Result sink for every request above that takes one. Because of observeOn, both methods run
     * on the main thread, and each handler in this object calls just one of them per response.
     */
    interface CommonCallback<T> {
        fun onSuccess(t: T)
        /**
         * errMsg is either one of the fixed messages passed in this file or an exception's own
         * message.
         */
        fun onError(errMsg: String)
    }

    /**
     * The string overload is the final step: both null-data branches and every Throwable case end
     * up here.
     */
    private fun handleError(callback: CommonCallback<*>, errorStr: String) {
        callback.onError(errorStr)
    }

    private fun handleError(callback: CommonCallback<*>, e: Throwable?) {
        // Order matters: UnknownHostException and SocketTimeoutException are both IOException
        // subclasses. Moving the IOException branch first would give them the generic
        // server-connection message.
        when (e) {
            is UnknownHostException -> {
                handleError(callback, "网络异常")
            }
            is SocketTimeoutException -> {
                handleError(callback,"网络连接超时")
            }
            is IOException -> {
                handleError(callback,"服务器连接异常")
            }
            else -> {
                // A null e, or an exception whose message is null, gets the fixed unknown-error
                // text instead.
                handleError(callback, e?.message ?: "未知错误")
            }
        }
    }


}
