/*
 * Wraps AnyThink (TopOn) native ad loading into the callback scheme inherited from
 * TopOnProviderInter. getNativeAdList builds a new ATNative for every request, sets the size
 * extras and starts the request. Its listener pulls every loaded ad into a list and reports either
 * success or a custom failure. The resume, pause and destroy methods act only on NativeAd objects
 * and ignore anything else. The stored fields keep the first request's parameters, while each
 * request's callbacks use that call's own arguments.
 */
package com.welbevia.ads.topon.provider

import android.app.Activity
import android.content.res.Resources
import android.util.Log
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.welbevia.ads.topon.TogetherAdTopon
import java.util.ArrayList
import java.util.HashMap

/**
 * topon信息流广告提供者
 */
abstract class TopOnProviderNative : TopOnProviderInter() {
    private var mATNative: ATNative? = null
    private var mAdProviderType: String? = null
    private var mAlias: String? = null
    private var mMaxCount = 3
    private var mListener: com.welbevia.ads.core.listener.NativeListener? = null
    private var mActivity: Activity? = null

    override fun getNativeAdList(activity: Activity, adProviderType: String, alias: String, maxCount: Int, listener: com.welbevia.ads.core.listener.NativeListener) {
        // Fields are filled only on the first call, while mActivity is still null. Later calls
        // never overwrite them, and every callback below uses this call's parameters instead.
        if (mActivity == null) {
            mActivity = activity
            mAdProviderType = adProviderType
            mAlias = alias
            mMaxCount = maxCount
            mListener = listener
        }
        callbackNativeStartRequest(adProviderType, alias, listener)
        // Declared before the ATNative exists so the listener can capture it. It is assigned just
        // after construction.
        var requestNative: ATNative? = null
        // The placement id is looked up by alias in idMapTopOn. An alias missing from the map
        // passes null.
        mATNative = ATNative(activity, TogetherAdTopon.idMapTopOn[alias], object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                // 逐个取出已加载的广告
                val adList = ArrayList<NativeAd>()
                // Reads through this request's own ATNative, so it drains only the ads this request loaded.
                // nativeAd is called again and again until it returns null, and each loaded ad is
                // collected once.
                var nativeAd = requestNative?.nativeAd
                while (nativeAd != null) {
                    adList.add(nativeAd)
                    nativeAd = requestNative?.nativeAd
                }
                // An empty drain after a success event is reported as a failure with the custom
                // code -1000.
                if (adList.size > 0) {
                    callbackNativeLoaded(adProviderType, alias, listener, adList)
                } else {
                    //在loaded的时候，又没有广告可用，返回自定义的错误码
                    callbackNativeFailed(adProviderType, alias, listener, -1000, "请求成功onNativeAdLoaded，但无广告")
                }
            }

            override fun onNativeAdLoadFail(adError: AdError) {
                Log.i("TogetherAd", "Topon请求失败")
                // The SDK error code is converted to Int and forwarded together with its
                // description.
                callbackNativeFailed(adProviderType, alias, listener, adError.code.toInt(), adError.desc)
            }
        })
        // Must be set before makeAdRequest so the listener reads from this request's instance.
        // mATNative itself is replaced by the next request.
        requestNative = mATNative

        // The extras are attached before makeAdRequest so they apply to this request.
        val localExtras: MutableMap<String, Any> = HashMap()
        //通过调整这个参数，你可以改变模板渲染的Native广告的接受尺寸
        localExtras["key_width"] = TopOnProvider.Native.imageAcceptedSizeWidth
        localExtras["key_height"] = TopOnProvider.Native.imageAcceptedSizeHeight

        localExtras["tt_image_height"] = 0
        //自定义Native广告的高，-2 代表自适应高度
        localExtras["gdtad_height"] = -2
        //通过 localExtras 添加Native广告的扩展参数
        mATNative?.setLocalExtra(localExtras)

        mATNative?.makeAdRequest()
    }


    /**
     * Converts dp to pixels using the system density, rounding by adding 0.5 before truncating.
     * For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dp2px(dpValue: Float): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }

    override fun resumeNativeAd(adObject: Any) {
        if (adObject is NativeAd) {
            adObject.onResume()
        }
    }

    override fun pauseNativeAd(adObject: Any) {
        if (adObject is NativeAd) {
            adObject.onPause()
        }
    }

    override fun destroyNativeAd(adObject: Any) {
        if (adObject is NativeAd) {
            adObject.destory()
        }
    }

    /**
     * Lets a caller decide which provider owns an ad object. It is true for any NativeAd.
     */
    override fun nativeAdIsBelongTheProvider(adObject: Any): Boolean {
        return adObject is NativeAd
    }
}
