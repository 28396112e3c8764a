/*
 * Keeps favourites in step between the local database and the server: a foreground service pushes
 * local live-channel favourites, live playbill reservations and video favourites up, then pulls
 * the server copies back down. Each start spawns a background thread that runs one of two paths.
 * The "videoOnly" path runs only the video sync. The other path first runs the live syncs for the
 * temporary live user id and then the video sync. Each sync uploads first and then downloads. The
 * download step runs on both success and failure of the upload, so local data is refreshed even
 * when the upload fails.
 */
package com.quanolio.video.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quanolio.video.R
import com.quanolio.video.activity.live.LitePalUtils
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.Kits
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.ProtocolAddressLive
import com.quanolio.video.entity.BaseResponseBean
import com.quanolio.video.entity.GetChannelBean
import com.quanolio.video.entity.LiveChannelFollowBean
import com.quanolio.video.entity.LivePlaybillObserseBean
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.http.Api
import com.quanolio.video.http.ApiLive
import com.quanolio.video.http.BaseObserver
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.UserManager
import com.quanolio.video.sqlite.VideoFavorService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AutoSyncService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * On API 26 and above, startForeground needs a notification on a registered channel, so the
     * channel is created before the notification that uses it. Below API 26 the service is never
     * promoted to the foreground.
     */
    override fun onCreate() {
        super.onCreate()
        //创建一个前台的Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = getString(R.string.app_tag)
            // 通知渠道的id
            val id = "CHANNEL_ONE_ID"
            // Create the notification channel and a notification that uses it.
            val notificationChannel = NotificationChannel(id, channelName, NotificationManager.IMPORTANCE_LOW).apply {
                enableLights(true)
                lightColor = Color.GREEN
                setShowBadge(true)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(notificationChannel)
            val notification = Notification.Builder(applicationContext, id).build()
            // Id 1 is the fixed notification id for this service's foreground notification.
            startForeground(1, notification)
        }
    }

    /**
     * Returns the superclass result and does not wait for the sync, which runs on a new thread
     * because the uploads and database reads must stay off the main thread.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            Thread(
                Runnable {
                    // Only the video sync runs, and only when the user is logged in and the
                    // "videoOnly" extra equals "videoOnly". A null intent or a missing extra falls
                    // through to the full live plus video path, which does not check login.
                    if (UserManager.isLogin() && null != intent && null != intent.getStringExtra("videoOnly") && intent.getStringExtra("videoOnly") == "videoOnly") {
                        syncVideoPlayBeanToServer()// 影视同步
                    } else {
                        try {
                            // The "live_temporary" preference must parse as an Int. If it is
                            // absent or non-numeric, toInt throws, both live syncs are skipped
                            // through the empty catch, and the video sync below still runs.
                            val liveTemporaryUserId = PreferenceManager.getInstance(
                                GlobApplication.getInstance() as Context
                            ).getString("live_temporary").toInt()
                            syncLiveChannelData(liveTemporaryUserId)// 直播频道同步
                            syncLiveSubscribeData(liveTemporaryUserId)// 直播节目单预约同步
                        } catch (e: Exception) {
                        }
                        syncVideoPlayBeanToServer()// 影视同步
                    }
                }).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 直播频道收藏同步
     */
    private fun syncLiveChannelData(liveUserId: Int) {
        // 首先拿本地的全部数据
        val collectionBeans = LitePalUtils.findAllCollection()
        // Each local channel favourite becomes one follow record with status 1. The whole local
        // bean is serialised to JSON in the record, and syncLiveChannelToLocal parses that same
        // JSON back into a GetChannelBean.
        val followBeans = ArrayList<LiveChannelFollowBean>()
        for (collectionBean in collectionBeans) {
            followBeans.add(
                LiveChannelFollowBean(
                    liveUserId,
                    collectionBean.channelId,
                    1,
                    Gson().toJson(collectionBean),
                    Kits.Date.getYmdhms(System.currentTimeMillis())
                )
            )
        }
        // 本地同步到后台
        ApiLive.addFollow(followBeans, object : ApiLive.CommonCallback<String> {
            // The server list is pulled back on both outcomes, so the local store is refreshed
            // even when the upload fails.
            override fun onSuccess(s: String) {
                // 后台数据再同步到本地
                syncLiveChannelToLocal(liveUserId.toString())
            }

            override fun onError(errMsg: String) {
                // 后台数据再同步到本地
                syncLiveChannelToLocal(liveUserId.toString())
            }
        })
    }

    private fun syncLiveSubscribeData(liveUserId: Int) {
        // 首先拿本地的全部数据
        val playbillBeans = LitePalUtils.findAllPlaybill()
        // Mirrors syncLiveChannelData for playbill reservations: each record carries the playbill
        // JSON that syncLiveProgramToLocal later parses into a PlaybillBean.
        val collectionBeans = java.util.ArrayList<LivePlaybillObserseBean>()
        for (playbillBean in playbillBeans) {
            collectionBeans.add(
                LivePlaybillObserseBean(
                    liveUserId,
                    playbillBean.playbillId,
                    1,
                    Gson().toJson(playbillBean),
                    Kits.Date.getYmdhms(System.currentTimeMillis())
                )
            )
        }
        // 本地同步到服务器
        Api.getApiService()
            .addCollection(
                ProtocolAddressLive.addCollection,
                ApiLive.getCommonHeaderMap(),
                collectionBeans
            )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResponseBean<String?>?>() {
                // The upload runs on the io scheduler and these callbacks arrive on the main
                // thread; either way the server copy is then pulled.
                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                    // 同步失败也把服务器上的数据返回到本地
                    syncLiveProgramToLocal(liveUserId.toString())
                }

                override fun onSuccess(baseEntity: BaseResponseBean<String?>?) {
                    // 同步成功后再把服务器上的数据返回到本地
                    syncLiveProgramToLocal(liveUserId.toString())
                }
            })
    }

    /**
     * 将后台直播频道收藏同步到本地
     */
    private fun syncLiveChannelToLocal(liveUserId: String) {
        // Requests the list with the fixed arguments 1, 0 and 100. An empty result leaves local
        // data unchanged.
        ApiLive.getPageListFollow(liveUserId, 1, 0, 100, object : ApiLive.CommonCallback<List<LiveChannelFollowBean>> {
            override fun onSuccess(liveChannelFollowBeans: List<LiveChannelFollowBean>) {
                if (liveChannelFollowBeans.isEmpty()) return
                for (item in liveChannelFollowBeans) {
                    // Records with an empty object string are skipped, because they hold no
                    // channel JSON to restore. Every other record is saved locally, so local-only
                    // entries are kept rather than replaced.
                    if (item.`object`.isNotEmpty()) {
                        LitePalUtils.saveCollection(GsonBuilder().create().fromJson(item.`object`, GetChannelBean::class.java))
                    }
                }
            }

            override fun onError(errMsg: String) {
            }
        })

    }

    /**
     * 将后台直播节目单同步到本地
     */
    private fun syncLiveProgramToLocal(liveUserId: String) {
        // Same pull-and-save flow as syncLiveChannelToLocal, using the fixed arguments 1, 0 and
        // 100 and restoring playbills from each record's JSON.
        ApiLive.getPageListCollection(liveUserId, 1, 0, 100, object : ApiLive.CommonCallback<List<LivePlaybillObserseBean>> {
            override fun onSuccess(t: List<LivePlaybillObserseBean>) {
                if (t.isEmpty()) return
                for (item in t) {
                    if (item.`object`.isNotEmpty()) {
                        LitePalUtils.savePlaybill(GsonBuilder().create().fromJson(item.`object`, PlaybillBean::class.java))
                    }
                }
            }

            override fun onError(errMsg: String) {
            }
        })
    }

    /**
     * 报存影视收藏数据到服务器
     */
    private fun syncVideoPlayBeanToServer() {
        // The upload is made only when jsonGenerate returns a non-empty collection. jsonGenerate
        // is called once for this check and again for the request body.
        if (!CollectionUtils.isEmpty(VideoFavorService.getInstance(this).jsonGenerate())) {
            Api.batchFavority(ProtocolAddress.VIDEO_FAVOR_BATCH, VideoFavorService.getInstance(this).jsonGenerate(), object : Api.CommonCallback<String> {
                override fun onSuccess(result: String) {
                    LogUtils.e("VIDEO_FAVOR_BATCH", result)
                    // Whether the batch upload succeeds or fails, the server favourite ids are
                    // then pulled so the local list matches the server.
                    syncServiceDianBoToLocal()
                }

                override fun onError(errMsg: String) {
                    LogUtils.e("VIDEO_FAVOR_BATCH", errMsg)
                    syncServiceDianBoToLocal()
                }
            })
        } else {
            syncServiceDianBoToLocal()
        }
    }


    /**
     * 在从服务器拉下来依次做为全量更新
     */
    private fun syncServiceDianBoToLocal() {
        // On success, a non-empty id list is added through addVideoIds. An empty list or an error
        // leaves local favourites as they are; an error is only logged.
        Api.getFavorityIds(ProtocolAddress.SYNC_FAVOR_VIDEO_IDS, object : Api.CommonCallback<List<String>> {
            override fun onSuccess(ids: List<String>) {
                if (!CollectionUtils.isListEmpty(ids)) {
                    VideoFavorService.getInstance(this@AutoSyncService).addVideoIds(ids)
                }
            }

            override fun onError(errMsg: String) {
                LogUtils.e("e", errMsg)
            }
        })
    }


}
