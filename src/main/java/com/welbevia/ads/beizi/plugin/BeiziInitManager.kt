/*
 * Shares one BeiZi SDK setup among the adapters. initSDK reports success at once when the stored
 * app id matches the requested one. Otherwise it posts BeiZi.init to the main thread and, after a
 * delay, records the id and reports success. getBidRequestInfo chains that init with building a
 * BeiZiRequestInfo.
 */
package com.welbevia.ads.beizi.plugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.anythink.core.api.ATBidRequestInfoListener
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.MediationInitCallback
import com.beizi.ad.BeiZi
import com.beizi.fusion.BeiZis

class BeiziInitManager private constructor() : ATInitMediation() {
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set only in the delayed success step, so it stays null until the first init finishes.
     */
    private var mAppId: String? = null


    companion object{
        @Volatile
        private var sInstance: BeiziInitManager? = null

        fun getInstance():BeiziInitManager?{
            if(sInstance == null){
                synchronized(BeiziInitManager::class.java){
                    if(sInstance == null){
                        sInstance = BeiziInitManager()
                    }
                }
            }
            return sInstance
        }

    }

    @Synchronized
    override fun initSDK(context: Context, serviceExtras: MutableMap<String, Any>, mediationInitCallback: MediationInitCallback) {
        this.initSDK(context, serviceExtras, false, mediationInitCallback)
    }

    @Synchronized
    fun initSDK(
        context: Context,
        serviceExtras: MutableMap<String, Any>,
        isSplash: Boolean,
        mediationInitCallback: MediationInitCallback
    ) {
        val appId = serviceExtras["app_id"] as String?
        if (!TextUtils.isEmpty(this.mAppId) && TextUtils.equals(this.mAppId, appId)) {
            mediationInitCallback.onSuccess()
        } else {
            // The lock covers only the check and the post, so a same-id call made before mAppId is
            // set posts another init.
            mHandler.post {
                BeiZi.init(context.applicationContext, appId)
                mHandler.postDelayed(
                    {
                        mAppId = appId
                        mediationInitCallback.onSuccess()
                    },
                    (if (isSplash) 0L else 1000L),
                )
            }
        }
    }


    fun getBidRequestInfo(
        applicationContext: Context,
        serverExtra: MutableMap<String, Any>?,
        localExtra: MutableMap<String, Any>?,
        bidRequestInfoListener: ATBidRequestInfoListener?
    ) {
        // serverExtra must be non-null here; the request info is built via runOnThreadPool only
        // after init succeeds.
        getInstance()?.initSDK(applicationContext, serverExtra!!, object: MediationInitCallback{
            override fun onSuccess() {
                runOnThreadPool{
                    val bizRequestInfo = BeiZiRequestInfo(serverExtra, localExtra)
                    bidRequestInfoListener?.onSuccess(bizRequestInfo)
                }
            }

            override fun onFail(errorMsg: String) {
                bidRequestInfoListener?.onFailed("Network init error.")
            }
        })
    }

    /**
     * Any error in the version lookup yields an empty string.
     */
    override fun getNetworkVersion(): String = try {
        BeiZis.getSdkVersion()
    }catch (th: Throwable){
        th.printStackTrace()
        ""
    }

    override fun getNetworkName(): String = "BeiZi"

}
