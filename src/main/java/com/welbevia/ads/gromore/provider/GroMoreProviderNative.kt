/*
 * Requests a batch of feed ads for the slot id mapped to an alias, and reports start, failure and
 * the loaded list through the inherited callback methods. Before each request the shared
 * GroMoreProvider.Native.params object is reset to zero size and handed to the SDK as an extra
 * object. Both the error path and the load path set it back to null. The remaining overrides act
 * on TTFeedAd instances and ignore any other object.
 */
package com.welbevia.ads.gromore.provider

import android.app.Activity
import android.content.res.Resources
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.gromore.TogetherAdGroMore

abstract class GroMoreProviderNative : GromoreProviderNewInter() {

    private var isUnregister = false
    private var mListener: NativeListener? = null
    private var mTTFeedAd: TTFeedAd? = null
    private var mActivity : Activity? = null
    private var mAdProviderType: String? = null
    private var mAlias: String? = null

    private var mMaxCount = 3

    override fun getNativeAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        maxCount : Int,
        listener: NativeListener
    ) {
        mActivity = activity
        mAdProviderType = adProviderType
        mAlias = alias
        mMaxCount = maxCount
        mListener = listener
        // The start callback fires before the slot is built, so an alias with no mapped id still
        // reports a start before the cast below throws.
        callbackNativeStartRequest(adProviderType,alias, listener)
        // An existing params object is reused with its width and height zeroed; otherwise a new 0
        // by 0 one is created.
        if (GroMoreProvider.Native.params != null) {
            GroMoreProvider.Native.params!!.width = 0
            GroMoreProvider.Native.params!!.height = 0
        } else {
            GroMoreProvider.Native.params = FrameLayout.LayoutParams(0, 0)
        }
        val adSlot = AdSlot.Builder()
            .setCodeId((TogetherAdGroMore.idMapGroMore[alias] as String)) // 广告位id
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject(
                        "key_gdt_native_logo_params",
                        GroMoreProvider.Native.params
                    ).build()
            )
            .setImageAcceptedSize( GroMoreProvider.Native.imageAcceptedSizeWidth, GroMoreProvider.Native.imageAcceptedSizeHeight)// 期望模板广告view的size,单位dp
            .setAdCount(maxCount) // 请求广告数量
            .build()
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        mTTAdNative.loadFeedAd(adSlot, object :TTAdNative.FeedAdListener{
            override fun onError(code: Int, msg: String) {
                // Clearing the shared params on either outcome makes the next request start from a
                // fresh object.
                GroMoreProvider.Native.params = null
                callbackNativeFailed(adProviderType,alias, listener, code,msg)
            }

            override fun onFeedAdLoad(mTTFeedAdList: MutableList<TTFeedAd>?) {
                GroMoreProvider.Native.params = null

                // A null or empty list becomes a failure with code -1881, so listeners are never
                // handed an empty loaded list.
                if (mTTFeedAdList.isNullOrEmpty()) {
                    callbackNativeFailed(adProviderType,alias, listener, -1881,"请求成功，但是返回的list为空")
                    return
                }
                callbackNativeLoaded(adProviderType,alias, listener,mTTFeedAdList)
            }

        })

    }

    /**
     * Rounds to the nearest pixel using the system density: 10 dp at density 2.75 gives 27.5 + 0.5
     * = 28.0, which truncates to 28.
     */
    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun resumeNativeAd(adObject: Any) {
        (adObject as? TTFeedAd)?.apply {
        }
    }

    override fun pauseNativeAd(adObject: Any) {
        (adObject as? TTFeedAd)?.apply {
        }
    }

    /**
     * Only TTFeedAd objects are destroyed; other objects pass through untouched.
     */
    override fun destroyNativeAd(adObject: Any) {
        (adObject as? TTFeedAd)?.apply {
            destroy()
        }
    }

    override fun nativeAdIsBelongTheProvider(adObject: Any) = adObject is TTFeedAd


}
